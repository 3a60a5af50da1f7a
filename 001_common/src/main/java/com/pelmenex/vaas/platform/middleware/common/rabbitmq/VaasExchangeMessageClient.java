/*
 * Publishes messages to RabbitMQ exchanges. The one-argument declare uses the topic type. Declared
 * exchanges are durable and not auto-deleted, with no extra arguments. Publishing routes by the
 * message's exchange and routing key fields. A null message or body is skipped. Any failure is
 * logged and rethrown as VaasMQException.
 */
package com.pelmenex.vaas.platform.middleware.common.rabbitmq;

import com.pelmenex.vaas.platform.middleware.common.util.PropertyService;
import com.mongodb.DBObject;
import com.rabbitmq.client.Method;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VaasExchangeMessageClient extends AbstractMessageClient {

	private static final Logger logger = LoggerFactory.getLogger(VaasExchangeMessageClient.class);
	
	public static final String EXCHANGE_TYPE_FANOUT = "fanout";
	public static final String EXCHANGE_TYPE_DIRECT = "direct";
	public static final String EXCHANGE_TYPE_TOPIC = "topic";
	

	public VaasExchangeMessageClient(String host, int port, String userName, String password) {
		super(host, port, userName, password);
	}

	public VaasExchangeMessageClient(DBObject dbObject) {
		super(dbObject);
	}

	public VaasExchangeMessageClient(PropertyService propertyService) {
		super(propertyService);
	}
	
	@Override
	public Method declare(String exchangeName) throws IOException {
		return declare(exchangeName, EXCHANGE_TYPE_TOPIC);
	}

	@Override
	public Method declare(String exchangeName, String exchangeType) throws IOException {

		if (channel == null) {
			// Opens the connection on demand so declare works before any publish.
			getChannel();
		}

		// true, false: the exchange survives a broker restart and is not deleted when unused.
		return channel.exchangeDeclare(exchangeName, exchangeType, true, false, null);
	}

	@Override
	public void basicPublish(VaasMQMessage message) {
		try {
			if (message == null || message.body == null) {
				return;
			}

			if (this.channel == null) {
				getChannel();
			}

			// getProperties stamps a fresh receiveDate header on each send; the body is encoded
			// with the platform default charset.
			this.channel.basicPublish(message.exchange, message.routingKey, message.getProperties(),
					message.body.getBytes());

		} catch (Exception e) {
			logger.error(e.toString(), e);
			throw new VaasMQException(e);
		}
	}

}
