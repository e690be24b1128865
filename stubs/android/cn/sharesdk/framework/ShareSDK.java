package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the ShareSDK share service, which no registry serves: hands out the platform of a
 * given name (see Platform).
 */
public class ShareSDK {

	/** Nothing to set up: the platforms need no keys here. */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
