/*
 * Sends a Volley form POST with the given parameters, decodes the reply as text and maps it with
 * Gson into the caller's type. The result goes to one listener, which handles both success and
 * errors. The reply from one fixed URL supplies the session cookie, which is saved in shared
 * preferences. Every other POST sends that cookie back through getHeaders, while the request to
 * that URL is sent without it. The raw reply text is also written into static fields of three
 * activities.
 */
package com.belrimex.huihang.volley.net;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.belrimex.huihang.app.BiSaiZhifuactivity;
import com.belrimex.huihang.app.OrderConfirmActivity;
import com.belrimex.huihang.app.PayMoneyActivity;
import com.belrimex.util.CommonUtils;
import com.belrimex.util.PreferencesUtils;
import com.belrimex.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PostObjectRequest<T> extends Request<T> {
	private static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd";
	private Gson mGson;
	private Type mClazz;
	/** post请求参数*/
	private Map<String, String> mParams;
	private ResponseListener mListener;
	private static final String SET_COOKIE_KEY = "Set-Cookie";
	private static final String COOKIE_KEY = "Cookie";
	private static final String SESSION_COOKIE = "sessionid";
	private String urlGet="";
	/**
	 * params becomes the form body through getParams. Caching is off, so each POST reaches the
	 * server.
	 */
	public PostObjectRequest(String actionUrl, Map<String, String> params,Type clazz,
			ResponseListener listener) {
		super(Request.Method.POST, actionUrl, listener);
		mListener=listener;
		mGson=new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		mClazz=clazz;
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
			// These static fields are overwritten by every POST response, before parsing and even
			// when parsing later fails. They therefore hold the most recent reply of any
			// PostObjectRequest.
			PayMoneyActivity.json=jsonString;
			BiSaiZhifuactivity.json=jsonString;
			OrderConfirmActivity.json=jsonString;
			Log.d("PostObjectRequest", "response.headers-->"+response.headers.containsKey("Set-Cookie"));
			T obj = PostObjectRequest.fromJson(jsonString, mClazz, DEFAULT_DATE_PATTERN);
			// Same rule as the GET request: an empty body gives a successful null, and a non-empty
			// body that cannot be mapped gives a ParseError.
			if (obj == null && !StringUtils.isEmpty(jsonString)) {
				return Response.error(new ParseError(response));
			}
			// This is an exact equals match, so the cookie is captured only from that precise URL.
			if(urlGet.equals("http://203.0.113.10/awqc/index.php?c=mobile_api&a=oauth")) {
				checkSessionCookie(response.headers);
			}
			result = Response.success(obj, HttpHeaderParser.parseCacheHeaders(response));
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
                     // super.getHeaders() returns an immutable empty map by default, so it is
                     // replaced before the cookie is added.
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
             // Volley URL-encodes this map as the request body. A null or empty map sends no body.
             return mParams;
     }
	/**
	 * Json to Object
	 * 
	 * @param json
	 * @param classtype
	 * @param datePattern
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, Type classtype,
			String datePattern) {
		// Empty json returns null without calling Gson. A Gson failure is printed and also returns
		// null.
		T result = null;
		if (!StringUtils.isEmpty(json)) {
			GsonBuilder builder = new GsonBuilder();
			builder.setDateFormat(StringUtils.isEmpty(datePattern) ? DEFAULT_DATE_PATTERN
					: datePattern);
			Gson gson = builder.create();
			try {
				result = gson.fromJson(json, classtype);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}
/** 
 * 检查并缓存cookies
 * 
 * @param headers
 */
	public final void checkSessionCookie(Map<String, String> headers) {
		Log.d("PostObjectRequest","checkSessionCookie()");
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
		String cookie = PreferencesUtils.getStringPreferences(CommonUtils.SETTING_NAME, "Cookies","");
		Log.d("PostObjectRequest","addSessionCookie()-->cookie"+cookie.length());
		if (cookie.length() > 0) {
			headers.put(COOKIE_KEY, cookie);
		}

	}
}
