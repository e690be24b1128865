/*
 * Shows the coupon list as two tabs, each holding a YouHuiQuanFragment with "type" "1" or "2".
 * FragmentTabAdapter7 swaps them into content_info as the radio group changes, and its callback
 * recolours the tab labels and switches which indicator view is visible. When launched with
 * "choose", the fl1 and fl2 views are hidden, and the choose flag and optional "allMoney" go only
 * to the first tab. On each finger lift it also checks a static click flag on
 * SystemMessageFragment and, if set, clears it and asks that fragment to run fuyuan 280 ms later.
 */
package com.belrimex.huihang.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.huihang.adapter.FragmentTabAdapter7;
import com.belrimex.huihang.fragment.SystemMessageFragment;
import com.belrimex.huihang.fragment.YouHuiQuanFragment;

import java.util.ArrayList;
import java.util.List;

public class YouHuiQuanActivity extends BaseActivity {

	private RadioGroup rgs;
	private RadioButton rb_system, rb_activity;
	private FragmentTabAdapter7 tabAdapter;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private TextView tv_system, tv_activity;
	private TextView tv_system1, tv_activity1;
	boolean choose;
	/**
	 * The "-1" default is always overwritten in onCreate, becoming null when the intent has no
	 * "allMoney" extra.
	 */
	String allMoney = "-1";
	ActivityManager mActivityManager;
	public static boolean is=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhuiquan);
		// Defaults to false when the extra is absent, which keeps both tabs' frames visible.
		choose = getIntent().getBooleanExtra("choose",false);
		allMoney = getIntent().getStringExtra("allMoney");
		mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		initView();
		setView();
		if (choose) {
			findViewById(R.id.fl1).setVisibility(View.GONE);
			findViewById(R.id.fl2).setVisibility(View.GONE);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("type", "1");
		bundle.putSerializable("choose", choose);
		// Left out of the bundle when null, so the first fragment sees no "allMoney" key at all
		// rather than a null value.
		if(allMoney!=null)
			bundle.putSerializable("allMoney", allMoney);
		fragments.add(YouHuiQuanFragment.newInstance(bundle));
		
		Bundle bundle2 = new Bundle();
		bundle2.putSerializable("type", "2");
		// The second tab gets only its type; choose mode and the amount apply to the first tab
		// alone.
		fragments.add(YouHuiQuanFragment.newInstance(bundle2));

		// 第一个参数V4包下的Activity；第二个参数Fragment集合；第三个参数显示的view；第四个参数跳转的group；分块的clear 没用
		tabAdapter = new FragmentTabAdapter7(this, fragments, R.id.content_info, rgs, 0, false);
		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter7.OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
				// Index 0 is the first tab and 1 the second; the selected tab's label turns blue
				// with its indicator visible, the other turns black with its indicator hidden but
				// still taking space.
				switch (index) {
				case 0:
					tv_system.setTextColor(getResources().getColor(R.color.blue));
					tv_activity.setTextColor(getResources().getColor(R.color.black));
					tv_system1.setVisibility(View.VISIBLE);
					tv_activity1.setVisibility(View.INVISIBLE);

					break;
				case 1:
					tv_system.setTextColor(getResources().getColor(R.color.black));
					tv_activity.setTextColor(getResources().getColor(R.color.blue));
					tv_system1.setVisibility(View.INVISIBLE);
					tv_activity1.setVisibility(View.VISIBLE);

					break;
				}
			}
		});

	}

	private void initView() {
		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);

		rgs = (RadioGroup) findViewById(R.id.rg);
		rb_system = (RadioButton) findViewById(R.id.rb_system);
		rb_activity = (RadioButton) findViewById(R.id.rb_activity);

		tv_system = (TextView) findViewById(R.id.tv_system);
		tv_activity = (TextView) findViewById(R.id.tv_activity);
		tv_system1 = (TextView) findViewById(R.id.tv_system1);
		tv_activity1 = (TextView) findViewById(R.id.tv_activity1);
	}

	private void setView() {
		titlebar_back.setVisibility(View.VISIBLE);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("优惠券");
		titlebar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(ev.getAction()==MotionEvent.ACTION_UP){
			if(SystemMessageFragment.isClick){
				// This local list comes from the fragment manager and hides the field of the same
				// name, so any SystemMessageFragment attached here is searched, not the two coupon
				// tabs.
				final List<Fragment> fragments=getSupportFragmentManager().getFragments();
				if(fragments!=null&&fragments.size()!=0){
					for(int j=0;j<fragments.size();j++){
						// The loop index is copied into a final variable so the delayed Runnable
						// can use it; after 280 ms the list is fetched again and indexed by i,
						// which assumes its order has not changed.
						final int i = j;
						if(fragments.get(j).getClass().getName().equals("com.belrimex.huihang.fragment.SystemMessageFragment")){
							// Clearing the static flag here means only the first matching fragment
							// schedules a call, and later touches do nothing until the flag is set
							// again.
							if(SystemMessageFragment.isClick){
								SystemMessageFragment.isClick=false;
								handler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										((SystemMessageFragment)(getSupportFragmentManager().getFragments().get(i))).fuyuan();										
									}
								}, 280);
							}
						}
					}
				}
				
			}
		}
		
		// The touch is always passed on, so this check never consumes or blocks input.
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Created as the activity is constructed, so the delayed Runnable runs on the main thread.
	 */
	Handler handler=new Handler();
}
