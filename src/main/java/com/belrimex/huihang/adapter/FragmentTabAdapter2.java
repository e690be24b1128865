/*
 * Goes through the activity constructor of the base class and overrides only saveTab, so each
 * switch overwrites BaseConstants.index2, while the starting page set by the constructor is never
 * recorded.
 */
package com.belrimex.huihang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import com.belrimex.application.BaseConstants;

import java.util.List;

/**
 * 首页底部栏目，当前页记在 BaseConstants.index2
 */
public class FragmentTabAdapter2 extends FragmentTabAdapter {

	public FragmentTabAdapter2(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup rgs, int currentTab, boolean clear) {
		super(activity, fragments, containerId, rgs, currentTab, clear);
	}

	@Override
	protected void saveTab(int index) {
		BaseConstants.index2 = index;
	}
}
