/*
 * Integration tests for the queue client, the exchange client and the management service, run
 * against a live local broker. Each test instance uses its own random name for its queue or
 * exchange, so repeated or parallel runs do not meet each other's messages. The shared queue
 * client deletes its queue and closes after every test.
 */
package com.pelmenex.vaas.platform.middleware.common.rabbitmq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mongodb.BasicDBObject;
import com.pelmenex.vaas.platform.middleware.common.rabbitmq.mgmt.RabbitManagementService;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.GetResponse;

import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;

/**
 * Runs against the RabbitMQ broker on this machine (AMQP 5672, management 15672, guest/guest).
 */
public class RabbitMQTest {

	private static final String HOST = "127.0.0.1";
	/**
	 * The UUID suffix makes the queue or exchange name unique for each test instance.
	 */
	private final String name = "vaas.test." + UUID.randomUUID();
	private final VaasQueueMessageClient queueClient = new VaasQueueMessageClient(HOST, 5672, "guest", "guest");

	@After
	public void deleteQueue() throws Exception {
		queueClient.getChannel().queueDelete(name);
		queueClient.close();
	}

	@Test
	public void queueClientPublishesBodyAndHeaders() throws Exception {
		queueClient.declare(name);
		VaasMQMessage message = new VaasMQMessage(name, "hello");
		message.addHeader("vessel", "v-1");
		queueClient.basicPublish(message);

		// autoAck true removes the message from the queue as it is read.
		GetResponse response = queueClient.getChannel().basicGet(name, true);
		assertEquals("hello", new String(response.getBody()));
		assertEquals("v-1", response.getProps().getHeaders().get("vessel").toString());
		// The test expects receiveDate to be present even though it never set that header itself.
		assertNotNull(response.getProps().getHeaders().get("receiveDate"));
	}

	@Test
	public void exchangeClientRoutesByTopic() throws Exception {
		VaasExchangeMessageClient client = new VaasExchangeMessageClient(HOST, 5672, "guest", "guest");
		try {
			client.declare(name);
			Channel channel = client.getChannel();
			String queue = channel.queueDeclare().getQueue();
			// In a topic pattern "*" matches exactly one word, so "vessel.v1.position" matches and
			// "vessel.v1.engine" does not.
			channel.queueBind(queue, name, "vessel.*.position");
			client.basicPublish(new VaasMQMessage(name, "vessel.v1.position", "matched"));
			client.basicPublish(new VaasMQMessage(name, "vessel.v1.engine", "unmatched"));

			assertEquals("matched", new String(channel.basicGet(queue, true).getBody()));
			// null means the queue is empty, so the unmatched message was not routed to it.
			assertNull(channel.basicGet(queue, true));
			channel.exchangeDelete(name);
		} finally {
			client.close();
		}
	}

	@Test
	public void managementListsDeclaredQueue() throws Exception {
		queueClient.declare(name);
		// The management service takes its connection settings from a BasicDBObject with the keys
		// host, mgmt_port, user_name and passwd.
		RabbitManagementService service = new RabbitManagementService(new BasicDBObject("host", HOST)
				.append("mgmt_port", 15672).append("user_name", "guest").append("passwd", "guest"));

		boolean found = false;
		for (Map<String, Object> queue : service.getQueueList()) {
			// With |= one matching entry is enough to set found, and later entries cannot clear
			// it.
			found |= name.equals(queue.get("name"));
		}
		assertTrue(found);
	}

	@Test(expected = VaasMQException.class)
	public void publishWithoutBrokerThrows() {
		// Nothing listens on port 1; the test passes only if the constructor or basicPublish
		// reports the failed connection as VaasMQException.
		new VaasQueueMessageClient(HOST, 1, "guest", "guest").basicPublish(new VaasMQMessage(name, "lost"));
	}
}
