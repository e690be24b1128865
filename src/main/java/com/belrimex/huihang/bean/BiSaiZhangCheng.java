/*
 * Holds one race's rules and details as seventeen string fields, each starting as "" so unset
 * values read as empty text. Dates, limits, flags and car counts are all text, and nothing here
 * parses or cross-checks them. Callers must compare coded fields such as the restriction mode,
 * type and care flag as strings.
 */
package com.belrimex.huihang.bean;

public class BiSaiZhangCheng {
	String race_id = "";
	String race_name = "";
	String race_photo = "";//比赛图片
	/**
	 * race_bmbegindate and race_bmenddate form a second date pair, separate from the race dates
	 * below, and neither pair is checked for order.
	 */
	String race_bmbegindate = "";
	String race_bmenddate = "";
	String race_bsbegindate = "";//比赛起始日期
	String race_bsenddate = "";//比赛结束日期
	String race_sellername = "";
	String race_selleraddr = "";//场地地址
	/**
	 * The code is text, so "0", "1" or "2" must be compared as strings to choose the restriction
	 * mode.
	 */
	String race_bmxz = "";//报名限制，值为0，无限制，1平均排量限制（12XCC+600XCC・人数），2站车人数限制
	String race_reward = "";
	String race_sponsor = "";
	String race_organizer = "";
	/**
	 * This is "0" or "1" as text, and it starts as "" until the server value is set.
	 */
	String useriscare = "";//值为0时 没有被预约，值为1时：已有被预约
	/**
	 * The type codes 1 to 4 listed here arrive as strings, and an unset field reads as "", which
	 * matches none of them.
	 */
	String race_type = "";//比赛类型 1 50456线车 2彩虹线车 3花式车 4耐力车
	/**
	 * The lower and upper limits are separate strings, and nothing checks that race_lownum is not
	 * above race_upnum. An empty value fails Integer.parseInt.
	 */
	String race_lownum = "";//比赛参赛车辆下限
	String race_upnum = "";//比赛参赛车辆上限
	public String getRace_lownum() {
		return race_lownum;
	}
	public void setRace_lownum(String race_lownum) {
		this.race_lownum = race_lownum;
	}
	public String getRace_upnum() {
		return race_upnum;
	}
	public void setRace_upnum(String race_upnum) {
		this.race_upnum = race_upnum;
	}
	public String getRace_type() {
		return race_type;
	}
	public void setRace_type(String race_type) {
		this.race_type = race_type;
	}
	public String getRace_id() {
		return race_id;
	}
	public void setRace_id(String race_id) {
		this.race_id = race_id;
	}
	public String getRace_name() {
		return race_name;
	}
	public void setRace_name(String race_name) {
		this.race_name = race_name;
	}
	public String getRace_photo() {
		return race_photo;
	}
	public void setRace_photo(String race_photo) {
		this.race_photo = race_photo;
	}
	public String getRace_bmbegindate() {
		return race_bmbegindate;
	}
	public void setRace_bmbegindate(String race_bmbegindate) {
		this.race_bmbegindate = race_bmbegindate;
	}
	public String getRace_bmenddate() {
		return race_bmenddate;
	}
	public void setRace_bmenddate(String race_bmenddate) {
		this.race_bmenddate = race_bmenddate;
	}
	public String getRace_bsbegindate() {
		return race_bsbegindate;
	}
	public void setRace_bsbegindate(String race_bsbegindate) {
		this.race_bsbegindate = race_bsbegindate;
	}
	public String getRace_bsenddate() {
		return race_bsenddate;
	}
	public void setRace_bsenddate(String race_bsenddate) {
		this.race_bsenddate = race_bsenddate;
	}
	public String getRace_sellername() {
		return race_sellername;
	}
	public void setRace_sellername(String race_sellername) {
		this.race_sellername = race_sellername;
	}
	public String getRace_selleraddr() {
		return race_selleraddr;
	}
	public void setRace_selleraddr(String race_selleraddr) {
		this.race_selleraddr = race_selleraddr;
	}
	public String getRace_bmxz() {
		return race_bmxz;
	}
	public void setRace_bmxz(String race_bmxz) {
		this.race_bmxz = race_bmxz;
	}
	public String getRace_reward() {
		return race_reward;
	}
	public void setRace_reward(String race_reward) {
		this.race_reward = race_reward;
	}
	public String getRace_sponsor() {
		return race_sponsor;
	}
	public void setRace_sponsor(String race_sponsor) {
		this.race_sponsor = race_sponsor;
	}
	public String getRace_organizer() {
		return race_organizer;
	}
	public void setRace_organizer(String race_organizer) {
		this.race_organizer = race_organizer;
	}
	public String getUseriscare() {
		return useriscare;
	}
	public void setUseriscare(String useriscare) {
		this.useriscare = useriscare;
	}
}
