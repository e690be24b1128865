/*
 * Reads the screen size in pixels from the display metrics and converts dp to px.
 */
package com.belrimex.pie.ui;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp 换算
 */
public class ScreenUtils {

	/** 屏幕宽度，px */
	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度，px */
	public static int getScreenH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** dp 转 px，四舍五入 */
	public static int dp2px(Context context, float dp) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5 = 28.
		return (int) (dp * dm.density + 0.5f);
	}
}
