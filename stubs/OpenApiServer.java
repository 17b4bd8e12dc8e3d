// A stand-in for the open API server, not the real service: it issues random tokens and checks
// OAuth 1.0 signatures, nonces and vericodes for real, for one user with the given nickname.
// Reached as the HTTP proxy, so the request line carries the URL that the client signed.
// java stubs/OpenApiServer.java PORT APP_ID APP_KEY NICKNAME
import com.sun.net.httpserver.*;

import java.net.*;
import java.security.SecureRandom;
import java.util.*;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class OpenApiServer {
	static final SecureRandom random = new SecureRandom();
	static final String openid = random();
	static String[] args;
	static final Set<String> nonces = new HashSet<>();
	static final Map<String, String> requestSecrets = new HashMap<>(), vericodes = new HashMap<>(),
			accessSecrets = new HashMap<>();

	public static void main(String[] args) throws Exception {
		OpenApiServer.args = args;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", OpenApiServer::handle);
		server.start();
		System.out.println("OpenApiServer listening on 127.0.0.1:" + args[0]);
	}

	static synchronized void handle(HttpExchange ex) throws java.io.IOException {
		String body;
		try {
			body = answer(ex);
		} catch (Exception e) {
			body = "error=" + e.getMessage();
		}
		byte[] bytes = body.getBytes(UTF_8);
		ex.sendResponseHeaders(200, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	static String answer(HttpExchange ex) throws Exception {
		Map<String, String> p = new TreeMap<>();
		for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
			String[] nv = pair.split("=", 2);
			p.put(URLDecoder.decode(nv[0], UTF_8), nv.length > 1 ? URLDecoder.decode(nv[1], UTF_8) : "");
		}
		String path = ex.getRequestURI().getPath(), token = p.get("oauth_token"), newToken = random(),
				newSecret = random();
		switch (path) {
		case "/oauth/qzoneoauth_request_token":
			verify(ex, p, "");
			requestSecrets.put(newToken, newSecret);
			return "oauth_token=" + newToken + "&oauth_token_secret=" + newSecret;
		case "/oauth/qzoneoauth_authorize":
			check(requestSecrets.containsKey(token), "oauth_token invalid");
			vericodes.put(token, newToken);
			return "oauth_token=" + token + "&oauth_vericode=" + newToken + "&openid=" + openid;
		case "/oauth/qzoneoauth_access_token":
			verify(ex, p, requestSecrets.get(token));
			check(vericodes.containsKey(token) && vericodes.get(token).equals(p.get("oauth_vericode")),
					"oauth_vericode invalid");
			requestSecrets.remove(token);
			accessSecrets.put(newToken, newSecret);
			return "oauth_token=" + newToken + "&oauth_token_secret=" + newSecret + "&openid=" + openid;
		case "/user/get_user_info":
			verify(ex, p, accessSecrets.get(token));
			check(openid.equals(p.get("openid")), "openid invalid");
			if ("xml".equals(p.get("format"))) {
				return "<data><ret>0</ret><msg></msg><nickname>" + args[3] + "</nickname></data>";
			}
			return "{\"ret\":0,\"msg\":\"\",\"nickname\":\"" + args[3] + "\"}";
		}
		throw new Exception(path + " unknown");
	}

	// HMAC-SHA1 over every parameter but the signature, sorted by name.
	static void verify(HttpExchange ex, Map<String, String> p, String tokenSecret) throws Exception {
		check(args[1].equals(p.get("oauth_consumer_key")), "oauth_consumer_key invalid");
		check(tokenSecret != null, "oauth_token invalid");
		StringJoiner params = new StringJoiner("&");
		p.forEach((name, value) -> {
			if (!name.equals("oauth_signature")) {
				params.add(encode(name) + "=" + encode(value));
			}
		});
		String url = "http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getPath();
		String base = ex.getRequestMethod() + "&" + encode(url) + "&" + encode(params.toString());
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec((encode(args[2]) + "&" + encode(tokenSecret)).getBytes(UTF_8), "HmacSHA1"));
		String signature = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(UTF_8)));
		check(signature.equals(p.get("oauth_signature")), "oauth_signature invalid");
		check(nonces.add(p.get("oauth_nonce")), "oauth_nonce used");
	}

	static void check(boolean ok, String what) throws Exception {
		if (!ok) {
			throw new Exception(what);
		}
	}

	static String encode(String s) {
		return URLEncoder.encode(s, UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	static String random() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}
}
