/*
 * Carries one ad record as six string fields with paired accessors. Implementing Serializable lets
 * Java serialization write an instance, for example as an Intent extra.
 */
package com.belrimex.huihang.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing a field changes it. Unset fields read as null.
 */
public class AdInfo implements Serializable{
	private String ad_id;
	private String ad_title;
	private String ad_photo;
	private String ad_type;
	private String ad_keyword;
	private String ad_linkurl;
	public String getAd_id() {
		return ad_id;
	}
	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}
	public String getAd_title() {
		return ad_title;
	}
	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}
	public String getAd_photo() {
		return ad_photo;
	}
	public void setAd_photo(String ad_photo) {
		this.ad_photo = ad_photo;
	}
	public String getAd_type() {
		return ad_type;
	}
	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}
	public String getAd_keyword() {
		return ad_keyword;
	}
	public void setAd_keyword(String ad_keyword) {
		this.ad_keyword = ad_keyword;
	}
	public String getAd_linkurl() {
		return ad_linkurl;
	}
	public void setAd_linkurl(String ad_linkurl) {
		this.ad_linkurl = ad_linkurl;
	}
}
