package com.belrimex.huihang.bean;

/**
 * Filled by Gson (reflection) from the server's pay parameters; the pay screens read the prepay id.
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
}
