/*
 * A user's profile as received from the server. Every field, counts and rates included, is a
 * string with a getter only, so any numeric use needs parsing first. It is Serializable so a
 * profile can travel in Intent extras; AttentionInfo and LocalData build on it.
 */
package com.belrimex.huihang.bean;

import com.belrimex.util.LoginUtil;

import java.io.Serializable;

/**
 * 用户资料
 */
public class UserInfo implements Serializable {
	private String user_name;
	private String user_photo;
	private String user_sex;
	private String user_age;
	private String user_height;
	private String user_fevorate;
	private String user_hobby;
	private String user_honor;
	private String user_score;
	private String user_phone;
	private String user_truename;
	private String user_identitycard;
	private String user_identityphoto;
	private String user_issmrz;
	/**
	 * Win rate and the win, loss and draw counts are kept as the server sends them; they are the
	 * kind of values a donut chart of wins, losses and draws takes once they are converted.
	 */
	private String user_winrate;
	private String user_winnum;
	private String user_failnum;
	private String user_drawnum;
	private String isusercare;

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

	public String getUser_height() {
		return user_height;
	}

	public String getUser_fevorate() {
		return user_fevorate;
	}

	public String getUser_hobby() {
		return user_hobby;
	}

	public String getUser_honor() {
		return user_honor;
	}

	public String getUser_score() {
		return user_score;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public String getUser_truename() {
		return user_truename;
	}

	public String getUser_identitycard() {
		return user_identitycard;
	}

	public String getUser_identityphoto() {
		return user_identityphoto;
	}

	public String getUser_issmrz() {
		return user_issmrz;
	}

	public String getUser_winrate() {
		return user_winrate;
	}

	public String getUser_winnum() {
		return user_winnum;
	}

	public String getUser_failnum() {
		return user_failnum;
	}

	public String getUser_drawnum() {
		return user_drawnum;
	}

	public String getIsusercare() {
		return isusercare;
	}

	/** 本机是否已登录(保存有token) */
	public boolean isLogin() {
		return LoginUtil.isLogin();
	}
}
