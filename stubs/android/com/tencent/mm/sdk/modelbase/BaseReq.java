package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK, which no registry serves (see WXAPIFactory): a request from WeChat
 * to the app. The stand-in sends none.
 */
public abstract class BaseReq {
}
