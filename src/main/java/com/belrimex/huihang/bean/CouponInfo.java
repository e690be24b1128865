/*
 * Holds one record of string fields plus a boolean flag, with getter and setter pairs, and
 * implements Serializable so the whole object can pass through Java serialization. The boolean is
 * the only primitive field and starts false, while every string field starts null. Amounts are
 * text, so any total or threshold check must parse them first.
 */
package com.belrimex.huihang.bean;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the JVM computes one from the class shape, so any field
 * change breaks reading instances serialized earlier.
 */
public class CouponInfo implements Serializable{
	/**
	 * A primitive boolean, so it defaults to false and can never be null; the accessors isChecked
	 * and setChecked give the JavaBeans property name checked, not isChecked.
	 */
	private boolean isChecked;
	private String vou_id;//卡ID
	private String user_id;//用户ID
	private String user_resid;//用户资源id
	private String vou_amount;//面额
	/**
	 * Kept as text like vou_amount; to compare it with another amount parse both, since as strings
	 * "99.5" ranks above "100" while numerically it is smaller.
	 */
	private String vou_fullamount;//满多少可用
	private String vou_passtime;
	private String vou_picktime;
	private String vou_usetime;//使用时间
	private String vou_remark;//优惠卡名称
	private String vou_type;//使用范围
	private String vou_sellerid;//场馆ID
	private String vou_sellername;//场馆名称
	private String vou_source;//特定范围
	private String vou_state;//使用状态
	
	
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getVou_id() {
		return vou_id;
	}
	public void setVou_id(String vou_id) {
		this.vou_id = vou_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_resid() {
		return user_resid;
	}
	public void setUser_resid(String user_resid) {
		this.user_resid = user_resid;
	}
	public String getVou_amount() {
		return vou_amount;
	}
	public void setVou_amount(String vou_amount) {
		this.vou_amount = vou_amount;
	}
	public String getVou_fullamount() {
		return vou_fullamount;
	}
	public void setVou_fullamount(String vou_fullamount) {
		this.vou_fullamount = vou_fullamount;
	}
	public String getVou_passtime() {
		return vou_passtime;
	}
	public void setVou_passtime(String vou_passtime) {
		this.vou_passtime = vou_passtime;
	}
	public String getVou_picktime() {
		return vou_picktime;
	}
	public void setVou_picktime(String vou_picktime) {
		this.vou_picktime = vou_picktime;
	}
	public String getVou_usetime() {
		return vou_usetime;
	}
	public void setVou_usetime(String vou_usetime) {
		this.vou_usetime = vou_usetime;
	}
	public String getVou_remark() {
		return vou_remark;
	}
	public void setVou_remark(String vou_remark) {
		this.vou_remark = vou_remark;
	}
	public String getVou_type() {
		return vou_type;
	}
	public void setVou_type(String vou_type) {
		this.vou_type = vou_type;
	}
	public String getVou_sellerid() {
		return vou_sellerid;
	}
	public void setVou_sellerid(String vou_sellerid) {
		this.vou_sellerid = vou_sellerid;
	}
	public String getVou_sellername() {
		return vou_sellername;
	}
	public void setVou_sellername(String vou_sellername) {
		this.vou_sellername = vou_sellername;
	}
	public String getVou_source() {
		return vou_source;
	}
	public void setVou_source(String vou_source) {
		this.vou_source = vou_source;
	}
	public String getVou_state() {
		return vou_state;
	}
	public void setVou_state(String vou_state) {
		this.vou_state = vou_state;
	}

}
