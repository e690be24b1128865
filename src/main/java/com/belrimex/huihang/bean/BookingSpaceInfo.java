/*
 * Holds one record of string values plus a list of nested per-item records, all reached through
 * getter and setter pairs that store and return a field with no checks or conversion. The outer
 * object keeps the list reference passed to setSapcelist and hands that same reference back from
 * getSapcelist, so changes made through either side are seen by both. Every value, including
 * counts and prices, is kept as a String and no field, outer or nested, has an initial value. Any
 * arithmetic or comparison must therefore parse the text first and cope with null.
 */
package com.belrimex.huihang.bean;

import java.util.ArrayList;

public class BookingSpaceInfo {
	/**
	 * Times are kept as text in whatever format they arrive in; comparing them as strings orders
	 * them correctly only when every value uses the same fixed-width form, since "8:00" sorts
	 * after "18:00" while "08:00" sorts before it.
	 */
	private String course_begintime;
	private String course_endtime;
	private String temp_id;
	private String seller_id;
	private String sellercate_id;
	private String temp_week;
	private String temp_begintime;
	private String temp_endtime;
	private String temp_state;
	/**
	 * Null until setSapcelist is called, so code that loops over getSapcelist() must check for
	 * null as well as for an empty list.
	 */
	private ArrayList<Sapcelist> sapcelist;
	/**
	 * A non-static inner class, so each instance is tied to an enclosing BookingSpaceInfo; code
	 * creating one directly must write outer.new Sapcelist(), and each item holds a hidden
	 * reference that keeps its outer object reachable.
	 */
	public class Sapcelist{
		private String course_id;
		private String space_id;
		private String space_name;
		/**
		 * The count fields hold text such as "3"; Integer.parseInt throws NumberFormatException on
		 * null or non-numeric text, so unset counts must be handled before parsing.
		 */
		private String course_allnum;
		private String course_halfnum;
		private String course_onenum;
		private String course_state;
		private String space_isall;
		private String space_ishalf;
		private String space_isone;
		private String space_state;
		/**
		 * The six price strings are stored exactly as given with no decimal format imposed, so a
		 * value like "12.50" has to be parsed, for example with new BigDecimal, before it is
		 * summed or compared with another price.
		 */
		private String course_allprice;
		private String course_allvipprice;
		private String course_halfprice;
		private String course_halfvipprice;
		private String course_oneprice;
		private String course_onevipprice;
		private String course_upnum;
		private String space_photo;
		public String getSpace_photo() {
			return space_photo;
		}
		public void setSpace_photo(String space_photo) {
			this.space_photo = space_photo;
		}
		public String getCourse_id() {
			return course_id;
		}
		public void setCourse_id(String course_id) {
			this.course_id = course_id;
		}
		public String getSpace_id() {
			return space_id;
		}
		public void setSpace_id(String space_id) {
			this.space_id = space_id;
		}
		public String getSpace_name() {
			return space_name;
		}
		public void setSpace_name(String space_name) {
			this.space_name = space_name;
		}
		public String getCourse_allnum() {
			return course_allnum;
		}
		public void setCourse_allnum(String course_allnum) {
			this.course_allnum = course_allnum;
		}
		public String getCourse_halfnum() {
			return course_halfnum;
		}
		public void setCourse_halfnum(String course_halfnum) {
			this.course_halfnum = course_halfnum;
		}
		public String getCourse_onenum() {
			return course_onenum;
		}
		public void setCourse_onenum(String course_onenum) {
			this.course_onenum = course_onenum;
		}
		public String getCourse_state() {
			return course_state;
		}
		public void setCourse_state(String course_state) {
			this.course_state = course_state;
		}
		public String getSpace_isall() {
			return space_isall;
		}
		public void setSpace_isall(String space_isall) {
			this.space_isall = space_isall;
		}
		public String getSpace_ishalf() {
			return space_ishalf;
		}
		public void setSpace_ishalf(String space_ishalf) {
			this.space_ishalf = space_ishalf;
		}
		public String getSpace_isone() {
			return space_isone;
		}
		public void setSpace_isone(String space_isone) {
			this.space_isone = space_isone;
		}
		public String getSpace_state() {
			return space_state;
		}
		public void setSpace_state(String space_state) {
			this.space_state = space_state;
		}
		public String getCourse_allprice() {
			return course_allprice;
		}
		public void setCourse_allprice(String course_allprice) {
			this.course_allprice = course_allprice;
		}
		public String getCourse_allvipprice() {
			return course_allvipprice;
		}
		public void setCourse_allvipprice(String course_allvipprice) {
			this.course_allvipprice = course_allvipprice;
		}
		public String getCourse_halfprice() {
			return course_halfprice;
		}
		public void setCourse_halfprice(String course_halfprice) {
			this.course_halfprice = course_halfprice;
		}
		public String getCourse_halfvipprice() {
			return course_halfvipprice;
		}
		public void setCourse_halfvipprice(String course_halfvipprice) {
			this.course_halfvipprice = course_halfvipprice;
		}
		public String getCourse_oneprice() {
			return course_oneprice;
		}
		public void setCourse_oneprice(String course_oneprice) {
			this.course_oneprice = course_oneprice;
		}
		public String getCourse_onevipprice() {
			return course_onevipprice;
		}
		public void setCourse_onevipprice(String course_onevipprice) {
			this.course_onevipprice = course_onevipprice;
		}
		public String getCourse_upnum() {
			return course_upnum;
		}
		public void setCourse_upnum(String course_upnum) {
			this.course_upnum = course_upnum;
		}
		
		
	}
	public String getCourse_begintime() {
		return course_begintime;
	}
	public void setCourse_begintime(String course_begintime) {
		this.course_begintime = course_begintime;
	}
	public String getCourse_endtime() {
		return course_endtime;
	}
	public void setCourse_endtime(String course_endtime) {
		this.course_endtime = course_endtime;
	}
	public String getTemp_id() {
		return temp_id;
	}
	public void setTemp_id(String temp_id) {
		this.temp_id = temp_id;
	}
	public String getSeller_id() {
		return seller_id;
	}
	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}
	public String getSellercate_id() {
		return sellercate_id;
	}
	public void setSellercate_id(String sellercate_id) {
		this.sellercate_id = sellercate_id;
	}
	public String getTemp_week() {
		return temp_week;
	}
	public void setTemp_week(String temp_week) {
		this.temp_week = temp_week;
	}
	public String getTemp_begintime() {
		return temp_begintime;
	}
	public void setTemp_begintime(String temp_begintime) {
		this.temp_begintime = temp_begintime;
	}
	public String getTemp_endtime() {
		return temp_endtime;
	}
	public void setTemp_endtime(String temp_endtime) {
		this.temp_endtime = temp_endtime;
	}
	public String getTemp_state() {
		return temp_state;
	}
	public void setTemp_state(String temp_state) {
		this.temp_state = temp_state;
	}
	/**
	 * Returns the stored list itself, not a copy, so adding or removing items through the result
	 * changes this object.
	 */
	public ArrayList<Sapcelist> getSapcelist() {
		return sapcelist;
	}
	/**
	 * Keeps the caller's list rather than copying it, so later edits to that list show up here.
	 */
	public void setSapcelist(ArrayList<Sapcelist> sapcelist) {
		this.sapcelist = sapcelist;
	}
	
}
