/*
 * Holds one order's details as eight String fields: a check code, an order date, course begin and
 * end times, a detail state, seller id and name, and a user id. Each field has a plain getter and
 * setter.
 */
package com.belrimex.huihang.bean;

public class VoucherInfo {
	/**
	 * No defaults: every field is null until its setter runs. Times and state stay as strings, so
	 * any date math or state comparison must parse them first.
	 */
	private String order_ckcode;
	private String order_date;
	private String course_begintime;
	private String course_endtime;
	private String order_detailstate;
	private String seller_id;
	private String order_userid;
	private String seller_name;
	
	
	public String getSeller_name() {
		return seller_name;
	}
	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}
	public String getOrder_ckcode() {
		return order_ckcode;
	}
	public void setOrder_ckcode(String order_ckcode) {
		this.order_ckcode = order_ckcode;
	}
	public String getOrder_date() {
		return order_date;
	}
	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}
	public String getCourse_begintime() {
		return course_begintime;
	}
	public void setCourse_begintime(String course_begintime) {
		this.course_begintime = course_begintime;
	}
	public String getCourse_endtime() {
		return course_endtime;
	}
	public void setCourse_endtime(String course_endtime) {
		this.course_endtime = course_endtime;
	}
	public String getOrder_detailstate() {
		return order_detailstate;
	}
	public void setOrder_detailstate(String order_detailstate) {
		this.order_detailstate = order_detailstate;
	}
	public String getSeller_id() {
		return seller_id;
	}
	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}
	public String getOrder_userid() {
		return order_userid;
	}
	public void setOrder_userid(String order_userid) {
		this.order_userid = order_userid;
	}
	
	
}
