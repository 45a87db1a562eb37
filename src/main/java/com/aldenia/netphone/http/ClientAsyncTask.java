/*
 * An AsyncTask that takes String parameters and yields a map. It keeps the IResultHandler it is
 * built with, and its background step returns null.
 */
package com.aldenia.netphone.http;

import android.os.AsyncTask;

import java.util.Map;

public class ClientAsyncTask  extends AsyncTask<String, Integer, Map<String, Object>> {
	
	IResultHandler resultHandler;
	
	public ClientAsyncTask(IResultHandler resultHandler){
		this.resultHandler = resultHandler;
	}

	@Override
	protected Map<String, Object> doInBackground(String... params) {
		return null;
	}
}
