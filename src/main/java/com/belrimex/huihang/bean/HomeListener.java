/*
 * Reports Home key presses by listening for the system broadcast that closes system dialogs. It
 * reads the broadcast's reason extra and calls the listener's short-press or long-press method.
 * startWatch and stopWatch register and unregister the receiver on the context given in the
 * constructor, so each stopWatch must follow a startWatch.
 */
package com.belrimex.huihang.bean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听Home键：系统关闭对话框的广播，reason为homekey(短按)或recentapps(长按)
 */
public class HomeListener {
	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	private Context mContext;
	private OnHomePressedListener mListener;

	/**
	 * A broadcast is ignored when no listener is set or when it has no reason; any other reason
	 * value is ignored as well.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
			if (mListener == null || reason == null) {
				return;
			}
			if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
				mListener.onHomePressed();
			} else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
				mListener.onHomeLongPressed();
			}
		}
	};

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	public HomeListener(Context context) {
		mContext = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
	}

	public void startWatch() {
		mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	/**
	 * Android throws IllegalArgumentException when asked to unregister a receiver that is not
	 * registered, so calling this before startWatch, or twice, fails.
	 */
	public void stopWatch() {
		mContext.unregisterReceiver(mReceiver);
	}
}
