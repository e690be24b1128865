/*
 * Holds one listing as seventeen String fields: fifteen prefixed yz_ (id, title, seller name and
 * area name, yytime, sex, agerange, heightrange, grade, main user id, resid, name and photo, type,
 * state), plus fz_state and yz_putnum. Each has a plain getter and setter with no checks. Nothing
 * here overrides equals or hashCode, so two instances with the same values still compare by
 * identity.
 */
package com.belrimex.huihang.bean;

public class YueZhanInfo {
	/**
	 * All fields start null, and no setter rejects null or empty input.
	 */
	private String   yz_id;
	private String   yz_title;
	private String   yz_sellername;
	private String   yz_sellerareaname;
	private String   yz_yytime;
	private String   yz_sex;
	private String   yz_agerange;
	private String   yz_heightrange;
	private String   yz_grade;
	private String   yz_mainuserid;
	private String   yz_mainuserresid;
	private String   yz_mainusername;
	private String   yz_mainuserphoto;
	private String   yz_type;
	private String   yz_state;
	
	/**
	 * The only field without the yz_ prefix. It shares its name with SubMitResult's fz_state, and
	 * its getter and setter work like the rest.
	 */
	private String   fz_state;
	/**
	 * Stored as a String, so using it as a number needs Integer.parseInt or similar. That parsing
	 * must handle null and non-numeric text.
	 */
	private String   yz_putnum; //报名人数
	
	
	
	
	
	
	
	
	
	
	
	
	public String getYz_putnum() {
		return yz_putnum;
	}
	public void setYz_putnum(String yz_putnum) {
		this.yz_putnum = yz_putnum;
	}
	public String getFz_state() {
		return fz_state;
	}
	public void setFz_state(String fz_state) {
		this.fz_state = fz_state;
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
	public String getYz_grade() {
		return yz_grade;
	}
	public void setYz_grade(String yz_grade) {
		this.yz_grade = yz_grade;
	}
	public String getYz_mainuserid() {
		return yz_mainuserid;
	}
	public void setYz_mainuserid(String yz_mainuserid) {
		this.yz_mainuserid = yz_mainuserid;
	}
	public String getYz_mainuserresid() {
		return yz_mainuserresid;
	}
	public void setYz_mainuserresid(String yz_mainuserresid) {
		this.yz_mainuserresid = yz_mainuserresid;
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
	public String getYz_type() {
		return yz_type;
	}
	public void setYz_type(String yz_type) {
		this.yz_type = yz_type;
	}
	public String getYz_state() {
		return yz_state;
	}
	public void setYz_state(String yz_state) {
		this.yz_state = yz_state;
	}
	
	
	
	
	
}
