/*
 * A plain data holder of 28 string properties, each with its own getter and setter and no logic
 * between them. Every field starts as an empty string, so an instance that is never filled returns
 * "" rather than null from every getter. Nothing is validated or converted here: counts, amounts
 * and times are kept as raw text, and any parsing is left to the caller.
 */
package com.belrimex.huihang.bean;

/**
 * 约战详情
 * 
 */
public class YuezhanDetialInfo {
	/**
	 * Fields have package access, so code in the same package can read or write them without the
	 * accessors; the empty-string default lasts only until something assigns null.
	 */
	String yz_id = "";
	String yz_title = "";
	String yz_type = "";
	/**
	 * The yz_mainuser* and yz_fightuser* groups each keep an id, a name and a photo value as
	 * separate strings, and nothing here keeps a name consistent with its id.
	 */
	String yz_mainuserid = "";
	String yz_mainusername = "";
	String yz_mainuserphoto = "";
	/**
	 * Though named like flags, yz_isqd, isyzfz and yz_isyy are strings, so any test on them is a
	 * text comparison.
	 */
	String yz_isqd = "";
	String yz_fightuserid = "";
	String yz_fightusername = "";
	String yz_fightuserphoto = "";
	String yz_state = "";
	String yz_sellername = "";
	String yz_sellerareaname = "";
	String yz_yytime = "";
	/**
	 * yz_joinnum and yz_money are strings, so numeric use needs parsing, and Integer.parseInt on
	 * the "" default throws NumberFormatException.
	 */
	String yz_joinnum = "";
	String yz_money = "";
	String yz_remark = "";
	String yz_sex = "";
	String yz_agerange = "";
	String yz_heightrange = "";
	String yz_paytype = "";
	String yz_grade = "";
	/**
	 * Independent of yz_state: setting one never changes the other.
	 */
	String fz_state = "";
	String isyzfz = "";
	String yz_isyy = "";
	String user_phone="";

	String yz_neednum = "";// 匹配人数
	String yz_cateid = "";// 分类id

	public String getYz_cateid() {

		return yz_cateid;
	}

	/**
	 * Stores the argument as given, including null, which replaces the empty-string default; every
	 * setter in this class behaves the same way.
	 */
	public void setYz_cateid(String yz_cateid) {
		this.yz_cateid = yz_cateid;
	}

	public String getYz_neednum() {
		return yz_neednum;
	}

	public void setYz_neednum(String yz_neednum) {
		this.yz_neednum = yz_neednum;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getYz_isyy() {
		return yz_isyy;
	}

	public void setYz_isyy(String yz_isyy) {
		this.yz_isyy = yz_isyy;
	}

	public String getIsyzfz() {
		return isyzfz;
	}

	public void setIsyzfz(String isyzfz) {
		this.isyzfz = isyzfz;
	}

	public String getYz_id() {
		return yz_id;
	}

	public void setYz_id(String yz_id) {
		this.yz_id = yz_id;
	}

	public String getYz_title() {
		return yz_title;
	}

	public void setYz_title(String yz_title) {
		this.yz_title = yz_title;
	}

	public String getYz_type() {
		return yz_type;
	}

	public void setYz_type(String yz_type) {
		this.yz_type = yz_type;
	}

	public String getYz_mainuserid() {
		return yz_mainuserid;
	}

	public void setYz_mainuserid(String yz_mainuserid) {
		this.yz_mainuserid = yz_mainuserid;
	}

	public String getYz_mainusername() {
		return yz_mainusername;
	}

	public void setYz_mainusername(String yz_mainusername) {
		this.yz_mainusername = yz_mainusername;
	}

	public String getYz_mainuserphoto() {
		return yz_mainuserphoto;
	}

	public void setYz_mainuserphoto(String yz_mainuserphoto) {
		this.yz_mainuserphoto = yz_mainuserphoto;
	}

	public String getYz_isqd() {
		return yz_isqd;
	}

	public void setYz_isqd(String yz_isqd) {
		this.yz_isqd = yz_isqd;
	}

	public String getYz_fightuserid() {
		return yz_fightuserid;
	}

	public void setYz_fightuserid(String yz_fightuserid) {
		this.yz_fightuserid = yz_fightuserid;
	}

	public String getYz_fightusername() {
		return yz_fightusername;
	}

	public void setYz_fightusername(String yz_fightusername) {
		this.yz_fightusername = yz_fightusername;
	}

	public String getYz_fightuserphoto() {
		return yz_fightuserphoto;
	}

	public void setYz_fightuserphoto(String yz_fightuserphoto) {
		this.yz_fightuserphoto = yz_fightuserphoto;
	}

	public String getYz_state() {
		return yz_state;
	}

	public void setYz_state(String yz_state) {
		this.yz_state = yz_state;
	}

	public String getYz_sellername() {
		return yz_sellername;
	}

	public void setYz_sellername(String yz_sellername) {
		this.yz_sellername = yz_sellername;
	}

	public String getYz_sellerareaname() {
		return yz_sellerareaname;
	}

	public void setYz_sellerareaname(String yz_sellerareaname) {
		this.yz_sellerareaname = yz_sellerareaname;
	}

	public String getYz_yytime() {
		return yz_yytime;
	}

	public void setYz_yytime(String yz_yytime) {
		this.yz_yytime = yz_yytime;
	}

	public String getYz_joinnum() {
		return yz_joinnum;
	}

	public void setYz_joinnum(String yz_joinnum) {
		this.yz_joinnum = yz_joinnum;
	}

	public String getYz_money() {
		return yz_money;
	}

	public void setYz_money(String yz_money) {
		this.yz_money = yz_money;
	}

	public String getYz_remark() {
		return yz_remark;
	}

	public void setYz_remark(String yz_remark) {
		this.yz_remark = yz_remark;
	}

	public String getYz_sex() {
		return yz_sex;
	}

	public void setYz_sex(String yz_sex) {
		this.yz_sex = yz_sex;
	}

	public String getYz_agerange() {
		return yz_agerange;
	}

	public void setYz_agerange(String yz_agerange) {
		this.yz_agerange = yz_agerange;
	}

	public String getYz_heightrange() {
		return yz_heightrange;
	}

	public void setYz_heightrange(String yz_heightrange) {
		this.yz_heightrange = yz_heightrange;
	}

	public String getYz_paytype() {
		return yz_paytype;
	}

	public void setYz_paytype(String yz_paytype) {
		this.yz_paytype = yz_paytype;
	}

	public String getYz_grade() {
		return yz_grade;
	}

	public void setYz_grade(String yz_grade) {
		this.yz_grade = yz_grade;
	}

	public String getFz_state() {
		return fz_state;
	}

	public void setFz_state(String fz_state) {
		this.fz_state = fz_state;
	}

}
