/*
 * Flat record of string fields with getter and setter pairs and no logic beyond storing and
 * returning values. It has no nested types, no collections and no initial values, so every getter
 * returns null until its setter has run. Counts, times and flag-like values are all text, so
 * callers parse them before doing arithmetic or ordering.
 */
package com.belrimex.huihang.bean;

public class ClubInfo {
	private String club_id;
	private String club_name;
	private String club_photo;
	private String club_userid;
	private String club_userresid;
	/**
	 * Both counts are text; comparing club_nownum with club_upnum needs numeric parsing first,
	 * since as strings "9" sorts after "10".
	 */
	private String club_upnum;
	private String club_nownum;
	private String cate_id;
	private String cate_name;
	private String club_wxhm;
	private String club_remark;
	private String club_cityid;
	private String club_cityname;
	/**
	 * Stored exactly as received with no date parsing, so any ordering by creation time depends on
	 * every value sharing one fixed-width format.
	 */
	private String club_createtime;
	private String club_state;
	/**
	 * Starts with a capital letter, unlike every other field here; mapping done by field name sees
	 * ClubNameLike, while mapping through the getter and setter sees the bean property
	 * clubNameLike.
	 */
	private String ClubNameLike;
	private String userisjoin;
	private String log_userid;
	private String log_truename;
	private String log_id;
	private String log_userphoto;
	private String log_applytime;
	
	private String log_type;

	

	public String getLog_type() {
		return log_type;
	}
	public void setLog_type(String log_type) {
		this.log_type = log_type;
	}
	public String getLog_id() {
		return log_id;
	}
	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}
	public String getLog_userid() {
		return log_userid;
	}
	public void setLog_userid(String log_userid) {
		this.log_userid = log_userid;
	}
	public String getLog_truename() {
		return log_truename;
	}
	public void setLog_truename(String log_truename) {
		this.log_truename = log_truename;
	}
	public String getLog_userphoto() {
		return log_userphoto;
	}
	public void setLog_userphoto(String log_userphoto) {
		this.log_userphoto = log_userphoto;
	}
	
	public String getLog_applytime() {
		return log_applytime;
	}
	public void setLog_applytime(String log_applytime) {
		this.log_applytime = log_applytime;
	}
	public String getUserisjoin() {
		return userisjoin;
	}
	public void setUserisjoin(String userisjoin) {
		this.userisjoin = userisjoin;
	}
	public String getClubNameLike() {
		return ClubNameLike;
	}
	/**
	 * Needs no this. prefix because the parameter clubNameLike differs in case from the field
	 * ClubNameLike; if the parameter were renamed to match the field exactly, the assignment would
	 * set the parameter to itself and leave the field unchanged.
	 */
	public void setClubNameLike(String clubNameLike) {
		ClubNameLike = clubNameLike;
	}
	public String getClub_id() {
		return club_id;
	}
	public void setClub_id(String club_id) {
		this.club_id = club_id;
	}
	public String getClub_name() {
		return club_name;
	}
	public void setClub_name(String club_name) {
		this.club_name = club_name;
	}
	public String getClub_photo() {
		return club_photo;
	}
	public void setClub_photo(String club_photo) {
		this.club_photo = club_photo;
	}
	public String getClub_userid() {
		return club_userid;
	}
	public void setClub_userid(String club_userid) {
		this.club_userid = club_userid;
	}
	public String getClub_userresid() {
		return club_userresid;
	}
	public void setClub_userresid(String club_userresid) {
		this.club_userresid = club_userresid;
	}
	public String getClub_upnum() {
		return club_upnum;
	}
	public void setClub_upnum(String club_upnum) {
		this.club_upnum = club_upnum;
	}
	public String getClub_nownum() {
		return club_nownum;
	}
	public void setClub_nownum(String club_nownum) {
		this.club_nownum = club_nownum;
	}
	public String getCate_id() {
		return cate_id;
	}
	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}
	public String getCate_name() {
		return cate_name;
	}
	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}
	public String getClub_wxhm() {
		return club_wxhm;
	}
	public void setClub_wxhm(String club_wxhm) {
		this.club_wxhm = club_wxhm;
	}
	public String getClub_remark() {
		return club_remark;
	}
	public void setClub_remark(String club_remark) {
		this.club_remark = club_remark;
	}
	public String getClub_cityid() {
		return club_cityid;
	}
	public void setClub_cityid(String club_cityid) {
		this.club_cityid = club_cityid;
	}
	public String getClub_cityname() {
		return club_cityname;
	}
	public void setClub_cityname(String club_cityname) {
		this.club_cityname = club_cityname;
	}
	public String getClub_createtime() {
		return club_createtime;
	}
	public void setClub_createtime(String club_createtime) {
		this.club_createtime = club_createtime;
	}
	public String getClub_state() {
		return club_state;
	}
	public void setClub_state(String club_state) {
		this.club_state = club_state;
	}
	
	
}
