package com.qq.util;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * HTTP 工具
 */
public class HttpClientUtils {
	// Follows the JVM's proxy settings (-Dhttp.proxyHost, -Dhttp.proxyPort).
	public static DefaultHttpClient getHttpClient() {
		return new SystemDefaultHttpClient();
	}

	// GET 并返回收到的内容,按 charset 解码
	public static String getHtml(DefaultHttpClient httpclient, String url, String charset)
			throws IOException {
		// The charset is used only when the response's Content-Type names none. The status code is
		// not checked, so the body is returned whatever the status.
		return EntityUtils.toString(httpclient.execute(new HttpGet(url)).getEntity(), charset);
	}
}
