package com.belrimex.huihang.bean;

/**
 * The fields are private and there are no accessors, so only reflection can fill or read them.
 */
public class WXPayInfo {
	private String appid;
	private String noncestr;
	private String partnerid;
	private String prepayid;
	private String sign;
	private String timestamp;
}
