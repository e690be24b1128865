/*
 * Holds an order id and the online payment amount, both as strings. Each starts as "", so the
 * getters return empty text rather than null until a setter is called.
 */
package com.belrimex.huihang.bean;

public class BiSaiBaoming {
	String bmorderid = "";
	String racebm_onlinepay = "";//在线付款金额

	public String getRacebm_onlinepay() {
		return racebm_onlinepay;
	}

	public void setRacebm_onlinepay(String racebm_onlinepay) {
		this.racebm_onlinepay = racebm_onlinepay;
	}

	public String getBmorderid() {
		return bmorderid;
	}

	public void setBmorderid(String bmorderid) {
		this.bmorderid = bmorderid;
	}
}
