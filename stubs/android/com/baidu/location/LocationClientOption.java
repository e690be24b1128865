package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK, which no registry serves (see LocationClient): the request
 * options. GPS and the coordinate type change nothing here, since the device's position is given
 * in bd09ll already.
 */
public class LocationClientOption {

	int scanSpan;
	String addrType;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes; 0 gives a single fix. */
	public void setScanSpan(int scanSpan) {
		// Any positive span repeats here; Baidu repeats only at 1000 ms or more.
		this.scanSpan = scanSpan;
	}

	/** "all" adds the address to each fix. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
