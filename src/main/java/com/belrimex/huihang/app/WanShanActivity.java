/*
 * Shows the 完善资料 layout with a back button and title bar set up by base-class helpers; nothing is
 * loaded or sent.
 */
package com.belrimex.huihang.app;

import android.os.Bundle;

import com.belrimex.base.BaseActivity;

public class WanShanActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wanshan);
		setTitle("完善资料");
		setBack_bai(null);
		setTitalBackground_duck();
	}

}
