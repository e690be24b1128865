/*
 * Generic reply envelope that Gson fills by field name; callers compare rescode with "00" before
 * they read data, and show msg otherwise.
 */
package com.belrimex.base;

/**
 * 接口返回的统一结构，rescode "00"为成功
 */
public class DataResult<T> {
	private String rescode;
	private String msg;
	private String totlecount;
	private T data;

	public String getRescode() {
		return rescode;
	}

	public String getMsg() {
		return msg;
	}

	public String getTotlecount() {
		return totlecount;
	}

	public T getData() {
		return data;
	}

}
