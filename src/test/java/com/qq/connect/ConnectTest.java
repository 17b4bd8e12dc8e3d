/*
 * Runs the request, authorize and access flow against a child JVM started on a free port, with the
 * JVM's HTTP proxy properties and Config pointing at it. accessToken chains the three calls, and
 * the later tests reuse it, so each test gets its own tokens. The server process and its used
 * nonces last for the whole class.
 */
package com.qq.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qq.config.Config;
import com.qq.util.HttpClientUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// The three jobs against stubs/OpenApiServer.java, reached as the proxy.
public class ConnectTest {
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is closed again so the child can bind it.
		ServerSocket socket = new ServerSocket(0);
		String port = String.valueOf(socket.getLocalPort());
		socket.close();
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/OpenApiServer.java",
				port, "100", "key", "Tom").redirectErrorStream(true).start();
		// Blocks until the server prints its listening line, so no request goes out before it is
		// bound; with stderr merged, a startup error also unblocks it.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		Config.APP_ID = "100";
		Config.APP_KEY = "key";
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	/**
	 * Splits on '&' and then on the first '=' only; values stay percent-encoded, and a pair
	 * without '=' throws.
	 */
	private static Map<String, String> parse(String body) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] nv = pair.split("=", 2);
			map.put(nv[0], nv[1]);
		}
		return map;
	}

	private static String accessToken() throws Exception {
		Map<String, String> request = parse(new RequestToken().getRequestToken());
		String token = request.get("oauth_token");
		// The authorize page is fetched unsigned through the same proxy, and its reply carries the
		// oauth_vericode that the access step needs.
		Map<String, String> authorized = parse(HttpClientUtils.getHtml(HttpClientUtils.getHttpClient(),
				"http://openapi.qzone.qq.com/oauth/qzoneoauth_authorize?oauth_token=" + token, "UTF-8"));
		return new AccessToken().getAccessToken(token, request.get("oauth_token_secret"),
				authorized.get("oauth_vericode"));
	}

	@Test
	public void getsARequestToken() throws Exception {
		String body = new RequestToken().getRequestToken();
		// The message argument shows the whole body, including any error text, when the match
		// fails.
		assertTrue(body, body.matches("oauth_token=\\w+&oauth_token_secret=\\w+"));
	}

	@Test
	public void tradesTheAuthorizedRequestTokenForAnAccessToken() throws Exception {
		String body = accessToken();
		assertTrue(body, body.matches("oauth_token=\\w+&oauth_token_secret=\\w+&openid=\\w+"));
	}

	@Test
	public void getsTheNicknameInJson() throws Exception {
		Map<String, String> access = parse(accessToken());
		assertEquals("{\"ret\":0,\"msg\":\"\",\"nickname\":\"Tom\"}", new InfoToken().getInfo(
				access.get("oauth_token"), access.get("oauth_token_secret"), access.get("openid"), "json"));
	}
}
