package com.belrimex.huihang.bean;

/**
 * 关注的用户
 */
public class AttentionInfo {
	private String careuser_id;
	private String user_name;
	private String user_photo;
	private String user_sex;
	private String user_age;

	public String getCareuser_id() {
		return careuser_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_photo() {
		return user_photo;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public String getUser_age() {
		return user_age;
	}
}
