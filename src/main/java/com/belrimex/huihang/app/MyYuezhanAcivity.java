/*
 * Sets the activity_myyuezhan layout on creation and then runs its view setup.
 */
package com.belrimex.huihang.app;

import android.os.Bundle;

import com.belrimex.base.BaseActivity;

public class MyYuezhanAcivity  extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myyuezhan);
		initview();
	}

	private void initview() {
		findViewById(R.id.titlebar_back_bai);
		findViewById(R.id.title_name_l);
		findViewById(R.id.title_name_r);
		setOnclick();
	}

	private void setOnclick() {
		
	}
}
