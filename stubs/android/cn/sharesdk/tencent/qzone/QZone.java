package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for the ShareSDK share service, which no registry serves: the name of the QQ空间
 * platform, for ShareSDK.getPlatform.
 */
public class QZone {

	/**
	 * Only the name; ShareSDK's QZone is itself a Platform.
	 */
	public static final String NAME = "QZone";
}
