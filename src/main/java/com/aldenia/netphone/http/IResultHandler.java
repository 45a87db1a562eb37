/*
 * Declares a type with no methods, an instance of which ClientAsyncTask stores as its result
 * handler.
 */
package com.aldenia.netphone.http;

public interface IResultHandler {
}
