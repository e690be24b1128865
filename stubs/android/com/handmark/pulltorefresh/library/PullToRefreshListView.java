package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Stand-in (see PullToRefreshBase): wraps a ListView whose row 0 is the pull-down header, so item
 * positions in its listeners start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, View header) {
		ListView listView = new ListView(context);
		listView.addHeaderView(header, null, false);
		return listView;
	}
}
