/*
 * Base for the RabbitMQ clients. It holds the connection settings and builds one ConnectionFactory
 * on first use. That factory opens a single connection and channel, which are reused until close.
 * Subclasses supply declare and basicPublish and reach the channel through the public field.
 * Because the factory is cached, the recovery and timeout setters only take effect if called
 * before the first getFactory or getChannel.
 */
package com.pelmenex.vaas.platform.middleware.common.rabbitmq;

import com.pelmenex.vaas.platform.middleware.common.util.PropertyService;
import com.mongodb.DBObject;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.IOException;

public abstract class AbstractMessageClient implements VaasMessageClient {
	public static final int DEFAULT_PORT = 5672;
	private ConnectionFactory factory = null;

	private Connection connection = null;
	public Channel channel = null;

	private String host;
	private int port;
	private String userName;
	private String password;
	/**
	 * Defaults: recovery on, a 5000 ms network recovery interval and a 5000 ms connection timeout.
	 */
	private boolean automaticRecoveryEnabled = true;
	private int networkRecoveryInterval = 5000;
	private int connectionTimeout = 5000;

	public AbstractMessageClient(String host, int port, String userName, String password) {
		this.host = host;
		this.port = port;
		this.userName = userName;
		this.password = password;
	}

	/**
	 * String.valueOf turns a missing key into the text "null"; a port that does not parse as an
	 * int throws NumberFormatException.
	 */
	public AbstractMessageClient(DBObject dbObject) {
		this.host = String.valueOf(dbObject.get("host"));
		this.port = Integer.parseInt(String.valueOf(dbObject.get("port")));
		this.userName = String.valueOf(dbObject.get("user_name"));
		this.password = String.valueOf(dbObject.get("passwd"));
	}

	public AbstractMessageClient(PropertyService propertyService) {
		this.host = propertyService.getProperty("vaas.mq.host");
		// Falls back to 5672, the standard AMQP port, when vaas.mq.port is unset.
		this.port = propertyService.getProperty("vaas.mq.port", Integer.class, DEFAULT_PORT);
		this.userName = propertyService.getProperty("vaas.mq.username");
		this.password = propertyService.getProperty("vaas.mq.passwd");
	}

	public ConnectionFactory getFactory() {
		if (this.factory == null) {
			this.factory = new ConnectionFactory();
			this.factory.setHost(this.host);
			this.factory.setPort(this.port);
			this.factory.setUsername(this.userName);
			this.factory.setPassword(this.password);
			this.factory.setAutomaticRecoveryEnabled(automaticRecoveryEnabled);
			this.factory.setNetworkRecoveryInterval(networkRecoveryInterval);
			this.factory.setConnectionTimeout(connectionTimeout);
		}
		return this.factory;
	}

	public Channel getChannel() throws IOException {
		// Only a null channel triggers a new connection, so after close the next call connects
		// again.
		if (channel == null) {
			connection = getFactory().newConnection();
			channel = connection.createChannel();
		}

		return channel;
	}

	public boolean isOpen() {
		// Checks the channel only, not the underlying connection.
		return channel != null && channel.isOpen();
	}

	/**
	 * Closes the channel before its connection; channel is set to null even when closing throws
	 * IOException.
	 */
	public void close() {
		try {
			if (channel != null && channel.isOpen()) {
				channel.close();
			}
			if (connection != null && connection.isOpen()) {
				connection.close();
			}

		} catch (IOException e) {
		}

		channel = null;
	}
	
	/**
	 * Like the two setters below, this changes only a factory not yet built.
	 */
	public void setAutomaticRecoveryEnabled(boolean automaticRecoveryEnabled) {
		this.automaticRecoveryEnabled = automaticRecoveryEnabled;
	}
	
	public void setNetworkRecoveryInterval(int networkRecoveryInterval) {
		this.networkRecoveryInterval = networkRecoveryInterval;
	}
	
	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

}
