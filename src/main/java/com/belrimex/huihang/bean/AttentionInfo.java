/*
 * A user profile, plus the careuser_id of the follow record.
 */
package com.belrimex.huihang.bean;

/**
 * 关注的用户
 */
public class AttentionInfo extends UserInfo {
	private String careuser_id;

	public String getCareuser_id() {
		return careuser_id;
	}
}
