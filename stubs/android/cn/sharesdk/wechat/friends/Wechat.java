package cn.sharesdk.wechat.friends;

/**
 * Stand-in for the ShareSDK share service, which no registry serves: the name of the 微信好友
 * platform, for ShareSDK.getPlatform.
 */
public class Wechat {

	/**
	 * Only the name; ShareSDK's Wechat is itself a Platform.
	 */
	public static final String NAME = "Wechat";
}
