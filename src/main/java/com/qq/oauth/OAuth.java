/*
 * Builds the parts of an OAuth 1.0 HMAC-SHA1 request: a nonce, a timestamp, the encoded parameter
 * string and the signature. getOauthSignature serializes the parameters through
 * getSerialParameters with encoding on and puts them into the base string. It keys the MAC with
 * Config.APP_KEY, so APP_KEY must be set before any signing.
 */
package com.qq.oauth;

import com.qq.config.Config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;

/**
 * OAuth 1.0 签名工具
 */
public class OAuth {
	/**
	 * One generator is shared by every nonce.
	 */
	private static final SecureRandom random = new SecureRandom();

	// 随机串,每次调用都不同
	public static String getOauthNonce() {
		// toHexString drops leading zeros, so each half is 1 to 16 hex digits and the nonce length
		// varies.
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	// 自1970年起的秒数
	public static String getOauthTimestamp() {
		// Integer division truncates to whole seconds.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * HMAC-SHA1 签名,参数按给出的顺序(调用方按名字排好)
	 */
	public static String getOauthSignature(String method, String url,
			List<NameValuePair> parameters, String oauth_token_secret)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException {
		// The parameter string is encoded twice, once per name and value and once as a whole, so a
		// space becomes %2520 and the joining '&' and '=' become %26 and %3D; the method is used
		// as given.
		String base = method + "&" + encode(url) + "&" + encode(getSerialParameters(parameters, true));
		// An empty token secret still leaves the trailing '&' in the key.
		String key = encode(Config.APP_KEY) + "&" + encode(oauth_token_secret);
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes("UTF-8")));
	}

	/**
	 * name=value 用&连接,按给出的顺序; encoded: RFC 3986 编码
	 */
	public static String getSerialParameters(List<NameValuePair> parameters, boolean encoded)
			throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : parameters) {
			// The separator goes only between pairs, so an empty list gives an empty string.
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(encoded ? encode(pair.getName()) : pair.getName());
			sb.append("=");
			sb.append(encoded ? encode(pair.getValue()) : pair.getValue());
		}
		return sb.toString();
	}

	// URLEncoder is form encoding; OAuth 1.0 wants %20 for a space, %2A for * and ~ as it is.
	private static String encode(String s) throws UnsupportedEncodingException {
		// '+' can only come from an encoded space here, because a literal '+' is already %2B, as
		// OAuthTest shows.
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}
