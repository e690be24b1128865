/*
 * Groups a name string with a list of nested records whose fields are all strings, each reached
 * through getter and setter pairs. The name starts as an empty string and the list starts null, so
 * a fresh object reports "" for the name but null for the list. Nested records start with every
 * field set to "", so their getters return null only if a setter was given null.
 */
package com.belrimex.huihang.bean;

import java.util.ArrayList;

public class JiFenNangInfo {
	String point_groupname="";
	/**
	 * Has no access modifier, so other classes in this package can read or replace the list
	 * directly, bypassing setJflist.
	 */
	ArrayList<JFlist> jflist;
	public String getPoint_groupname() {
		return point_groupname;
	}
	public void setPoint_groupname(String point_groupname) {
		this.point_groupname = point_groupname;
	}
	public ArrayList<JFlist> getJflist() {
		return jflist;
	}
	public void setJflist(ArrayList<JFlist> jflist) {
		this.jflist = jflist;
	}





	/**
	 * A non-static inner class, so each record needs an enclosing JiFenNangInfo and is created
	 * with outer.new JFlist() when built directly.
	 */
	public class JFlist{
		String point_id="";
		String point_raceid="";//赛事ID
		String point_racetype="";//赛事类型
		String point_joinid="";//赛事报名会员id
		String point_joinname="";//赛事报名会员名称
		/**
		 * Win, draw and loss counts are text defaulting to "", and Integer.parseInt("") throws
		 * NumberFormatException, so records whose counts were never set must be handled before the
		 * counts are added up.
		 */
		String point_winnum="";//赛果中的赢
		String point_drawnum="";//赛果中的平
		String point_failnum="";//赛果中的输
		String point_score="";//赛果的比分
		String point_lose="";
		String point_jsq="";
		/**
		 * Shares its name with the outer class's field and hides it inside JFlist; this getter and
		 * setter touch only the item's own copy, so setting the outer name changes no list item,
		 * and the reverse holds too.
		 */
		String point_groupname="";//积分集名称
		String point_goal="";//进球数
		
		public String getPoint_goal() {
			return point_goal;
		}
		public void setPoint_goal(String point_goal) {
			this.point_goal = point_goal;
		}
		public String getPoint_id() {
			return point_id;
		}
		public void setPoint_id(String point_id) {
			this.point_id = point_id;
		}
		public String getPoint_raceid() {
			return point_raceid;
		}
		public void setPoint_raceid(String point_raceid) {
			this.point_raceid = point_raceid;
		}
		public String getPoint_racetype() {
			return point_racetype;
		}
		public void setPoint_racetype(String point_racetype) {
			this.point_racetype = point_racetype;
		}
		public String getPoint_joinid() {
			return point_joinid;
		}
		public void setPoint_joinid(String point_joinid) {
			this.point_joinid = point_joinid;
		}
		public String getPoint_joinname() {
			return point_joinname;
		}
		public void setPoint_joinname(String point_joinname) {
			this.point_joinname = point_joinname;
		}
		public String getPoint_winnum() {
			return point_winnum;
		}
		public void setPoint_winnum(String point_winnum) {
			this.point_winnum = point_winnum;
		}
		public String getPoint_drawnum() {
			return point_drawnum;
		}
		public void setPoint_drawnum(String point_drawnum) {
			this.point_drawnum = point_drawnum;
		}
		public String getPoint_failnum() {
			return point_failnum;
		}
		public void setPoint_failnum(String point_failnum) {
			this.point_failnum = point_failnum;
		}
		public String getPoint_score() {
			return point_score;
		}
		public void setPoint_score(String point_score) {
			this.point_score = point_score;
		}
		public String getPoint_lose() {
			return point_lose;
		}
		public void setPoint_lose(String point_lose) {
			this.point_lose = point_lose;
		}
		public String getPoint_jsq() {
			return point_jsq;
		}
		public void setPoint_jsq(String point_jsq) {
			this.point_jsq = point_jsq;
		}
		public String getPoint_groupname() {
			return point_groupname;
		}
		public void setPoint_groupname(String point_groupname) {
			this.point_groupname = point_groupname;
		}
		
	}
}
