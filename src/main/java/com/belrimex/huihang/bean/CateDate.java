/*
 * Holds the list of dates on which one sport at a venue can be booked; it is passed to the order
 * fragment inside a Bundle.
 */
package com.belrimex.huihang.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 场馆某项目可预约的日期
 */
public class CateDate implements Serializable {
	/**
	 * Can be null when the reply leaves the field out.
	 */
	private ArrayList<Datelist> datelist;

	public ArrayList<Datelist> getDatelist() {
		return datelist;
	}

	/**
	 * One bookable day. It must be Serializable as well, because putSerializable writes the whole
	 * list along with the outer object.
	 */
	public static class Datelist implements Serializable {
		private String course_date;
		private String course_week;
		private String seller_id;
		private String cate_id;
		private String cate_name;

		public String getCourse_date() {
			return course_date;
		}

		public String getCourse_week() {
			return course_week;
		}

		public String getSeller_id() {
			return seller_id;
		}

		public String getCate_id() {
			return cate_id;
		}

		public String getCate_name() {
			return cate_name;
		}
	}
}
