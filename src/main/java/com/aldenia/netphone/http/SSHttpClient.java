/*
 * Sends form-encoded POSTs over HttpURLConnection and returns the whole response body decoded as
 * UTF-8.
 */
package com.aldenia.netphone.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 以 POST 方式访问服务器，正文为 UTF-8；网络错误时抛出 IOException
 */
public class SSHttpClient {
	/**
	 * In milliseconds, used for both connecting and reading.
	 */
	private static final int TIMEOUT = 20000;

	public Response post(String url) throws IOException {
		return post(url, new PostParameter[0]);
	}

	public Response post(String url, PostParameter[] params) throws IOException {
		StringBuilder form = new StringBuilder();
		// Parameters are joined in array order: a="x y" and b="1" give "a=x+y&b=1". An empty array
		// sends an empty body.
		for (PostParameter p : params) {
			if (form.length() > 0) form.append('&');
			form.append(URLEncoder.encode(p.name, "UTF-8")).append('=')
					.append(URLEncoder.encode(p.value, "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// HTTP error statuses make getInputStream throw IOException, so callers never receive
			// an error page as a Response.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return new Response(body.toString("UTF-8"));
		} finally {
			// Runs on success and on every exception path.
			conn.disconnect();
		}
	}
}
