/*
 * Checks the signature against the OAuth 1.0 worked example and the RFC 3986 encoding of reserved
 * characters. Each test sets Config.APP_KEY itself where it matters, because the key is global
 * state.
 */
package com.qq.oauth;

import static org.junit.Assert.assertEquals;

import com.qq.config.Config;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class OAuthTest {
	/**
	 * Takes names and values alternately; an odd count throws at namesAndValues[i + 1].
	 */
	private static List<NameValuePair> pairs(String... namesAndValues) {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			parameters.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
		}
		return parameters;
	}

	// The worked example of the OAuth 1.0 specification.
	@Test
	public void signsAsTheSpecificationExample() throws Exception {
		Config.APP_KEY = "kd24iq12o263ja94";
		// Already sorted by name, as getOauthSignature uses the order given.
		List<NameValuePair> parameters = pairs("file", "vacation.jpg",
				"oauth_consumer_key", "dpf43f3p2l4k3l03", "oauth_nonce", "kllo9940pd9333jh",
				"oauth_signature_method", "HMAC-SHA1", "oauth_timestamp", "1191242096",
				"oauth_token", "nnpp935s01sl7vtp", "oauth_version", "1.0", "size", "original");
		assertEquals("tR3+Ty81lMeYAr/Fid0kMTYa/WM=", OAuth.getOauthSignature("GET",
				"http://photos.example.net/photos", parameters, "pfkkdhi9sl3r4s00"));
	}

	@Test
	public void encodesAsRfc3986() throws Exception {
		// A space becomes %20, '*' becomes %2A, '+' becomes %2B and '/' becomes %2F, while '~'
		// stays as it is.
		List<NameValuePair> parameters = pairs("a b", "x y*z+w~/");
		assertEquals("a%20b=x%20y%2Az%2Bw~%2F", OAuth.getSerialParameters(parameters, true));
	}
}
