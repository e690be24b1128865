/*
 * Connects a RadioGroup to a set of Fragments in one container. The constructor removes fragments
 * already in that container, adds the starting one, checks its button and only then starts
 * listening. Each later check hides the current fragment and shows or adds the chosen one in a
 * single transaction, updates currentTab, lets the saveTab hook store the index and then calls the
 * optional extra listener. Subclasses differ only in which FragmentManager they use and where, if
 * anywhere, saveTab writes.
 */
package com.belrimex.huihang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.belrimex.application.BaseConstants;

import java.util.List;

/**
 * 用 RadioGroup 切换容器里显示的 Fragment：第 i 个按钮对应 fragments 的第 i 个。
 * 已加入的 Fragment 只隐藏/显示，不重建；第一次切到时才加入容器。
 * 当前页记在 BaseConstants.index（比赛主页 onResume 时按它恢复选中的按钮）。
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private final FragmentManager fm;
	private final List<Fragment> fragments;
	private final int containerId;
	private final RadioGroup rgs;
	/**
	 * Index in fragments of the page now shown, and also of the checked button, since button i
	 * maps to fragment i.
	 */
	private int currentTab;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	/**
	 * @param activity    V4 包下的 Activity
	 * @param fragments   Fragment 集合，顺序与 RadioGroup 中的按钮一致
	 * @param containerId 显示 Fragment 的容器
	 * @param rgs         切换用的 RadioGroup，按钮须是它的直接子 View
	 * @param currentTab  开始显示的页
	 * @param clear       没用
	 */
	public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup rgs, int currentTab, boolean clear) {
		this(activity.getSupportFragmentManager(), fragments, containerId, rgs, currentTab);
	}

	FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, int containerId, RadioGroup rgs, int currentTab) {
		this.fm = fm;
		this.fragments = fragments;
		this.containerId = containerId;
		this.rgs = rgs;
		this.currentTab = currentTab;
		// 开始页立即加入，界面打开时就加载内容
		FragmentTransaction ft = fm.beginTransaction();
		// Fragments the manager has restored may still be in the container; removing them in the
		// same transaction keeps them from stacking under the new starting page.
		List<Fragment> restored = fm.getFragments();
		if (restored != null) {
			for (Fragment f : restored) {
				if (f != null && f.getId() == containerId) {
					ft.remove(f);
				}
			}
		}
		// commitAllowingStateLoss lets this run even after the activity has saved its state, at
		// the cost that the change may be lost when that state is restored.
		ft.add(containerId, fragments.get(currentTab)).commitAllowingStateLoss();
		// The button is checked before the listener is set, so this first check does not reach
		// onCheckedChanged and saveTab is never called for the starting page.
		rgs.check(rgs.getChildAt(currentTab).getId());
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// indexOfChild finds only direct children, which is why the buttons must be direct
		// children; a nested button gives -1, and fragments.get then throws.
		int index = rgs.indexOfChild(rgs.findViewById(checkedId));
		// RadioGroup.check 会对同一按钮回调两次，同一页不再切换
		if (index == currentTab) {
			return;
		}
		Fragment fragment = fragments.get(index);
		FragmentTransaction ft = fm.beginTransaction();
		// Hiding instead of removing lets a fragment keep its views and state when the user comes
		// back to it.
		ft.hide(fragments.get(currentTab));
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(containerId, fragment);
		}
		ft.commitAllowingStateLoss();
		currentTab = index;
		saveTab(index);
		if (onRgsExtraCheckedChangedListener != null) {
			onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(group, checkedId, index);
		}
	}

	/**
	 * 记下当前页，供页面 onResume 时恢复
	 */
	protected void saveTab(int index) {
		BaseConstants.index = index;
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}

	/**
	 * 切换页之后回调，index 是新页在 fragments 中的位置
	 */
	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}
}
