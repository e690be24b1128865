/*
 * Wheel that overrides onSelected to pass both the chosen text and its index to its own listener
 * type; because of that override, a listener set through the base class's setOnSelectListener
 * overload is never called.
 */
package com.belrimex.gundong;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 PickerView 相同的滚轮，选定时同时回调选中项的位置（赛程轮数）。
 */
public class MatchPickerView extends PickerView {
	private onSelectListener mSelectListener;

	public MatchPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	@Override
	protected void onSelected(int position) {
		if (mSelectListener != null) {
			mSelectListener.onSelect(getItem(position), position);
		}
	}

	public interface onSelectListener {
		void onSelect(String text, int position);
	}
}
