package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the ShareSDK share service, which no registry serves: one share target (Wechat,
 * WechatMoments, QQ, QZone). share() logs what is shared and reports it to the listener as done,
 * on the main thread, with a map of the share parameters.
 */
public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	/** The action reported to the listener for share(). */
	private static final int ACTION_SHARE = 9;

	private final String mName;
	private PlatformActionListener mListener;

	Platform(String name) {
		mName = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/**
	 * Never contacts a service: it only logs and always reports onComplete, which the library
	 * calls only on success, else onError or onCancel.
	 */
	public void share(ShareParams params) {
		final HashMap<String, Object> res = new HashMap<String, Object>(params.mValues);
		res.put("platform", mName);
		Log.i("ShareSDK", "share " + res);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mListener.onComplete(Platform.this, ACTION_SHARE, res);
			}
		});
	}

	public static class ShareParams {

		final HashMap<String, Object> mValues = new HashMap<String, Object>();

		public void setTitle(String title) {
			mValues.put("title", title);
		}

		public void setText(String text) {
			mValues.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			mValues.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			mValues.put("url", url);
		}

		public void setTitleUrl(String titleUrl) {
			mValues.put("titleUrl", titleUrl);
		}

		public void setSiteUrl(String siteUrl) {
			mValues.put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			mValues.put("shareType", shareType);
		}
	}
}
