/*
 * Three string fields, each exposed by a getter only; the class has no setters and no constructor
 * logic.
 */
package com.belrimex.huihang.bean;

/**
 * 会员卡
 */
public class VipInfo {
	private String seller_name;
	private String card_name;
	private String vip_state;

	public String getSeller_name() {
		return seller_name;
	}

	public String getCard_name() {
		return card_name;
	}

	public String getVip_state() {
		return vip_state;
	}
}
