/*
 * One level within a sport: its id, name and remark, with getters only.
 */
package com.belrimex.huihang.bean;

/**
 * 项目的等级
 */
public class GradeLeaveInfo {
	private String grade_id;
	private String grade_name;
	private String grade_remark;

	public String getGrade_id() {
		return grade_id;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public String getGrade_remark() {
		return grade_remark;
	}
}
