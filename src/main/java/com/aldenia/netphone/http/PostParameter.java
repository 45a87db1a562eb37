/*
 * Holds one name-value pair that SSHttpClient URL-encodes into a form body.
 */
package com.aldenia.netphone.http;

/**
 * 表单提交的一个参数
 */
public class PostParameter {
	final String name;
	final String value;

	public PostParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
