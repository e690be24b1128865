/*
 * Holds broadcast action strings and mutable static flags shared between screens; the int fields
 * are plain globals that any code reads and writes directly, so their values last for the life of
 * the process and return to these defaults only when it restarts.
 */
package com.belrimex.application;

public class BaseConstants {
	/** 数据变化或重新登录后，列表界面重新加载 */
	public static final String action = "com.belrimex.huihang.action.REFRESH";
	/** 关注状态改变 */
	public static final String action1 = "com.belrimex.huihang.action.CARE_CHANGED";
	/** 选择了优惠券 (CouponInfo, isUseYHQ) */
	public static final String action2 = "com.belrimex.huihang.action.USE_COUPON";

	/** MatchMainActivity当前标签 */
	public static int index = 0;
	/** CompetitionFragment当前标签 */
	public static int index1 = 0;
	/** MainActivity当前标签，0为场地预约 */
	public static int index2 = 0;
	/** 1报名中 0报名时间已过 */
	public static int isguoqi = 1;
	/** 1时onResume不恢复标签 */
	public static int isshowpop = 0;
	/** 报名资格：1可报名 4已报名 0信息未完善 2无该项目俱乐部 3需重新检查 */
	public static int iswanshan = 3;
}
