/*
 * Turns each fling of the Gallery into one arrow-key step, so a swipe moves exactly one item
 * whatever its speed.
 */
package com.belrimex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 广告轮播：一次滑动只翻一页，而不是按手势速度滑过多页。
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向右滑看上一页，向左滑看下一页
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		// super.onFling is never called, so the Gallery's own velocity scroll does not happen.
		return true;
	}
}
