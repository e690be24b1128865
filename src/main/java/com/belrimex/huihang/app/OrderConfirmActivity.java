/*
 * Holds static state for order payment: the raw reply text, and a list of open pages that
 * exitactivity finishes together.
 */
package com.belrimex.huihang.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单支付（ApiConfig.bisai 3 及以上）的页面：json 是最近一次 POST 回复的原文（PostObjectRequest 写入），
 * 支付成功后 WXPayEntryActivity 用 exitactivity() 关闭 activityList 里的页面
 */
public class OrderConfirmActivity {
	public static String json;
	static List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * Every page in the list is finished, and then the list is emptied so that finished activities
	 * are not kept or finished a second time.
	 */
	public static void exitactivity() {
		for (Activity a : activityList) {
			a.finish();
		}
		activityList.clear();
	}
}
