/*
 * Describes one booked session. Most fields can only be set, and only courseid and totleprice can
 * be read back. All values, even amounts and counts, are strings, so whatever builds the object
 * must format the numbers.
 */
package com.belrimex.huihang.bean;

/**
 * 预约的场次，按字段名转成json提交
 */
public class CourseListInfo {
	private String courseid;
	private String num;
	private String ydtype;
	private String price;
	/**
	 * Read back through getTotleprice; it is kept as a string like the other fields.
	 */
	private String totleprice;
	private String ischeck;

	public String getCourseid() {
		return courseid;
	}

	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setYdtype(String ydtype) {
		this.ydtype = ydtype;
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

	public void setIscheck(String ischeck) {
		this.ischeck = ischeck;
	}
}
