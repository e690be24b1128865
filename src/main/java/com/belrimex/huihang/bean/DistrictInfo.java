/*
 * A district's ID and name. It has setters so it can be built in code, and it is Serializable so
 * it can be passed between screens.
 */
package com.belrimex.huihang.bean;

import java.io.Serializable;

/**
 * 区县
 */
public class DistrictInfo implements Serializable {
	private String ID;
	private String DistrictName;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getDistrictName() {
		return DistrictName;
	}

	public void setDistrictName(String DistrictName) {
		this.DistrictName = DistrictName;
	}
}
