/*
 * Wraps a single String value, user_isopen, behind a plain getter and setter.
 */
package com.belrimex.huihang.bean;

public class UserIsOpen {
	private String user_isopen;

	public String getUser_isopen() {
		return user_isopen;
	}

	public void setUser_isopen(String user_isopen) {
		this.user_isopen = user_isopen;
	}
	
}
