/*
 * Holds one string value and a list of per-person records, each record being a set of string
 * properties with getters and setters. The list starts as an empty ArrayList, so getFzuserlist
 * returns a usable list until a setter replaces it. The getter hands out the live list and the
 * setter stores the caller's list itself, so after either call both sides work on the same list.
 */
package com.belrimex.huihang.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名约战人员列表
 * 
 */
public class YuezhanPersonListInfo {
	String isfillresult = "";
	/**
	 * Elements are instances of the inner class detial, so each one is bound to some
	 * YuezhanPersonListInfo instance.
	 */
	List<detial> fzuserlist = new ArrayList<YuezhanPersonListInfo.detial>();

	public String getIsfillresult() {
		return isfillresult;
	}

	public void setIsfillresult(String isfillresult) {
		this.isfillresult = isfillresult;
	}

	public List<detial> getFzuserlist() {
		return fzuserlist;
	}

	/**
	 * Keeps the passed reference; null is accepted, after which getFzuserlist returns null.
	 */
	public void setFzuserlist(List<detial> fzuserlist) {
		this.fzuserlist = fzuserlist;
	}

	/**
	 * A non-static inner class, so code outside this class can create one only through an
	 * enclosing instance, as in outer.new detial(); every field starts as "".
	 */
	public class detial {
		String fz_yzid = "";
		String fz_userid = "";
		String fz_userresid = "";
		String fz_username = "";
		String fz_usersex = "";
		String fz_userphoto = "";
		String fz_userphone = "";
		String fz_usertype = "";
		String fz_puttime = "";
		/**
		 * This fz_state belongs to each listed record and is separate from any field of the
		 * enclosing object.
		 */
		String fz_state = "";
		String fz_opreatetime = "";
		String fz_result = "";
		String fz_filltime = "";

		public String getFz_yzid() {
			return fz_yzid;
		}

		public void setFz_yzid(String fz_yzid) {
			this.fz_yzid = fz_yzid;
		}

		public String getFz_userid() {
			return fz_userid;
		}

		public void setFz_userid(String fz_userid) {
			this.fz_userid = fz_userid;
		}

		public String getFz_userresid() {
			return fz_userresid;
		}

		public void setFz_userresid(String fz_userresid) {
			this.fz_userresid = fz_userresid;
		}

		public String getFz_username() {
			return fz_username;
		}

		public void setFz_username(String fz_username) {
			this.fz_username = fz_username;
		}

		public String getFz_usersex() {
			return fz_usersex;
		}

		public void setFz_usersex(String fz_usersex) {
			this.fz_usersex = fz_usersex;
		}

		public String getFz_userphoto() {
			return fz_userphoto;
		}

		public void setFz_userphoto(String fz_userphoto) {
			this.fz_userphoto = fz_userphoto;
		}

		public String getFz_userphone() {
			return fz_userphone;
		}

		public void setFz_userphone(String fz_userphone) {
			this.fz_userphone = fz_userphone;
		}

		public String getFz_usertype() {
			return fz_usertype;
		}

		public void setFz_usertype(String fz_usertype) {
			this.fz_usertype = fz_usertype;
		}

		public String getFz_puttime() {
			return fz_puttime;
		}

		public void setFz_puttime(String fz_puttime) {
			this.fz_puttime = fz_puttime;
		}

		public String getFz_state() {
			return fz_state;
		}

		public void setFz_state(String fz_state) {
			this.fz_state = fz_state;
		}

		public String getFz_opreatetime() {
			return fz_opreatetime;
		}

		public void setFz_opreatetime(String fz_opreatetime) {
			this.fz_opreatetime = fz_opreatetime;
		}

		public String getFz_result() {
			return fz_result;
		}

		public void setFz_result(String fz_result) {
			this.fz_result = fz_result;
		}

		public String getFz_filltime() {
			return fz_filltime;
		}

		/**
		 * Like every setter in the record, stores the value as given, so null replaces the empty
		 * default.
		 */
		public void setFz_filltime(String fz_filltime) {
			this.fz_filltime = fz_filltime;
		}

	}

}
