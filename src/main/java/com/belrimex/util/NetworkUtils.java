/*
 * Reports connectivity from the application-wide ConnectivityManager; having no active network
 * counts as unavailable.
 */
package com.belrimex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrimex.application.BaseApplication;

public class NetworkUtils {

	/** 当前是否有可用网络 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when nothing is active; the tests set it to null to
		// make this return false.
		return info != null && info.isConnected();
	}
}
