/*
 * One stored request as Queue reads it back. It holds the row id used to delete it after its
 * answer, the url, HTTP method and request body to send, and the queue method that picks which SDK
 * handler gets the answer. All fields are final.
 */
package com.pelvario.android.sdk;

import com.pelvario.android.sdk.constants.PelvarioQueueMethods;

/**
 * A request to the Pelvario API as the Queue stores it.
 */
class QueuedObject {
	private final long id;
	private final String url;
	private final String method;
	private final String request;
	private final PelvarioQueueMethods queueMethod;

	QueuedObject(long id, String url, String method, String request, PelvarioQueueMethods queueMethod) {
		this.id = id;
		this.url = url;
		this.method = method;
		this.request = request;
		this.queueMethod = queueMethod;
	}

	long getId() {
		return id;
	}

	String getUrl() {
		return url;
	}

	String getMethod() {
		return method;
	}

	String getRequest() {
		return request;
	}

	PelvarioQueueMethods getQueueMethod() {
		return queueMethod;
	}
}
