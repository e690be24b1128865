/*
 * Sends every API request through one shared Volley queue, which is created on first use.
 * getObjectApi and postObjectApi wrap the call in a GET or POST request that parses the reply into
 * the given type, and both pass through add, which sets the timeout policy before queuing.
 */
package com.belrimex.huihang.volley.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.belrimex.application.BaseApplication;
import com.belrimex.huihang.bean.ApiConfig;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 所有接口请求的入口，共用一个请求队列
 */
public class VolleyUtil {
	private static RequestQueue queue;

	private static void add(Request<?> request) {
		// The queue is built from the application context, so it holds no Activity and lives as
		// long as the process.
		if (queue == null) {
			queue = Volley.newRequestQueue(BaseApplication.getInstance().getApplicationContext());
		}
		// 不重发，避免重复提交
		request.setRetryPolicy(new DefaultRetryPolicy(ApiConfig.TimeoutSocket, 0, 1f));
		queue.add(request);
	}

	/**
	 * GET请求，参数已拼在url中；结果按type解析。b: 调用处始终为true，未使用
	 */
	public static <T> void getObjectApi(String url, Type type, boolean b, ResponseListener<T> listener) {
		add(new GetObjectRequest<T>(url, type, listener));
	}

	/** POST表单请求，结果按type解析 */
	public static <T> void postObjectApi(String url, Map<String, String> params, Type type, ResponseListener<T> listener) {
		add(new PostObjectRequest<T>(url, params, type, listener));
	}
}
