/*
 * Holds one activity record as eight string fields, each with a plain getter and setter. Values
 * are stored exactly as given, with no checks or conversion.
 */
package com.belrimex.huihang.bean;

public class ActivityDetail {
	/**
	 * None of these fields has an initializer, so any field that was never set reads as null, not
	 * as an empty string.
	 */
	private String active_id;
	private String active_name;
	/**
	 * The begin and end dates are raw strings, and nothing here parses them or checks that the
	 * begin date comes before the end date.
	 */
	private String active_begindate;
	private String active_enddate;
	private String active_content;
	private String active_reward;
	private String active_sponsor;
	private String active_photo;
	
	
	
	
	public String getActive_id() {
		return active_id;
	}
	public void setActive_id(String active_id) {
		this.active_id = active_id;
	}
	public String getActive_name() {
		return active_name;
	}
	public void setActive_name(String active_name) {
		this.active_name = active_name;
	}
	public String getActive_begindate() {
		return active_begindate;
	}
	public void setActive_begindate(String active_begindate) {
		this.active_begindate = active_begindate;
	}
	public String getActive_enddate() {
		return active_enddate;
	}
	public void setActive_enddate(String active_enddate) {
		this.active_enddate = active_enddate;
	}
	public String getActive_content() {
		return active_content;
	}
	public void setActive_content(String active_content) {
		this.active_content = active_content;
	}
	public String getActive_reward() {
		return active_reward;
	}
	public void setActive_reward(String active_reward) {
		this.active_reward = active_reward;
	}
	public String getActive_sponsor() {
		return active_sponsor;
	}
	public void setActive_sponsor(String active_sponsor) {
		this.active_sponsor = active_sponsor;
	}
	public String getActive_photo() {
		return active_photo;
	}
	public void setActive_photo(String active_photo) {
		this.active_photo = active_photo;
	}
	
	
	
	
}
