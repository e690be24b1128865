/*
 * Presents a horizontal SeekBar standing upright. Width and height are swapped when measuring and
 * on size changes, and the canvas is rotated before drawing. Touches are mapped from the vertical
 * position, so the bottom is 0 and the top is getMax().
 */
package com.belrimex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的 SeekBar（音量）：横向 SeekBar 旋转 -90° 绘制，底部为 0，顶部为 max。
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 宽高对调后测量，绘制时再转回来
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// Swaps the result back, so the view is as tall as the bar is long.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The superclass lays out track and thumb in swapped coordinates, where the bar's length
		// is the view height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		// After the -90 degree rotation the drawing lies above the view; shifting by -height
		// brings it back so that progress grows upward.
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// 对调后的尺寸下重新摆放滑块
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Stops a scrolling parent from taking over a vertical drag on the bar.
			getParent().requestDisallowInterceptTouchEvent(true);
			int available = getHeight() - getPaddingTop() - getPaddingBottom();
			float fromBottom = getHeight() - getPaddingBottom() - event.getY();
			// Example: height 200, padding 10 top and bottom, max 100, touch at y 60. This gives
			// available 180 and fromBottom 130, so 130/180 ≈ 0.72 and progress 72. Touches past
			// either end clamp to 0 or max.
			int progress = Math.round(getMax() * Math.max(0, Math.min(1, fromBottom / available)));
			if (progress != getProgress()) {
				setProgress(progress);
			}
			break;
		}
		return true;
	}
}
