/*
 * A city's ID and name, with getters only.
 */
package com.belrimex.huihang.bean;

/**
 * 城市
 */
public class CityInfo {
	private String ID;
	private String CityName;

	public String getID() {
		return ID;
	}

	public String getCityName() {
		return CityName;
	}
}
