/*
 * Generic list adapter where getView gets a recycled or new ViewHolder for the single row layout
 * and passes it, together with the item at that position, to the subclass's convert.
 */
package com.belrimex.huihang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一布局的列表适配器：每行用 layoutId 填充，由子类在 convert 中绑定数据。
 * 数据是调用方的列表本身，改动后调用 notifyDataSetChanged 即可。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	private final Context mContext;
	private final List<T> mDatas;
	private final int mLayoutId;

	public CommonAdapter(Context context, List<T> data, int layoutId) {
		mContext = context;
		mDatas = data;
		mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convert runs on every getView, recycled rows included, so it has to set every bound view
		// each time or old values from another item stay visible.
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item);
}
