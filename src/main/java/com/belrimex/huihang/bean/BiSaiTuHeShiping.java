/*
 * Holds one race media entry, either a video or a photo set, as ten string fields that each start
 * as "". Type, view count and state stay as text, so numeric use requires parsing by the caller.
 */
package com.belrimex.huihang.bean;

public class BiSaiTuHeShiping {
	String  pv_id = "";
	String  race_id = "";
	String  pv_title = "";
	String  pv_url = "";//视频网页地址
	String  pv_description = "";//描述
	/**
	 * The value is the string "1" or "0" as the existing comment lists, and nothing here rejects
	 * other text.
	 */
	String  pv_type = "";//1：视频 ，0套图
	String  pv_addtime = "";//修改时间
	String  pv_addman = "";
	/**
	 * The count is text, so arithmetic on it needs something like Integer.parseInt, which fails on
	 * the empty default.
	 */
	String  pv_num = "";//观看次数
	/**
	 * State uses the same "1" or "0" text convention as pv_type.
	 */
	String  pv_state = "";//状态 1开启 0关闭
	
	public String getPv_id() {
		return pv_id;
	}
	public void setPv_id(String pv_id) {
		this.pv_id = pv_id;
	}
	public String getRace_id() {
		return race_id;
	}
	public void setRace_id(String race_id) {
		this.race_id = race_id;
	}
	public String getPv_title() {
		return pv_title;
	}
	public void setPv_title(String pv_title) {
		this.pv_title = pv_title;
	}
	public String getPv_url() {
		return pv_url;
	}
	public void setPv_url(String pv_url) {
		this.pv_url = pv_url;
	}
	public String getPv_description() {
		return pv_description;
	}
	public void setPv_description(String pv_description) {
		this.pv_description = pv_description;
	}
	public String getPv_type() {
		return pv_type;
	}
	public void setPv_type(String pv_type) {
		this.pv_type = pv_type;
	}
	public String getPv_addtime() {
		return pv_addtime;
	}
	public void setPv_addtime(String pv_addtime) {
		this.pv_addtime = pv_addtime;
	}
	public String getPv_addman() {
		return pv_addman;
	}
	public void setPv_addman(String pv_addman) {
		this.pv_addman = pv_addman;
	}
	public String getPv_num() {
		return pv_num;
	}
	public void setPv_num(String pv_num) {
		this.pv_num = pv_num;
	}
	public String getPv_state() {
		return pv_state;
	}
	public void setPv_state(String pv_state) {
		this.pv_state = pv_state;
	}
}
