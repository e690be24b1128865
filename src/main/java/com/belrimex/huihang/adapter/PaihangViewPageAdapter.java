/*
 * Pages a prepared list of views. Each page object is the View itself, added to the container when
 * it is instantiated and removed when it is destroyed.
 */
package com.belrimex.huihang.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PaihangViewPageAdapter extends PagerAdapter {
	List<View> viewlist;
	LayoutInflater inflater;
	List<View> viewlist_zong = new ArrayList<View>();

	public PaihangViewPageAdapter(List<View> list, LayoutInflater inflater,
			List<View> listzong) {
		this.viewlist = list;
		this.inflater = inflater;
		this.viewlist_zong = listzong;
	}

	@Override
	public int getCount() {
		return viewlist.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * With exactly two pages, position 2 is removed using the view at index 2 of the second list.
	 * Every other case removes the view at that position in the page list.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		if (viewlist.size() == 2) {
			if (position == 2) {
				container.removeView(viewlist_zong.get(position));
			} else {
				container.removeView(viewlist.get(position));
			}
		} else {
			container.removeView(viewlist.get(position));
		}

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View v = viewlist.get(position);

		container.addView(v);
		return v;

	}

}
