package com.qq.config;

/**
 * 应用配置,调用前设置
 */
public class Config {
	// The app's id, sent as oauth_consumer_key.
	public static String APP_ID;
	// The app's secret key, which signs every request.
	public static String APP_KEY;
}
