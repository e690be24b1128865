package cn.sharesdk.wechat.moments;

/**
 * Stand-in for the ShareSDK share service, which no registry serves: the name of the 微信朋友圈
 * platform, for ShareSDK.getPlatform.
 */
public class WechatMoments {

	/**
	 * Only the name; ShareSDK's WechatMoments is itself a Platform.
	 */
	public static final String NAME = "WechatMoments";
}
