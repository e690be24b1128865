/*
 * Holds the current user as one shared instance that is created on first use.
 */
package com.belrimex.huihang.bean;

/**
 * 本机保存的当前用户
 */
public class LocalData {
	private static LocalData instance;
	/**
	 * Never null: it starts as an empty UserInfo, and getUserInfo always returns this same object.
	 */
	private UserInfo userInfo = new UserInfo();

	/**
	 * synchronized so that two threads asking at the same time cannot create two instances.
	 */
	public static synchronized LocalData getInstance() {
		if (instance == null) {
			instance = new LocalData();
		}
		return instance;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
