/*
 * Custom wheel that draws up to seven rows around the selected index on every frame, sizing and
 * fading each row by its distance from the center line. Finger movement adds to mMoveLen, and each
 * time that offset passes half a row the selection steps by one and the offset shifts back by a
 * row, so mCurrentSelected and mMoveLen together give the scroll position. Row height is set in
 * onSizeChanged, so nothing lines up until the view has been measured.
 */
package com.belrimex.gundong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖排显示字符串，中间一行为选中项，离中间越远字越小越淡。
 * 上下拖动换项，松手后对齐到最近的一项并回调 onSelect；setData / setSelected 不回调。
 */
public class PickerView extends View {
	/** 一屏显示的行数 */
	private static final int VISIBLE_ROWS = 5;

	private List<String> mDataList = new ArrayList<String>();
	/**
	 * Index into mDataList; setSelected does not range-check it, and onDraw skips any row that
	 * falls outside the list.
	 */
	private int mCurrentSelected;
	/** 拖动中选中项偏离中线的距离 */
	private float mMoveLen;
	private float mLastY;
	/**
	 * View height divided by VISIBLE_ROWS; a 250px view gives 50px rows.
	 */
	private float mItemHeight;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener mSelectListener;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> data) {
		mDataList = data;
		mCurrentSelected = 0;
		mMoveLen = 0;
		invalidate();
	}

	public void setSelected(int selected) {
		mCurrentSelected = selected;
		mMoveLen = 0;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/**
	 * 用户选定第 position 项
	 */
	protected void onSelected(int position) {
		if (mSelectListener != null) {
			mSelectListener.onSelect(mDataList.get(position));
		}
	}

	protected String getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mItemHeight = h / (float) VISIBLE_ROWS;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float maxSize = mItemHeight * 0.5f;
		// half = 5 / 2 + 1 = 3, so rows -3 to +3 (seven) are drawn; the extra row at each edge
		// fills the gap that opens while dragging.
		int half = VISIBLE_ROWS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentSelected + i;
			if (index < 0 || index >= mDataList.size()) {
				continue;
			}
			float offset = i * mItemHeight + mMoveLen;
			// 0 在中线，1 在上下边缘
			float scale = Math.max(0, 1 - Math.abs(offset) / centerY);
			// Example with a 250px view: centerY is 125 and rows are 50px, so a row at offset 50
			// gets scale 0.6, text size 25 × (0.6 + 0.24) = 21 and alpha 60 + 117 = 177; the
			// center row gets size 25 and alpha 255.
			mPaint.setTextSize(maxSize * (0.6f + 0.4f * scale));
			mPaint.setColor(0x333333);
			mPaint.setAlpha((int) (60 + 195 * scale));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Subtracting half of ascent plus descent centers the glyphs on the row's middle
			// instead of putting the baseline there.
			float baseline = centerY + offset - (fm.ascent + fm.descent) / 2;
			canvas.drawText(mDataList.get(index), getWidth() / 2f, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDataList.isEmpty()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps parent scroll containers from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastY;
			mLastY = event.getY();
			// 越过半行就换到相邻项，首尾项不再越过
			while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= mItemHeight;
			}
			// With 50px rows, a drag to -30px passes -25, so the next item is selected and the
			// offset becomes 20, drawing the new item 20px below center while it slides up.
			while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += mItemHeight;
			}
			// The clamp keeps the offset within half a row; at the first or last item the loops
			// cannot step further, so the drag stops there instead of running past the end.
			mMoveLen = Math.max(-mItemHeight / 2, Math.min(mItemHeight / 2, mMoveLen));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing snaps to the nearest row by dropping the leftover offset, and onSelected
			// fires even when the selection did not change.
			mMoveLen = 0;
			invalidate();
			onSelected(mCurrentSelected);
			break;
		}
		return true;
	}

	public interface onSelectListener {
		void onSelect(String text);
	}
}
