/*
 * Opens a GET connection with the configured connect and read timeouts and returns the response
 * body stream, which the caller reads and closes.
 */
package com.belrimex.util;

import com.belrimex.huihang.bean.ApiConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	/** GET请求，返回响应内容；非2xx时抛出IOException */
	public static InputStream readXMLDataFromInternet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both timeouts are in milliseconds.
		conn.setConnectTimeout(ApiConfig.TimeoutConnection);
		conn.setReadTimeout(ApiConfig.TimeoutSocket);
		return conn.getInputStream();
	}
}
