/*
 * Hosts a two-tab screen. Two DuiZhanFragment instances, built with a "where" argument of "0" and
 * "1", are handed to FragmentTabAdapter6 together with the tab RadioGroup. The adapter reports
 * each tab change back, and the two RadioButtons then swap text colours. The starting tab comes
 * from the launching Intent's "index" extra, and the back arrow closes the activity.
 */
package com.belrimex.huihang.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belrimex.base.BaseActivity;
import com.belrimex.huihang.adapter.FragmentTabAdapter6;
import com.belrimex.huihang.fragment.DuiZhanFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 对战
 */
public class DuiZhanActivity extends BaseActivity implements View.OnClickListener{


	private ImageView iv_back;
	private RadioGroup tab_duizhan;
	private RadioButton rb_1,rb_2;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	int index=0;//默认显示哪页index=0第一页

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duizhan);
		// Only two fragments are added, so any extra outside 0..1 falls back to 0; for example,
		// index=2 opens the first tab.
		index=getIntent().getIntExtra("index", 0);
		if(index>1||index<0)
		{
			index=0;
		}
		initView();
		initData();
	}

	/**
	 * initView must run before initData because the adapter and its callback use tab_duizhan, rb_1
	 * and rb_2. The colours set here are the tab-0 scheme, whatever index was passed in.
	 */
	void initView() {
		iv_back=(ImageView)findViewById(R.id.iv_back);
		tab_duizhan=(RadioGroup)findViewById(R.id.tab_duizhan);
		rb_1=(RadioButton) findViewById(R.id.rb_1);
		rb_2=(RadioButton) findViewById(R.id.rb_2);
		rb_1.setTextColor(this.getResources().getColor(R.color.black1));
		rb_2.setTextColor(this.getResources().getColor(R.color.white));
		iv_back.setOnClickListener(this);
	}

	private void initData() {
		Bundle b5 = new Bundle();
		b5.putString("where", "0");
		fragments.add(DuiZhanFragment.newInstance(b5));
		Bundle b6 = new Bundle();
		b6.putString("where", "1");
		fragments.add(DuiZhanFragment.newInstance(b6));
		// List order fixes the tab index: position 0 is the "where"="0" fragment and position 1
		// the "1" one, and index picks which one shows first.
		FragmentTabAdapter6 adapter = new FragmentTabAdapter6(this, fragments, R.id.realtabcontent,tab_duizhan, index,false);
		adapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter6.OnRgsExtraCheckedChangedListener() {

			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
					int checkedId, int index) {
				// The selected tab's button gets black1 and the other gets white; an index other
				// than 0 or 1 leaves both colours as they were.
				switch (index) {
				case 0:
					rb_1.setTextColor(DuiZhanActivity.this.getResources().getColor(R.color.black1));
					rb_2.setTextColor(DuiZhanActivity.this.getResources().getColor(R.color.white));
					break;
				case 1:
					rb_1.setTextColor(DuiZhanActivity.this.getResources().getColor(R.color.white));
					rb_2.setTextColor(DuiZhanActivity.this.getResources().getColor(R.color.black1));
					break;

				default:
					break;
				}
			
			}
		});
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

}
