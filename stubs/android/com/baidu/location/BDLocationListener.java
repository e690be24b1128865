package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK, which no registry serves (see LocationClient): receives
 * each position fix.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
