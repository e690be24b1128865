/*
 * Wraps a ListView for the pull-to-refresh base class. It builds the list, registers itself as the
 * list's scroll listener, and reports whether the list sits at its top or bottom edge. When a
 * scroll comes to rest at the bottom edge, it calls onScrollToEnd.
 */
package com.belrimex.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 包裹 ListView 的下拉刷新控件
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context);
		// Without this listener onScrollStateChanged never runs, so the end-of-list call would
		// never be made.
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		View first = listView.getChildAt(0);
		// An empty list has no child and counts as ready. Otherwise position 0 must be the first
		// one visible, with its top not above the top padding.
		return first == null || listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		View last = listView.getChildAt(listView.getChildCount() - 1);
		return last == null || listView.getLastVisiblePosition() == listView.getCount() - 1
				&& last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
			onScrollToEnd();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
