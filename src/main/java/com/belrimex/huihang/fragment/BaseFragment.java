/*
 * Base fragment that passes dialogs, dp conversion and the pull-refresh time on to the hosting
 * BaseActivity, and offers a shared image loader with placeholder options.
 */
package com.belrimex.huihang.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.huihang.app.R;
import com.belrimex.ui.ImageDialog;
import com.belrimex.ui.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 所有Fragment的基类，对话框由所在的BaseActivity提供
 */
public class BaseFragment extends Fragment {
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once per fragment, with ditu as the placeholder image.
	 */
	public DisplayImageOptions options = BaseActivity.getOptions(R.drawable.ditu);

	public Button titlebar_back;
	public TextView titlebar_name;

	/**
	 * Like the methods below, this casts getActivity(), so the fragment must be attached to a
	 * BaseActivity when it is called.
	 */
	public LoadingDialog getlDialog() {
		return ((BaseActivity) getActivity()).getlDialog();
	}

	public ImageDialog getImageDialog() {
		return ((BaseActivity) getActivity()).getImageDialog();
	}

	public int Dp2Px(Context context, float dp) {
		return ((BaseActivity) getActivity()).Dp2Px(context, dp);
	}

	/** 下拉刷新的更新时间 */
	public String setLastUpdateTime() {
		return ((BaseActivity) getActivity()).setLastUpdateTime();
	}
}
