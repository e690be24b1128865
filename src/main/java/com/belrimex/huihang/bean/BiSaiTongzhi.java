/*
 * Holds one race notice as ten string fields, each starting as "" so unset values read as empty
 * text rather than null. Flags such as the deleted marker and the read state are kept as strings,
 * so callers compare text rather than numbers.
 */
package com.belrimex.huihang.bean;

public class BiSaiTongzhi {
	String notice_id = "";
	String notice_raceid = "";
	String notice_title = "";//标题
	String notice_remark = "";
	String notice_content = "";
	/**
	 * The type is stored as given, and nothing here restricts it to a set of values.
	 */
	String notice_type = "";
	String notice_isdel = "";
	/**
	 * The date stays a raw string and is never parsed here.
	 */
	String notice_createtime = "";//公告发布日期
	String notice_creator = "";
	/**
	 * Because this is a string, a check for unread must compare against "0", not the int 0.
	 */
	String notice_state = "";//是否阅读过，0未阅读
	public String getNotice_id() {
		return notice_id;
	}
	public void setNotice_id(String notice_id) {
		this.notice_id = notice_id;
	}
	public String getNotice_raceid() {
		return notice_raceid;
	}
	public void setNotice_raceid(String notice_raceid) {
		this.notice_raceid = notice_raceid;
	}
	public String getNotice_title() {
		return notice_title;
	}
	public void setNotice_title(String notice_title) {
		this.notice_title = notice_title;
	}
	public String getNotice_remark() {
		return notice_remark;
	}
	public void setNotice_remark(String notice_remark) {
		this.notice_remark = notice_remark;
	}
	public String getNotice_content() {
		return notice_content;
	}
	public void setNotice_content(String notice_content) {
		this.notice_content = notice_content;
	}
	public String getNotice_type() {
		return notice_type;
	}
	public void setNotice_type(String notice_type) {
		this.notice_type = notice_type;
	}
	public String getNotice_isdel() {
		return notice_isdel;
	}
	public void setNotice_isdel(String notice_isdel) {
		this.notice_isdel = notice_isdel;
	}
	public String getNotice_createtime() {
		return notice_createtime;
	}
	public void setNotice_createtime(String notice_createtime) {
		this.notice_createtime = notice_createtime;
	}
	public String getNotice_creator() {
		return notice_creator;
	}
	public void setNotice_creator(String notice_creator) {
		this.notice_creator = notice_creator;
	}
	public String getNotice_state() {
		return notice_state;
	}
	public void setNotice_state(String notice_state) {
		this.notice_state = notice_state;
	}
}
