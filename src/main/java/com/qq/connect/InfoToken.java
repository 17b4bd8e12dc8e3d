/*
 * Fetches user information from the user-info endpoint with a signed OAuth 1.0 GET. getInfo
 * collects the response format, app key, nonce, signature method, timestamp, token, version and
 * openid. It signs them with HMAC-SHA1 using the given token secret, appends the signature, and
 * returns the raw response body.
 */
package com.qq.connect;

import com.qq.config.Config;
import com.qq.oauth.OAuth;
import com.qq.util.HttpClientUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class InfoToken {
	/**
	 * 获取信息
	 * @param oauth_token
	 * @param oauth_token_secret
	 * @param openid
	 * @param format
	 * @return
	 * @throws IOException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 */
	public String getInfo(String oauth_token,String oauth_token_secret,
			String openid,String format) throws IOException,
			InvalidKeyException,
			NoSuchAlgorithmException {
		String url = "http://openapi.qzone.qq.com/user/get_user_info";
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// The format value is part of the signed set, so changing the requested format also
		// changes the signature.
		NameValuePair param1 = new BasicNameValuePair("format",format);
		parameters.add(param1);
		NameValuePair param2 = new BasicNameValuePair("oauth_consumer_key", Config.APP_ID);
		parameters.add(param2);
		NameValuePair param3 = new BasicNameValuePair("oauth_nonce", OAuth.getOauthNonce());
		parameters.add(param3);
		NameValuePair param4 = new BasicNameValuePair("oauth_signature_method", "HMAC-SHA1");
		parameters.add(param4);
		NameValuePair param5 = new BasicNameValuePair("oauth_timestamp", OAuth.getOauthTimestamp());
		parameters.add(param5);
		NameValuePair param6 = new BasicNameValuePair("oauth_token", oauth_token);
		parameters.add(param6);
		NameValuePair param7 = new BasicNameValuePair("oauth_version", "1.0");
		parameters.add(param7);
		// The name openid sorts after every name starting with oauth_, which is why it comes last
		// among the signed parameters.
		NameValuePair param8 = new BasicNameValuePair("openid",openid);
		parameters.add(param8);
		// Signing happens before oauth_signature is added, so the signature covers exactly the
		// eight parameters above.
		String signature = OAuth.getOauthSignature("GET", url, parameters, oauth_token_secret);
		NameValuePair param9 = new BasicNameValuePair("oauth_signature",signature);
		parameters.add(param9);
		url += "?";
		// The serialized list now includes oauth_signature, which becomes part of the request URL.
		url += OAuth.getSerialParameters(parameters, true);
		DefaultHttpClient httpclient = HttpClientUtils.getHttpClient();
		// The body is returned as-is, in whatever format the caller asked for, without being
		// parsed here.
		String html = HttpClientUtils.getHtml(httpclient, url, "UTF-8");
		
		return html;
	}
}
