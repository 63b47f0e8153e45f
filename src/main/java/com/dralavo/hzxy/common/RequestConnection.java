/*
 * Performs blocking HTTP GET and form-encoded POST requests and returns the response body as text.
 * Both public request methods funnel into request, which keeps the live connection in a field so
 * that setCancel, called from another thread, can disconnect it mid-transfer. After setCancel,
 * getState reports false for the rest of this object's life. isConnnected is a separate static
 * check of the active network.
 */
package com.dralavo.hzxy.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * http请求：GET，或以表单(UTF-8)提交的POST，返回响应的文本
 */
public class RequestConnection {
	/**
	 * Milliseconds, applied both to connecting and to each blocking read, so a stalled server
	 * fails after 15 s instead of hanging.
	 */
	private static final int TIMEOUT = 15000;

	private HttpURLConnection connection;
	private boolean isCancel = false;

	public String getResponseForGet(String url) throws IOException {
		return request(url, null);
	}

	public String getResponseForPost(String url, List<NameValuePair> nameValuePairs) throws IOException {
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : nameValuePairs) {
			// The separator goes before every pair except the first, so pairs a=1 and b=2 give
			// "a=1&b=2".
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(pair.getName(), "UTF-8"));
			// 值为null时只发送名称
			if (pair.getValue() != null) {
				body.append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		// An empty list gives an empty but non-null body, so the request is still sent as a POST,
		// not a GET.
		return request(url, body.toString());
	}

	private String request(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Stored before any blocking call so that setCancel can reach and disconnect it while this
		// thread waits.
		connection = conn;
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 throws; for example, a 404 becomes IOException("HTTP
			// 404"), and the finally block still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				data.write(buffer, 0, len);
			}
			in.close();
			// The whole body is decoded as UTF-8, whatever charset the server declares.
			return data.toString("UTF-8");
		} finally {
			conn.disconnect();
			// Cleared so that a later setCancel does not touch a finished connection.
			connection = null;
		}
	}

	/**
	 * 取消链接：断开正在进行的请求
	 */
	public void setCancel() {
		isCancel = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * 链接是否还存在（未被取消）
	 */
	public boolean getState() {
		return !isCancel;
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isConnnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
