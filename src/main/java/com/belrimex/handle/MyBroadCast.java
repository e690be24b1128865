/*
 * Forwards each broadcast it receives to up to two optional callbacks held in fields. One callback
 * takes no arguments and the other gets the received Intent. Callers register them through the
 * setters, and any callback left unset is skipped.
 */
package com.belrimex.handle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadCast extends BroadcastReceiver {

	OnRefreshInterfaceListener mOnRefreshInterfaceListener;
	OnRefreshInterfaceListener1 mOnRefreshInterfaceListener1;

	/**
	 * The context is not kept, so this constructor behaves like the no-argument one.
	 */
	public MyBroadCast(Context context) {

	}

	public MyBroadCast() {

	}

	/**
	 * The no-argument callback runs before the Intent callback, and each one runs only when it is
	 * set.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (mOnRefreshInterfaceListener != null) {

			mOnRefreshInterfaceListener.OnRefreshInterface();
		}
		if (mOnRefreshInterfaceListener1 != null) {

			mOnRefreshInterfaceListener1.OnRefreshInterface(intent);
		}

	}

	public OnRefreshInterfaceListener getOnRefreshListener() {
		return mOnRefreshInterfaceListener;
	}

	public void setOnRefreshListener(
			OnRefreshInterfaceListener onRefreshListener) {
		this.mOnRefreshInterfaceListener = onRefreshListener;
	}

	public interface OnRefreshInterfaceListener {

		public void OnRefreshInterface();
	}

	public OnRefreshInterfaceListener1 getOnRefreshListener1() {
		return mOnRefreshInterfaceListener1;
	}

	public void setOnRefreshListener1(
			OnRefreshInterfaceListener1 onRefreshListener) {
		this.mOnRefreshInterfaceListener1 = onRefreshListener;
	}

	public interface OnRefreshInterfaceListener1 {

		public void OnRefreshInterface(Intent intent);
	}

}
