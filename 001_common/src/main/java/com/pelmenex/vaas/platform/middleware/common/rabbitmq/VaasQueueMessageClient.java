/*
 * Publishes straight to named queues through the AMQP default exchange, whose routing key is the
 * queue name. Queues are declared durable, not exclusive and not auto-deleted. Failures are logged
 * and rethrown as VaasMQException.
 */
package com.pelmenex.vaas.platform.middleware.common.rabbitmq;

import com.pelmenex.vaas.platform.middleware.common.util.PropertyService;
import com.mongodb.DBObject;
import com.rabbitmq.client.Method;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VaasQueueMessageClient extends AbstractMessageClient {

	private static final Logger logger = LoggerFactory.getLogger(VaasQueueMessageClient.class);

	public VaasQueueMessageClient(String host, int port, String userName, String password) {
		super(host, port, userName, password);
	}

	public VaasQueueMessageClient(DBObject dbObject) {
		super(dbObject);
	}

	public VaasQueueMessageClient(PropertyService propertyService) {
		super(propertyService);
	}

	@Override
	public Method declare(String queueName) throws IOException {

		if (channel == null) {
			getChannel();
		}

		return channel.queueDeclare(queueName, true, false, false, null);
	}

	@Override
	public Method declare(String exchangeName, String exchangeType) throws IOException {
		// The type is ignored and the first argument is declared as a queue.
		return declare(exchangeName);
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

			// The empty exchange name is the default exchange, so message.queue serves as the
			// routing key; the exchange and routingKey fields are not used.
			this.channel.basicPublish("", message.queue, message.getProperties(), message.body.getBytes());

		} catch (Exception e) {
			logger.error(e.toString(), e);
			throw new VaasMQException(e);
		}
	}

}
