package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK, which no registry serves (see WXAPIFactory).
 */
public interface IWXAPI {

	/** Passes the answer that the intent brings from WeChat to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	/** Hands a request (a payment) to WeChat, which answers the app's .wxapi entry screen. */
	boolean sendReq(BaseReq req);
}
