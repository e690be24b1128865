package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK, which no registry serves (see WXAPIFactory): WeChat's answer to a
 * request. errCode: 0 done, -1 error, -2 cancelled by the user.
 */
public class BaseResp {

	public int errCode;
}
