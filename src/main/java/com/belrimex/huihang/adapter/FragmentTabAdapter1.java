/*
 * Calls the protected base constructor with the host's child FragmentManager, so the page
 * fragments are tied to the host fragment's lifecycle; the clear argument is accepted but never
 * read.
 */
package com.belrimex.huihang.adapter;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.belrimex.application.BaseConstants;

import java.util.List;

/**
 * 嵌在 Fragment 里的页签（比赛页）：子 Fragment 放在宿主 Fragment 的 ChildFragmentManager 中，
 * 当前页记在 BaseConstants.index1。
 */
public class FragmentTabAdapter1 extends FragmentTabAdapter {

	public FragmentTabAdapter1(Fragment fragment, List<Fragment> fragments, int containerId, RadioGroup rgs, int currentTab, boolean clear) {
		super(fragment.getChildFragmentManager(), fragments, containerId, rgs, currentTab);
	}

	@Override
	protected void saveTab(int index) {
		BaseConstants.index1 = index;
	}
}
