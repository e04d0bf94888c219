package com.dratevan.network.communication;

import java.util.HashMap;

/**
 * Headers and body of one request. An empty body is sent as a GET, any other body as a POST.
 */
public class RequestData {

	private HashMap<String, String> headers = new HashMap<String, String>();
	private String body = "";

	/**
	 * Adds a request header; a later value for the same name replaces the earlier one.
	 */
	public void putHeader(String name, String value) {
		headers.put(name, value);
	}

	public void setContentType(String contentType) {
		putHeader("Content-Type", contentType);
	}

	public void setAccept(String accept) {
		putHeader("Accept", accept);
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public String getBody() {
		return body;
	}

	/**
	 * A null body is kept as "", so the request goes out as a GET.
	 */
	public void setBody(String body) {
		this.body = body == null ? "" : body;
	}
}
