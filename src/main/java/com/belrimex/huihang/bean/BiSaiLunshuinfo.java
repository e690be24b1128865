/*
 * Wraps a single round-count string, which starts as "" rather than null.
 */
package com.belrimex.huihang.bean;

public class BiSaiLunshuinfo {
	String plan_number = "";//轮数

	public String getPlan_number() {
		return plan_number;
	}

	public void setPlan_number(String plan_number) {
		this.plan_number = plan_number;
	}
	
}
