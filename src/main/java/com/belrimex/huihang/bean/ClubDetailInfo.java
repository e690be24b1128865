/*
 * Holds one record of string values plus a list of nested member records, all reached through
 * getter and setter pairs with no validation. The list is stored by reference and returned as is,
 * so the outer object and whoever supplied the list share the same instance. Every field starts
 * null, the list included, until its setter runs.
 */
package com.belrimex.huihang.bean;

import java.util.ArrayList;

public class ClubDetailInfo {
	private String club_id;
	private String club_name;
	private String club_photo;
	private String club_wxhm;
	private String club_remark;
	private String club_userid;
	private String user_truename;
	private String user_phone;
	private String club_nownum;
	/**
	 * Flag-like values kept as strings rather than booleans; code testing them has to compare text
	 * with equals and treat null as a separate case, since no default is set.
	 */
	private String userisjoin;
	private String ismyclub;
	/**
	 * Null until setClub_members is called, so callers must check for null before iterating.
	 */
	private ArrayList<Club_members> club_members;
	public String getIsmyclub() {
		return ismyclub;
	}

	public void setIsmyclub(String ismyclub) {
		this.ismyclub = ismyclub;
	}

	public String getUserisjoin() {
		return userisjoin;
	}

	public void setUserisjoin(String userisjoin) {
		this.userisjoin = userisjoin;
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

	public String getClub_userid() {
		return club_userid;
	}

	public void setClub_userid(String club_userid) {
		this.club_userid = club_userid;
	}

	public String getUser_truename() {
		return user_truename;
	}

	public void setUser_truename(String user_truename) {
		this.user_truename = user_truename;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getClub_nownum() {
		return club_nownum;
	}

	public void setClub_nownum(String club_nownum) {
		this.club_nownum = club_nownum;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits through the result change this object.
	 */
	public ArrayList<Club_members> getClub_members() {
		return club_members;
	}

	public void setClub_members(ArrayList<Club_members> club_members) {
		this.club_members = club_members;
	}



	/**
	 * A non-static inner class, so every instance needs an enclosing ClubDetailInfo; creating one
	 * directly takes outer.new Club_members(), and each member keeps a hidden reference to that
	 * outer object.
	 */
	public class Club_members{
		private String club_id;
		private String clubm_userid;
		private String clubm_nikename;
		private String clubm_usertype;
		/**
		 * A separate field from the outer class's user_truename; this getter and setter read and
		 * write only the member's own copy, so setting one never changes the other.
		 */
		private String user_truename;
		private String user_photo;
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
}
