package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK, which no registry serves. The device is at the position
 * given by the system properties huihang.lat, huihang.lng and huihang.addr (by default 30.6586,
 * 104.0648, "四川省成都市锦江区", in Chengdu). start() reports it to the registered listeners on the
 * main thread, and again every scanSpan ms until stop().
 */
public class LocationClient {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final Runnable mReport = new Runnable() {
		@Override
		public void run() {
			BDLocation location = new BDLocation(
					Double.parseDouble(System.getProperty("huihang.lat", "30.6586")),
					Double.parseDouble(System.getProperty("huihang.lng", "104.0648")),
					"all".equals(mOption.addrType) ? System.getProperty("huihang.addr", "四川省成都市锦江区") : null);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
			if (mStarted && mOption.scanSpan > 0) {
				mHandler.postDelayed(this, mOption.scanSpan);
			}
		}
	};

	/**
	 * The context is ignored; the library needs it to bind its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (!mStarted) {
			mStarted = true;
			mHandler.post(mReport);
		}
	}

	public boolean isStarted() {
		return mStarted;
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mReport);
	}
}
