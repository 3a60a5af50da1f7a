package com.pelmenex.vaas.platform.middleware.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;
import com.pelmenex.vaas.platform.middleware.common.ext.AppContext;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.util.Collections;

import org.apache.felix.framework.Felix;
import org.junit.Test;
import org.osgi.framework.Constants;

public class ActivatorTest {

	@Test
	public void startReplacesMetadataWithInitFile() throws Exception {
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind("127.0.0.1", 27018);
		MongoClient client = new MongoClient("127.0.0.1", 27018);
		Felix felix = new Felix(Collections.singletonMap(Constants.FRAMEWORK_STORAGE, "target/felix-cache"));
		try {
			DBCollection collection = client.getDB("hhivaas_test").getCollection("hhivaas_metadata");
			collection.insert(new BasicDBObject("name", "stale"));
			felix.start();

			new Activator().start(felix.getBundleContext());

			assertSame(felix.getBundleContext(), AppContext.getContext());
			assertEquals(2, collection.count());
			assertEquals(0, collection.count(new BasicDBObject("name", "stale")));
		} finally {
			felix.stop();
			client.close();
			server.shutdownNow();
		}
	}
}
