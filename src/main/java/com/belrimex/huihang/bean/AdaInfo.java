/*
 * Holds one banner entry. Its fields have getters only, so they are filled by reflection-based
 * parsing and never set in code.
 */
package com.belrimex.huihang.bean;

/**
 * 活动和广告，bz: 0链接 1照片墙活动 2优惠券
 */
public class AdaInfo {
	private String id;
	private String title;
	private String photo;
	private String linkurl;
	private String bz;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPhoto() {
		return photo;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public String getBz() {
		return bz;
	}
}
