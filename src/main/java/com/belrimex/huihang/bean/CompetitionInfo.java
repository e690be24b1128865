/*
 * Flat record of string fields exposed through getter and setter pairs, with no constructor logic,
 * validation or derived values. Every field starts null and keeps whatever text is set, so numeric
 * and state values have to be parsed or compared by the caller.
 */
package com.belrimex.huihang.bean;

public class CompetitionInfo {
	private String race_id;
	private String race_name;
	private String race_type;
	private String race_sellername;
	private String race_selleraddr;
	private String race_photo;
	private String race_state;
	private String cate_id;
	private String cate_name;
	/**
	 * A flag-like value kept as a string; test it with equals against the expected text and handle
	 * null, as it has no default.
	 */
	private String race_isuse;
	/**
	 * The upper and lower limits are stored independently and nothing here keeps race_lownum at or
	 * below race_upnum; to check that order parse both first, since as strings "16" sorts before
	 * "2".
	 */
	private String race_upnum;
	private String race_lownum;
	private String racebm_state;
	
	public String getRacebm_state() {
		return racebm_state;
	}
	public void setRacebm_state(String racebm_state) {
		this.racebm_state = racebm_state;
	}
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
	public String getRace_isuse() {
		return race_isuse;
	}
	public void setRace_isuse(String race_isuse) {
		this.race_isuse = race_isuse;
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
	public String getRace_type() {
		return race_type;
	}
	public void setRace_type(String race_type) {
		this.race_type = race_type;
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
	public String getRace_photo() {
		return race_photo;
	}
	public void setRace_photo(String race_photo) {
		this.race_photo = race_photo;
	}
	public String getRace_state() {
		return race_state;
	}
	public void setRace_state(String race_state) {
		this.race_state = race_state;
	}
	
}
