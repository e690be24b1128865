/*
 * A sport paired with the user's level name in it.
 */
package com.belrimex.huihang.bean;

/**
 * 我的项目等级
 */
public class MyGradeInfo {
	private String cate_id;
	private String cate_name;
	private String grade_name;

	public String getCate_id() {
		return cate_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public String getGrade_name() {
		return grade_name;
	}
}
