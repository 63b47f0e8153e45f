/*
 * Posts one file to a URL as a multipart/form-data body with a single part named "file", and
 * blocks until the server answers. The body is built in order: the boundary line, the part
 * headers, a blank line, the raw file bytes, and then the closing boundary. The response body is
 * read to the end and dropped, so only the status code comes back. A return of 0 means an
 * IOException was caught. All network and file I/O runs on the calling thread.
 */
package com.dralavo.hzxy.utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 图片上传（multipart/form-data，文件字段名为"file"）
 */
public class ImageUpLoad {

	private static final int TIME_OUT = 10 * 1000; // 超时时间
	private static final String CHARSET = "utf-8";
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";

	/**
	 * 上传文件，在后台线程调用
	 * @param file 要上传的文件
	 * @param url 上传地址
	 * @return 服务器返回的HTTP状态码，200为成功；上传出错时为0
	 */
	public static int uploadFile(File file, String url) {
		// A random UUID makes it unlikely that the boundary occurs inside the file bytes, which
		// would end the part early.
		String boundary = UUID.randomUUID().toString(); // 边界标识
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			StringBuffer sb = new StringBuffer();
			// The headers go out in one UTF-8 write, so a non-ASCII file name keeps its
			// characters. The empty line appended last separates the headers from the content.
			sb.append(PREFIX).append(boundary).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
					.append(file.getName()).append("\"").append(LINE_END);
			sb.append("Content-Type: application/octet-stream").append(LINE_END);
			sb.append(LINE_END);
			dos.write(sb.toString().getBytes(CHARSET));

			InputStream is = new FileInputStream(file);
			try {
				byte[] bytes = new byte[1024];
				int len;
				while ((len = is.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
				}
			} finally {
				is.close();
			}
			// CRLF ends the file content, and the boundary followed by "--" marks the last part of
			// the body.
			dos.write(LINE_END.getBytes(CHARSET));
			dos.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
			dos.flush();
			dos.close();

			// This blocks until the status line arrives; the body written above is sent by now.
			int code = conn.getResponseCode();
			// 读完响应内容，结果只看状态码
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			// getErrorStream can return null when an error reply has no body, so the drain is
			// skipped then.
			if (in != null) {
				byte[] buf = new byte[1024];
				while (in.read(buf) != -1) {
				}
				in.close();
			}
			return code;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Reached only after an IOException, because the try block returns the code itself.
		return 0;
	}
}
