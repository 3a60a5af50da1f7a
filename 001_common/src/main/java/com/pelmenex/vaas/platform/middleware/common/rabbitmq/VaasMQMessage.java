/*
 * Carries one outgoing text message: a body plus either a queue name or an exchange and routing
 * key. It also holds headers, delivery mode and priority. The clients read the public fields and
 * call getProperties when sending.
 */
package com.pelmenex.vaas.platform.middleware.common.rabbitmq;

import com.rabbitmq.client.AMQP;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VaasMQMessage {

	public String queue;
	public String exchange;
	public String routingKey;
	public String body;
	private Map<String, Object> headers = new HashMap<String, Object>();
	/**
	 * 2 is the AMQP persistent delivery mode; priority 0 is the lowest.
	 */
	private int deliveryMode = 2;
	private int priority = 0;

	public VaasMQMessage(String queue, String body) {
		this.queue = queue;
		this.body = body;
	}

	/**
	 * The given map is stored as is, so getProperties writes receiveDate into the caller's map;
	 * with a null map that header is skipped.
	 */
	public VaasMQMessage(String queue, String body, Map<String, Object> headers) {
		this.queue = queue;
		this.body = body;
		this.headers = headers;
	}

	public VaasMQMessage(String exchange, String routingKey, String body) {
		this.exchange = exchange;
		this.routingKey = routingKey;
		this.body = body;
	}

	public VaasMQMessage(String exchange, String routingKey, String body, Map<String, Object> headers) {
		this.exchange = exchange;
		this.routingKey = routingKey;
		this.body = body;
		this.headers = headers;
	}

	public void addHeader(String key, Object value) {
		headers.put(key, value);
	}

	public void setDeliveryMode(int deliveryMode) {
		this.deliveryMode = deliveryMode;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public AMQP.BasicProperties getProperties() {
		if (headers != null) {
			// Overwritten with the current epoch milliseconds on each call, so a message sent
			// twice carries two different stamps.
			headers.put("receiveDate", new Date().getTime());
		}

		// Content type is always text/plain; only headers, delivery mode and priority are set
		// besides it.
		return new AMQP.BasicProperties("text/plain", null, headers, deliveryMode, priority, null, null, null, null, null,
				null, null, null, null);
	}

	public String toString() {
		// A non-empty exchange picks the exchange form, otherwise the queue form is printed.
		if (exchange != null && exchange.length() > 0) {
			return String.format("Exchange='%s', Routing Key='%s', '%s'", exchange, routingKey, body);
		} else {
			return String.format("Queue='%s', '%s'", queue, body);
		}
	}
}
