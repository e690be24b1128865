package com.belrimex.huihang.bean;

/**
 * Filled by Gson (reflection) from the server's pay parameters; the pay screen hands them to WeChat.
 */
public class WXPayInfo {
	private String appid;
	private String noncestr;
	private String partnerid;
	private String prepayid;
	private String sign;
	private String timestamp;

	public String getPrepayid() {
		return prepayid;
	}

	public String getAppid() {
		return appid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getSign() {
		return sign;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
