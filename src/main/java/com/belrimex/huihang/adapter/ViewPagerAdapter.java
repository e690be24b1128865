/*
 * Pager adapter over a fixed list of ready-made views: the page object is the view itself, which
 * is why isViewFromObject compares by identity. The context argument is not kept.
 */
package com.belrimex.huihang.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 页面就是传入的现成 View：显示时加入容器，销毁时移出。
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<? extends View> views;

	public ViewPagerAdapter(Context context, List<? extends View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, so the pager must have removed it through destroyItem
		// before it is instantiated again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
