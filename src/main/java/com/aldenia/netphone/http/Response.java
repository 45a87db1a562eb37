/*
 * Wraps a response body, returned whole or split into lines.
 */
package com.aldenia.netphone.http;

/**
 * 服务器的应答正文
 */
public class Response {
	private final String body;

	Response(String body) {
		this.body = body;
	}

	public String asString() {
		return body;
	}

	/**
	 * 按行拆分的应答
	 */
	public String[] asStringArray() {
		// "a\r\nb\n" gives ["a", "b"], because split drops trailing empty strings.
		return body.split("\r?\n");
	}
}
