package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK, which no registry serves (see WXAPIFactory).
 */
public interface IWXAPI {

	/** Passes the answer that the intent brings from WeChat to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
