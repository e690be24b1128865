/*
 * Holds three values; the library's fix also reports getLocType and more.
 */
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK, which no registry serves (see LocationClient): one position
 * fix, with its address only when the option asked for it.
 */
public class BDLocation {

	private final double mLatitude;
	private final double mLongitude;
	private final String mAddrStr;

	BDLocation(double latitude, double longitude, String addrStr) {
		mLatitude = latitude;
		mLongitude = longitude;
		mAddrStr = addrStr;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getAddrStr() {
		return mAddrStr;
	}
}
