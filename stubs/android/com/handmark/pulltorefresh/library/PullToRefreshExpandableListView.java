/*
 * Creates the wrapped list, adding the header as a non-selectable row ahead of the groups.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Stand-in (see PullToRefreshBase): wraps an ExpandableListView whose first row is the pull-down
 * header.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, View header) {
		ExpandableListView listView = new ExpandableListView(context);
		listView.addHeaderView(header, null, false);
		return listView;
	}
}
