package com.umeng.analytics;

import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK, which no registry serves: records the events in the log.
 */
public class MobclickAgent {

	/** Records that the user with this account id signed in. */
	public static void onProfileSignIn(String id) {
		Log.i("MobclickAgent", "profile sign-in: " + id);
	}
}
