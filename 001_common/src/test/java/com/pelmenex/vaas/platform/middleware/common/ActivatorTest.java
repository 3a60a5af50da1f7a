package com.pelmenex.vaas.platform.middleware.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;
import com.pelmenex.vaas.platform.middleware.common.ext.AppContext;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.apache.felix.framework.Felix;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Constants;

public class ActivatorTest {

	private static MongoServer server;
	private static MongoClient client;
	private DBCollection collection;
	private Felix felix;

	@BeforeClass
	public static void startMongo() {
		server = new MongoServer(new MemoryBackend());
		// If port 27018 is already taken, binding fails and no test in the class runs.
		server.bind("127.0.0.1", 27018);
		client = new MongoClient("127.0.0.1", 27018);
	}

	@AfterClass
	public static void stopMongo() {
		client.close();
		server.shutdownNow();
	}

	@Before
	public void setUp() throws Exception {
		collection = client.getDB("hhivaas_test").getCollection("hhivaas_metadata");
		// Dropping and then inserting one "stale" document gives every test the same single
		// starting document, whose presence afterwards shows whether start replaced the
		// collection.
		collection.drop();
		collection.insert(new BasicDBObject("name", "stale"));
		// The bundle cache is kept under target/felix-cache, inside the build directory.
		felix = new Felix(Collections.singletonMap(Constants.FRAMEWORK_STORAGE, "target/felix-cache"));
		felix.start();
	}

	@After
	public void tearDown() throws Exception {
		felix.stop();
		// Waits up to 10000 ms so that the next test does not start its framework on the same
		// cache directory while this one is still stopping.
		felix.waitForStop(10000);
	}

	@Test
	public void startReplacesMetadataWithInitFile() throws Exception {
		// Two array elements are written, so a full replacement leaves exactly 2 documents and
		// none named "stale".
		Files.write(Paths.get("target/metadata.json"), "[{\"name\": \"vessel-1\"}, {\"name\": \"vessel-2\"}]".getBytes());

		new Activator().start(felix.getBundleContext());

		assertSame(felix.getBundleContext(), AppContext.getContext());
		assertEquals(2, collection.count());
		assertEquals(0, collection.count(new BasicDBObject("name", "stale")));
	}

	@Test
	public void startFailsAndKeepsMetadataWhenInitFileIsNoArray() throws Exception {
		Files.write(Paths.get("target/metadata.json"), "{\"name\": \"vessel-1\"}".getBytes());

		// A JSON object instead of an array must make start throw ClassCastException; the empty
		// catch accepts exactly that outcome.
		try {
			new Activator().start(felix.getBundleContext());
			fail("start with an init file that is no array");
		} catch (ClassCastException e) {
		}

		// The stale document is still there, so the failure has to come before anything is removed
		// from the collection.
		assertEquals(1, collection.count(new BasicDBObject("name", "stale")));
	}
}
