/*
 * Contract shared by the queue and exchange clients for getting a factory or channel, declaring a
 * destination, publishing, checking state and closing, plus the connection recovery settings.
 */
package com.pelmenex.vaas.platform.middleware.common.rabbitmq;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.Method;

import java.io.IOException;

public interface VaasMessageClient {
	public ConnectionFactory getFactory();
	public Channel getChannel() throws IOException;
	public Method declare(String key) throws IOException;
	/**
	 * The queue client treats key as a queue name and ignores type.
	 */
	public Method declare(String key, String type) throws IOException;
	public void basicPublish(VaasMQMessage message);
	public boolean isOpen();
	public void close();
	
	public void setAutomaticRecoveryEnabled(boolean automaticRecoveryEnabled);
	public void setNetworkRecoveryInterval(int networkRecoveryInterval);
	public void setConnectionTimeout(int connectionTimeout);
}
