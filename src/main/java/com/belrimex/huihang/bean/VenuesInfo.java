/*
 * Adds two string fields to SellerInfo, readable through getters only, with no setters.
 */
package com.belrimex.huihang.bean;

/**
 * 场馆列表项：商家信息加主图和距离(米)
 */
public class VenuesInfo extends SellerInfo {
	private String seller_mainphoto;
	private String distance;

	public String getSeller_mainphoto() {
		return seller_mainphoto;
	}

	public String getDistance() {
		return distance;
	}
}
