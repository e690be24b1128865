/*
 * Holds one booking entry as Strings: course content and space name, count and prices, booking
 * type, check flag and code, course begin and end times, and two preset labels. Value-based equals
 * and hashCode cover all thirteen fields. Two entries built from the same values therefore match
 * in HashSet lookups or List.contains, while any single differing field separates them.
 */
package com.belrimex.huihang.bean;

public class YuYueInfo {
	
	/**
	 * 课程的对象
	 */
	private String content;
	private String space_name;
	private String courseid;
	/**
	 * 预约对象
	 */
	private String num;
	private String price;
	private String totleprice;
	private String ydtype; //预约方式
	private String ischeck;
	/**
	 * Starts as an empty string rather than null, unlike the other booking fields. It stays
	 * non-null unless a setter stores null.
	 */
	private String ckcode="";
	
	private String course_begintime;
	private String course_endtime;
	
	/**
	 * Both are preset to fixed Chinese labels and have setters. They also feed equals and
	 * hashCode, so changing either one on an instance makes it differ from an otherwise identical
	 * entry.
	 */
	private String sanke="散客";
	private String quanchang="全场";
	
	
	
	public String getSanke() {
		return sanke;
	}
	public void setSanke(String sanke) {
		this.sanke = sanke;
	}
	public String getQuanchang() {
		return quanchang;
	}
	public void setQuanchang(String quanchang) {
		this.quanchang = quanchang;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSpace_name() {
		return space_name;
	}
	public void setSpace_name(String space_name) {
		this.space_name = space_name;
	}
	
	
	public String getCourseid() {
		return courseid;
	}
	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTotleprice() {
		return totleprice;
	}
	public void setTotleprice(String totleprice) {
		this.totleprice = totleprice;
	}
	public String getYdtype() {
		return ydtype;
	}
	public void setYdtype(String ydtype) {
		this.ydtype = ydtype;
	}
	public String getIscheck() {
		return ischeck;
	}
	public void setIscheck(String ischeck) {
		this.ischeck = ischeck;
	}
	public String getCkcode() {
		return ckcode;
	}
	public void setCkcode(String ckcode) {
		this.ckcode = ckcode;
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


	/**
	 * Folds every field in the same alphabetical order that equals checks them, each step being
	 * result = 31 * result + the field's hash, with null adding 0. The fields are mutable, so
	 * changing any of them while the object is a HashMap key or HashSet member changes its hash
	 * and later lookups miss it. Set all values before inserting.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ckcode == null) ? 0 : ckcode.hashCode());
		result = prime * result + ((content == null) ? 0 : content.hashCode());
		result = prime
				* result
				+ ((course_begintime == null) ? 0 : course_begintime.hashCode());
		result = prime
				* result
				+ ((course_endtime == null) ? 0 : course_endtime.hashCode());
		result = prime * result
				+ ((courseid == null) ? 0 : courseid.hashCode());
		result = prime * result
				+ ((ischeck == null) ? 0 : ischeck.hashCode());
		result = prime * result + ((num == null) ? 0 : num.hashCode());
		result = prime * result + ((price == null) ? 0 : price.hashCode());
		result = prime * result
				+ ((quanchang == null) ? 0 : quanchang.hashCode());
		result = prime * result + ((sanke == null) ? 0 : sanke.hashCode());
		result = prime * result
				+ ((space_name == null) ? 0 : space_name.hashCode());
		result = prime * result
				+ ((totleprice == null) ? 0 : totleprice.hashCode());
		result = prime * result + ((ydtype == null) ? 0 : ydtype.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance is never equal to a plain
		// YuYueInfo even with identical fields.
		if (getClass() != obj.getClass())
			return false;
		YuYueInfo other = (YuYueInfo) obj;
		// Each field uses the same null-safe pattern: both null passes, one null fails, otherwise
		// String.equals decides.
		if (ckcode == null) {
			if (other.ckcode != null)
				return false;
		} else if (!ckcode.equals(other.ckcode))
			return false;
		if (content == null) {
			if (other.content != null)
				return false;
		} else if (!content.equals(other.content))
			return false;
		if (course_begintime == null) {
			if (other.course_begintime != null)
				return false;
		} else if (!course_begintime.equals(other.course_begintime))
			return false;
		if (course_endtime == null) {
			if (other.course_endtime != null)
				return false;
		} else if (!course_endtime.equals(other.course_endtime))
			return false;
		if (courseid == null) {
			if (other.courseid != null)
				return false;
		} else if (!courseid.equals(other.courseid))
			return false;
		if (ischeck == null) {
			if (other.ischeck != null)
				return false;
		} else if (!ischeck.equals(other.ischeck))
			return false;
		// For example, two entries equal in every field except num, "1" versus "2", return false
		// here and never reach the price check.
		if (num == null) {
			if (other.num != null)
				return false;
		} else if (!num.equals(other.num))
			return false;
		if (price == null) {
			if (other.price != null)
				return false;
		} else if (!price.equals(other.price))
			return false;
		if (quanchang == null) {
			if (other.quanchang != null)
				return false;
		} else if (!quanchang.equals(other.quanchang))
			return false;
		if (sanke == null) {
			if (other.sanke != null)
				return false;
		} else if (!sanke.equals(other.sanke))
			return false;
		if (space_name == null) {
			if (other.space_name != null)
				return false;
		} else if (!space_name.equals(other.space_name))
			return false;
		if (totleprice == null) {
			if (other.totleprice != null)
				return false;
		} else if (!totleprice.equals(other.totleprice))
			return false;
		if (ydtype == null) {
			if (other.ydtype != null)
				return false;
		} else if (!ydtype.equals(other.ydtype))
			return false;
		return true;
	}
	
	
}
