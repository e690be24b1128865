/*
 * Shows a title and body passed in the "tital" and "context" intent extras under the fixed heading
 * 详细内容, filling both TextViews once in initview.
 */
package com.belrimex.huihang.app;

import android.os.Bundle;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;

public class NewsDetialActivity extends BaseActivity {
	TextView text_xx_bt;
	TextView text_xx_nr;
	String text_bt="";
	String text_context="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdetial);
		// These replace the empty-string defaults with whatever the extras hold, which is null
		// when an extra is absent.
		text_bt = getIntent().getStringExtra("tital");
		text_context = getIntent().getStringExtra("context");
		initview();
	}

	private void initview() {
		setTitle("详细内容");
		setBack_bai(null);
		setTitalBackground_duck();
		
		text_xx_bt=(TextView)findViewById(R.id.text_xx_bt);
		text_xx_nr=(TextView)findViewById(R.id.text_xx_nr);
		
		text_xx_bt.setText(text_bt);
		text_xx_nr.setText(text_context);
		
	}
}
