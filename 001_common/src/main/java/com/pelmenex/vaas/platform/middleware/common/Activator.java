/*
 * Seeds a MongoDB metadata collection when the OSGi bundle starts, but only if the property
 * vaas.mongo.metadata.init.require is true. The bundle context is first stored in AppContext for
 * code without its own reference. The optional init file is parsed as a JSON array before the
 * collection is dropped and recreated. Its documents are then inserted into the new collection.
 */
package com.pelmenex.vaas.platform.middleware.common;

import com.pelmenex.vaas.platform.middleware.common.ext.AppContext;
import com.pelmenex.vaas.platform.middleware.common.mongodb.VaasMongoManager;
import com.pelmenex.vaas.platform.middleware.common.util.PropertyService;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.util.JSON;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	public void start(BundleContext context) throws Exception {
		System.out.println("Starting Common-lib...");
		AppContext.setContext(context);
		PropertyService propertyService = new PropertyService(context);
		
		// Defaults to false, so without the property MongoDB is never contacted at start.
		boolean isRequire = propertyService.getProperty("vaas.mongo.metadata.init.require", Boolean.class, false);
		System.out.println("[isRequire] : " + isRequire);
		
		if(isRequire) {
			DB db = null;
			DBCollection collection = null;

			String collectionName = propertyService.getProperty("vaas.mongo.metadata.collection.name", String.class, "hhivaas_metadata");
			// No default here: a null or empty path still drops the collection and leaves it
			// empty.
			String initFile = propertyService.getProperty("vaas.mongo.metadata.init.file");
			
			System.out.println("[collectionName] : " + collectionName);
			System.out.println("[initFile] : " + initFile);
			
			db = VaasMongoManager.getDB(propertyService);
			List metadata = null;
			
			// The file is parsed before the drop, so a missing or malformed file throws out of
			// start while the old collection is still untouched.
			if (initFile != null && !initFile.equals("")) {
				InputStream is = null;
		
				try {
					is = new FileInputStream(initFile);
					// The cast requires a top-level JSON array; any other value fails the cast,
					// and that failure is printed and rethrown.
					metadata = (List) JSON.parse(convertStreamToString(is));
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				} finally {
					if (is != null) {
						is.close();
					}
				}
			}
			
			collection = db.getCollection(collectionName);
			// The handle is fetched again after the drop so that the inserts go to a fresh
			// collection.
			collection.drop();
			collection = db.getCollection(collectionName);
			// An empty array such as [] ends with an empty collection, the same result as having
			// no file.
			if (metadata != null && !metadata.isEmpty()) {
				collection.insert(metadata);
			}
			
		}

		System.out.println("[DONE]");

	}

	public void stop(BundleContext context) throws Exception {

	}


	/**
	 * Returns an empty string for an empty stream, and JSON.parse then receives "".
	 */
	public String convertStreamToString(InputStream is) {
        // "\\A" matches only the start of input, so the whole stream is read as one token
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
