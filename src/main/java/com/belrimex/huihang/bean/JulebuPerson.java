/*
 * Flat record of string fields plus a boolean flag, with getter and setter pairs. Every string
 * starts as "" rather than null and the flag starts false, so a new instance can be displayed or
 * compared without null checks.
 */
package com.belrimex.huihang.bean;

public class JulebuPerson {
	String club_id="";
	String clubm_userid="";
	String clubm_nikename="";
	String clubm_usertype="";
	String user_truename="";
	String user_photo="";
	/**
	 * Its getter is isIscheak, so the bean property name is ischeak; like the string fields it has
	 * no access modifier, so same-package code can change it directly without the setter.
	 */
	boolean ischeak=false;
	public boolean isIscheak() {
		return ischeak;
	}
	public void setIscheak(boolean ischeak) {
		this.ischeak = ischeak;
	}
	public String getClub_id() {
		return club_id;
	}
	public void setClub_id(String club_id) {
		this.club_id = club_id;
	}
	public String getClubm_userid() {
		return clubm_userid;
	}
	public void setClubm_userid(String clubm_userid) {
		this.clubm_userid = clubm_userid;
	}
	public String getClubm_nikename() {
		return clubm_nikename;
	}
	public void setClubm_nikename(String clubm_nikename) {
		this.clubm_nikename = clubm_nikename;
	}
	public String getClubm_usertype() {
		return clubm_usertype;
	}
	public void setClubm_usertype(String clubm_usertype) {
		this.clubm_usertype = clubm_usertype;
	}
	public String getUser_truename() {
		return user_truename;
	}
	public void setUser_truename(String user_truename) {
		this.user_truename = user_truename;
	}
	public String getUser_photo() {
		return user_photo;
	}
	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}
	
}
