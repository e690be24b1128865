/*
 * Row cache for CommonAdapter: a new holder inflates the layout and stores itself in the row's
 * tag, so a recycled convertView gives back the same holder with its child views already found.
 */
package com.belrimex.huihang.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * CommonAdapter 的行缓存：行视图在 tag 里保存自己的 ViewHolder，子控件按 id 查找一次后缓存。
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		// Inflating with the parent but without attaching takes the parent's layout params while
		// leaving it to the list to add the row.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * 复用 convertView 的 ViewHolder，没有时按 layoutId 新建一行
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// Expects any convertView to have been made here; a view from another layout or without
		// this tag would fail the cast or give a null holder.
		ViewHolder holder = convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
		// Updated on every get because a recycled row may now show a different item.
		holder.mPosition = position;
		return holder;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}
}
