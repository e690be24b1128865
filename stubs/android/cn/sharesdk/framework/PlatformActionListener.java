package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for the ShareSDK share service, which no registry serves (see Platform): the outcome of
 * an action on a platform.
 */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable throwable);

	void onCancel(Platform platform, int action);
}
