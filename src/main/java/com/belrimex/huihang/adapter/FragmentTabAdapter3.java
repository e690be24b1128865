/*
 * The empty saveTab means switches still hide, show and notify the extra listener as usual but
 * never write to BaseConstants; the clear flag is ignored.
 */
package com.belrimex.huihang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 我的俱乐部的页签，每次打开都从传入的页开始，不记当前页
 */
public class FragmentTabAdapter3 extends FragmentTabAdapter {

	public FragmentTabAdapter3(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup rgs, int currentTab, boolean clear) {
		super(activity, fragments, containerId, rgs, currentTab, clear);
	}

	@Override
	protected void saveTab(int index) {
	}
}
