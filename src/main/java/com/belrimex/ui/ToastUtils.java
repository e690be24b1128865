/*
 * Shows messages through one static Toast shared across the process. newInstance creates it lazily
 * from the first context it receives and reuses it afterwards. Every show overload calls
 * newInstance first, then sets the text and shows it. The overloads that take a status string also
 * treat "01" as a signal to open LoginActivity, and each one clears a different amount of stored
 * login state before doing so.
 */
package com.belrimex.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.belrimex.application.BaseApplication;
import com.belrimex.huihang.app.LoginActivity;
import com.belrimex.util.LoginUtil;

public class ToastUtils {
	private static Toast toast;

	/**
	 * Later contexts are only null-checked; the toast keeps the context it was first built with.
	 */
	public static Toast newInstance(Context context) {

		if (context == null) {
			throw new NullPointerException("Context can not be null!");
		}
		if (null == toast) {
			toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
			
		}
		return toast;
	}

	// 展示字符串
	public static void show(Context c, String msg) {
		newInstance(c);
		toast.setText(msg);
		toast.show();
	}
	
	public static void show(String msg){
		newInstance(BaseApplication.getInstance().getApplicationContext());
		toast.setText(msg);
		toast.show();
	}

	// 展示字符串，状态为 "01" 时清除登录信息并跳转到登录页
	public static void show(Context c, String resId, String statu) {
		newInstance(c);
		toast.setText(resId);
		toast.show();

		// statu must be non-null because equals is called on it. On "01" this overload also closes
		// activities through exitactivity and wipes both token and resid, then launches login from
		// c.
		if (statu.equals("01")) {
			BaseApplication.getInstance().exitactivity();
			LoginUtil.saveToken("");
			LoginUtil.saveResid("");
			Intent intent = new Intent();
			intent.setClass(c, LoginActivity.class);
			c.startActivity(intent);
		}
	}
	
	public static void show(String resId, String statu) {
		newInstance(BaseApplication.getInstance().getApplicationContext());
		toast.setText(resId);
		toast.show();

		if (statu.equals("01")) {
			LoginUtil.saveToken("");
			Intent intent = new Intent();
			intent.setClass(BaseApplication.getInstance().getApplicationContext(), LoginActivity.class);
			// NEW_TASK is needed because the launch comes from the application context rather than
			// an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("modify", false);
			BaseApplication.getInstance().getApplicationContext().startActivity(intent);
		}
	}
	
	

	public static void show(String resId, String statu, boolean isDelLast) {
		newInstance(BaseApplication.getInstance().getApplicationContext());
		toast.setText(resId);
		toast.show();

		if (statu.equals("01")) {
			Intent intent = new Intent();
			intent.setClass(BaseApplication.getInstance()
					.getApplicationContext(), LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("modify", false);
			intent.putExtra("isDelLast", isDelLast);
			BaseApplication.getInstance().getApplicationContext()
					.startActivity(intent);
		}
	}

}
