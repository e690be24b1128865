package cn.sharesdk.tencent.qq;

/**
 * Stand-in for the ShareSDK share service, which no registry serves: the name of the QQ
 * platform, for ShareSDK.getPlatform.
 */
public class QQ {

	/**
	 * Only the name; ShareSDK's QQ is itself a Platform.
	 */
	public static final String NAME = "QQ";
}
