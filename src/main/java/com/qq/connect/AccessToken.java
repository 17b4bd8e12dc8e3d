/*
 * Exchanges a request token and verification code for an access token. getAccessToken builds the
 * OAuth 1.0 query parameters, signs them with HMAC-SHA1 using the supplied token secret, and
 * appends the signature. It then sends the whole query as a GET to the access-token endpoint and
 * returns the response body. Config supplies the app key, and OAuth supplies the nonce, timestamp,
 * signature and serialization.
 */
package com.qq.connect;

import com.qq.config.Config;
import com.qq.oauth.OAuth;
import com.qq.util.HttpClientUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 根据返回的request_token,令牌密钥,认证码来获得access_token,令牌密钥
 */
public class AccessToken {
	/**
	 * 
	 * @param oauth_token
	 * @param oauth_token_secret
	 * @param oauth_vericode
	 * @return 
	 * @throws java.io.IOException 
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	public String getAccessToken(String oauth_token,String oauth_token_secret,
			String oauth_vericode) throws java.io.IOException,
			InvalidKeyException,
			NoSuchAlgorithmException {
		String url = "http://openapi.qzone.qq.com/oauth/qzoneoauth_access_token";
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		NameValuePair param1 = new BasicNameValuePair("oauth_consumer_key", Config.APP_ID);
		parameters.add(param1);
		// A new nonce and timestamp are taken on every call, and both go into the signature below.
		NameValuePair param2 = new BasicNameValuePair("oauth_nonce", OAuth.getOauthNonce());
		parameters.add(param2);
		NameValuePair param3 = new BasicNameValuePair("oauth_signature_method", "HMAC-SHA1");
		parameters.add(param3);
		NameValuePair param4 = new BasicNameValuePair("oauth_timestamp", OAuth.getOauthTimestamp());
		parameters.add(param4);
		NameValuePair param5 = new BasicNameValuePair("oauth_token", oauth_token);
		parameters.add(param5);
		// Entries are added in name order. Keep that
		// order when inserting a parameter, since OAuth 1.0 signs parameters sorted by name.
		NameValuePair param6 = new BasicNameValuePair("oauth_vericode", oauth_vericode);
		parameters.add(param6);
		NameValuePair param7 = new BasicNameValuePair("oauth_version", "1.0");
		parameters.add(param7);
		// The signature is computed over the seven parameters above but cannot include itself, so
		// oauth_signature has to be appended only after this call. The request token secret is
		// passed as the token secret for signing.
		String signature = OAuth.getOauthSignature("GET", url, parameters, oauth_token_secret);
		NameValuePair param8 = new BasicNameValuePair("oauth_signature",signature);
		parameters.add(param8);
		url += "?";
		// The query string is built from the full list, signature included, and is added after the
		// '?' to form the GET URL.
		url += OAuth.getSerialParameters(parameters, true);
		DefaultHttpClient httpclient = HttpClientUtils.getHttpClient();
		// The body is returned as an unparsed UTF-8 string, so the caller has to extract the
		// access token and secret from it.
		String html = HttpClientUtils.getHtml(httpclient, url, "UTF-8");
		
		return html;
	}
}
