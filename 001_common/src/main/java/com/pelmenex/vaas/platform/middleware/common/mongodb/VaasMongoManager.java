/*
 * Lazily creates one MongoClient and one DB handle and keeps them in static fields. Both are built
 * from vaas.mongo.* properties, and later calls return the cached objects whatever PropertyService
 * is passed.
 */
package com.pelmenex.vaas.platform.middleware.common.mongodb;

import com.pelmenex.vaas.platform.middleware.common.util.PropertyService;
import com.mongodb.DB;
import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VaasMongoManager {

	private static final Logger logger = LoggerFactory.getLogger(VaasMongoManager.class);
	private static MongoClient mongo = null;
	private static DB db = null;

	public static MongoClient getMongo(PropertyService propertyService) throws Exception {
		if (mongo == null) {
			initMongoClient(propertyService);
		}
		return mongo;
	}

	public static DB getDB(PropertyService propertyService) throws Exception {
		if (db == null) {
			initDB(propertyService);
		}
		return db;

	}

	private static void initMongoClient(PropertyService propertyService) throws Exception {
		// A missing host is only logged; the client is still constructed with that value.
		if (propertyService.getProperty("vaas.mongo.host") == null) {
			logger.error("host property is null");
		}

		mongo = new MongoClient(new ServerAddress(propertyService.getProperty("vaas.mongo.host"),
				propertyService.getProperty("vaas.mongo.port", Integer.class)));
	}

	private static void initDB(PropertyService propertyService) throws Exception {
		if (mongo == null) {
			initMongoClient(propertyService);
		}

		// initDB builds the client first if needed, so calling getDB alone is enough.
		db = mongo.getDB(propertyService.getProperty("vaas.mongo.dbname"));
	}
}
