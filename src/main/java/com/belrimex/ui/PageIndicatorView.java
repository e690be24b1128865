/*
 * Draws one dot per page, each 3 dp in radius with 8 dp gaps, centred in the view. The dot at
 * mCurrentPage is opaque white and the rest are half-transparent. The page count drives the
 * measured width, so setTotalPage requests layout while setCurrentPage only redraws.
 */
package com.belrimex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 广告轮播下方的圆点：一页一个点，当前页为白色，其余半透明，整排居中。
 */
public class PageIndicatorView extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final float mSpace;
	private int mTotalPage;
	private int mCurrentPage;

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mSpace = 8 * density;
	}

	public void setTotalPage(int totalPage) {
		mTotalPage = totalPage;
		requestLayout();
		invalidate();
	}

	public void setCurrentPage(int currentPage) {
		mCurrentPage = currentPage;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example at density 1 with 5 pages: 5 × 6 + 4 × 8 = 62 px plus horizontal padding. Zero
		// pages measures 0 wide because of the max.
		int w = (int) (mTotalPage * 2 * mRadius + Math.max(0, mTotalPage - 1) * mSpace) + getPaddingLeft() + getPaddingRight();
		int h = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = mTotalPage * 2 * mRadius + (mTotalPage - 1) * mSpace;
		// x starts at the centre of the first dot, with the row centred in the whole width. A
		// current page outside 0..mTotalPage-1 leaves every dot dim.
		float x = (getWidth() - width) / 2 + mRadius;
		float y = getHeight() / 2f;
		for (int i = 0; i < mTotalPage; i++) {
			mPaint.setColor(i == mCurrentPage ? Color.WHITE : 0x80ffffff);
			canvas.drawCircle(x, y, mRadius, mPaint);
			x += 2 * mRadius + mSpace;
		}
	}
}
