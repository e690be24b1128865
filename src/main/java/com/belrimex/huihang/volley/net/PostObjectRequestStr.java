/*
 * Sends a form POST and hands the reply to the listener as decoded text, with no Gson mapping.
 * Cookie handling matches PostObjectRequest. The reply from one fixed URL stores the Set-Cookie
 * value in shared preferences, and all other requests send it back as a Cookie header.
 */
package com.belrimex.huihang.volley.net;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.belrimex.util.CommonUtils;
import com.belrimex.util.PreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PostObjectRequestStr<T> extends Request<T> {
	private static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd";

	/** post请求参数*/
	private Map<String, String> mParams;
	private ResponseListener mListener;
	private static final String SET_COOKIE_KEY = "Set-Cookie";
	private static final String COOKIE_KEY = "Cookie";
	private static final String SESSION_COOKIE = "sessionid";
	private String urlGet="";
	/**
	 * No target type is taken. Whatever T the caller declares, the delivered object is always the
	 * response String.
	 */
	public PostObjectRequestStr(String actionUrl, Map<String, String> params,
								ResponseListener listener) {
		super(Request.Method.POST, actionUrl, listener);
		mListener=listener;
		urlGet=actionUrl;
		setShouldCache(false);
		mParams=params;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result;
		try {
			Log.d("PostObjectRequest", "这里开始解析数据");
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			if(urlGet.equals("http://203.0.113.10/awqc/index.php?c=mobile_api&a=oauth")) {
				checkSessionCookie(response.headers);
			}
			// The value is always a String, so the listener must be typed to String or a supertype
			// for onResponse to receive it.
			result = (Response<T>) Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String,String> headers = super.getHeaders();
		Log.d("PostObjectRequest","getHeaders()-->"+headers.size());
		if (headers == null
				|| headers.equals(Collections.emptyMap())) {
			// A new HashMap replaces the immutable default so that the Cookie header can be put
			// into it.
			headers = new HashMap<String, String>();
		}
		//添加cookies
		if(!urlGet.equals("http://203.0.113.10/awqc/index.php?c=mobile_api&a=oauth")) {
			addSessionCookie(headers);
		}
		return headers;
	}
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley encodes this map into the form-urlencoded body.
		return mParams;
	}

	public final void checkSessionCookie(Map<String, String> headers) {
		Log.d("PostObjectRequest","checkSessionCookie()");
		// Saves the raw Set-Cookie value and replaces any earlier one. An absent or empty header
		// keeps the stored cookie.
		if (headers.containsKey(SET_COOKIE_KEY)) {
			String cookie = headers.get(SET_COOKIE_KEY);
			if (cookie.length() > 0) {
				PreferencesUtils.setStringPreferences(CommonUtils.SETTING_NAME,"Cookies",cookie);
				Log.d("checkSessionCookie","cookie-->"+cookie.length());
			}

		}
	}
	/**
	 * 添加cookies到请求头
	 *
	 * @param headers
	 */

	public final void addSessionCookie(Map<String, String> headers) {
		// The empty default means no Cookie header is sent until a reply from that fixed URL has
		// stored one.
		String cookie = PreferencesUtils.getStringPreferences(CommonUtils.SETTING_NAME, "Cookies","");
		Log.d("PostObjectRequest","addSessionCookie()-->cookie"+cookie.length());
		if (cookie.length() > 0) {
			headers.put(COOKIE_KEY, cookie);
		}

	}
}
