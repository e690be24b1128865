/*
 * Wraps one Toast, built up front from a non-null context, so each show call swaps its text and
 * reshows it instead of stacking new toasts.
 */
package com.belrimex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * 封装后的吐司框
 */
@SuppressLint("ShowToast")
public class ToastHelper {

	private Toast toast;

	public ToastHelper(Context context) {

		if (context == null) {
			throw new NullPointerException("Context can not be null!");
		}
		// The toast is created once here; both show overloads reuse it.
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	// 展示字符串
	public void show(String msg) {
		toast.setText(msg);
		toast.show();
	}

	// 展示资源文件中的字符串
	public void show(int resId) {
		toast.setText(resId);
		toast.show();
	}

}
