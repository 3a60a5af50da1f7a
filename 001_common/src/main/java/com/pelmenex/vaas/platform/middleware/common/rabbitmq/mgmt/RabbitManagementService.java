/*
 * Reads connection settings from a MongoDB document, then builds a JAX-RS client that decodes
 * bodies with the Gson handler and sends the stored credentials through Jersey's authentication
 * feature. Requests go to the RabbitMQ management API: buildUri joins host, port and "/api" with a
 * relative path, and getQueueList sends a GET for "/queues". It then reads the JSON reply as a
 * collection of maps. The constructor creates the shared client, so it must finish before any
 * request.
 */
package com.pelmenex.vaas.platform.middleware.common.rabbitmq.mgmt;

import com.pelmenex.vaas.platform.middleware.common.rabbitmq.mgmt.handler.GsonMessageBodyHandler;
import com.mongodb.DBObject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Map;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.authentication.HttpAuthenticationFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client for the RabbitMQ HTTP management API.
 */
public class RabbitManagementService {

	private static final Logger logger = LoggerFactory.getLogger(RabbitManagementService.class);

	String hostname;
	int port;
	String username;
	String password;

	Client client;

	public RabbitManagementService(DBObject dbObject) throws Exception {

		// A missing key becomes the text "null" here rather than failing. Only mgmt_port fails
		// fast, because parseInt throws NumberFormatException.
		hostname = String.valueOf(dbObject.get("host"));
		port = Integer.parseInt(String.valueOf(dbObject.get("mgmt_port")));
		username = String.valueOf(dbObject.get("user_name"));
		password = String.valueOf(dbObject.get("passwd"));

		ResourceConfig resourceConf = new ResourceConfig(GsonMessageBodyHandler.class);
		client = ClientBuilder.newClient(resourceConf);
		HttpAuthenticationFeature authFeature = HttpAuthenticationFeature.universal(username, password);
		client.register(authFeature);

		logger.info("RabbitMgmtService initialized.");
	}

	public Collection<Map<String, Object>> getQueueList() {
		URI uri = buildUri("/queues");
		WebTarget target = client.target(uri);
		Response response = target.request(MediaType.APPLICATION_JSON).get();

		// The anonymous subclass keeps the full generic type at runtime, so the Gson handler knows
		// to build a collection of maps.
		return response.readEntity(new GenericType<Collection<Map<String, Object>>>() {
		});
	}

	private URI buildUri(String relativeApiPath) {
		URI uri = null;
		try {
			String buildUrl = String.format("http://%s:%s/api%s", hostname, port, relativeApiPath);
			logger.debug("buildUrl : " + buildUrl);
			uri = new URI(buildUrl);
		} catch (URISyntaxException e) {
			// On a malformed URL the error is logged and null is returned.
			logger.error("Problem constructing URI: {}", e);
		}

		return uri;
	}
}
