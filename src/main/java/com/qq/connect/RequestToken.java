/*
 * Obtains the request token that AccessToken later exchanges. getRequestToken signs the five base
 * OAuth parameters with HMAC-SHA1, appends the signature, and returns the raw body of a GET to the
 * request-token endpoint.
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
 * 获取request令牌
 */
public class RequestToken {
	/**
	 * 获取request令牌
	 * @return
	 * @throws java.io.IOException 
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	public String getRequestToken() throws java.io.IOException,
			InvalidKeyException,
			NoSuchAlgorithmException {
		String url = "http://openapi.qzone.qq.com/oauth/qzoneoauth_request_token";
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		NameValuePair param1 = new BasicNameValuePair("oauth_consumer_key", Config.APP_ID);
		parameters.add(param1);
		NameValuePair param2 = new BasicNameValuePair("oauth_nonce", OAuth.getOauthNonce());
		parameters.add(param2);
		NameValuePair param3 = new BasicNameValuePair("oauth_signature_method", "HMAC-SHA1");
		parameters.add(param3);
		NameValuePair param4 = new BasicNameValuePair("oauth_timestamp", OAuth.getOauthTimestamp());
		parameters.add(param4);
		// No oauth_token parameter is sent at this stage, and the remaining names are still added
		// in sorted order.
		NameValuePair param5 = new BasicNameValuePair("oauth_version", "1.0");
		parameters.add(param5);
		// No token secret exists before a request token has been issued, so an empty one is passed
		// to the signer.
		String oauth_token_secret="";
		// The signature covers only the five parameters above, because oauth_signature is appended
		// afterwards.
		String signature = OAuth.getOauthSignature("GET", url, parameters, oauth_token_secret);
		NameValuePair param6 = new BasicNameValuePair("oauth_signature",signature);
		parameters.add(param6);
		url += "?";
		url += OAuth.getSerialParameters(parameters, true);
		DefaultHttpClient httpclient = HttpClientUtils.getHttpClient();
		// The raw body is returned, and the caller must parse the request token and its secret out
		// of it before calling getAccessToken.
		String html = HttpClientUtils.getHtml(httpclient, url, "UTF-8");
		
		return html;
	}
}
