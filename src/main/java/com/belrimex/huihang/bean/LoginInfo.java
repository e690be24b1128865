/*
 * The login reply: the token and the user id.
 */
package com.belrimex.huihang.bean;

/**
 * 登录结果
 */
public class LoginInfo {
	private String token;
	private String userid;

	public String getToken() {
		return token;
	}

	public String getUserid() {
		return userid;
	}
}
