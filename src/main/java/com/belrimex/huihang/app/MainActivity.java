/*
 * Hosts the app's five bottom tabs, each backed by a fragment that FragmentTabAdapter2 swaps into
 * realtabcontent. The starting tab comes from the static BaseConstants.index2. onCreate may
 * overwrite it from the "my" intent extra, and onResume re-applies it by checking the matching
 * radio button, so other screens can steer the selected tab through that field. Back presses use a
 * two-press exit, and a touch outside the visible photo wall fragment hides the soft keyboard
 * before normal dispatch.
 */
package com.belrimex.huihang.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.belrimex.application.BaseApplication;
import com.belrimex.application.BaseConstants;
import com.belrimex.base.BaseActivity;
import com.belrimex.huihang.adapter.FragmentTabAdapter2;
import com.belrimex.huihang.fragment.CDYYFragment;
import com.belrimex.huihang.fragment.CompetitionBeforeFragment;
import com.belrimex.huihang.fragment.CompetitionFragment;
import com.belrimex.huihang.fragment.MyFragment;
import com.belrimex.huihang.fragment.PhotoWallFragment;
import com.belrimex.huihang.fragment.YueZhanFragment;
import com.belrimex.util.LoginUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
	private RadioButton tab_rb_1, tab_rb_2, tab_rb_3, tab_rb_4, tab_rb_5;
	private RadioGroup tab_main;// 底部栏目
	public List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		System.out.println(LoginUtil.getRegId());

		try{
			// A missing "my" key yields the default "2". A non-numeric value throws
			// NumberFormatException, which is caught below and leaves index2 at its previous
			// value.
			if(getIntent().getExtras()!=null){
				BaseConstants.index2 = Integer.parseInt(getIntent().getExtras().getString("my", "2"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
			// Views must be looked up before initData, which hands tab_main to the adapter.
			initView();
	
		setImmerseLayout(findViewById(R.id.realtabcontent));
			initData();
	}

	@Override
	protected void onResume() {
		// Values outside 0 to 4 check no button, so the current selection stays as it is.
		int index=BaseConstants.index2;
		if (index == 0) {
			tab_rb_1.setChecked(true);
		}

		if (index == 1) {
			tab_rb_2.setChecked(true);
		}
		if (index == 2) {
			tab_rb_3.setChecked(true);
		}
		if (index == 3) {
			tab_rb_4.setChecked(true);
		}
		if (index == 4) {
			tab_rb_5.setChecked(true);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
	   super.onPause();
	}

	/**
	 * 取得布局文件中的控件
	 */
	private void initView() {
		tab_main = (RadioGroup) findViewById(R.id.tab_main);
		tab_rb_1 = (RadioButton) findViewById(R.id.tab_rb_1);
		tab_rb_2 = (RadioButton) findViewById(R.id.tab_rb_2);
		tab_rb_3 = (RadioButton) findViewById(R.id.tab_rb_3);
		tab_rb_4 = (RadioButton) findViewById(R.id.tab_rb_4);
		tab_rb_5 = (RadioButton) findViewById(R.id.tab_rb_5);

	}

	private void initData() {
		fragments.add(new CDYYFragment());
		fragments.add(new YueZhanFragment());
		fragments.add(new CompetitionFragment());
		fragments.add(new PhotoWallFragment());
		fragments.add(new MyFragment());

		FragmentTabAdapter2 tabAdapter = new FragmentTabAdapter2(this, fragments, R.id.realtabcontent, tab_main,BaseConstants.index2 ,true);
		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter2.OnRgsExtraCheckedChangedListener() {
			// Every case is empty, so switching tabs triggers nothing extra here.
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
				switch (index) {
					case 0:
						break;
					case 1:
						break;
					case 2:
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always prompt.
	 */
	private long firstTime = 0;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An open image dialog absorbs the back press instead of counting toward exit.
			if (getImageDialog() != null && getImageDialog().isShowing()) {
				getImageDialog().dismiss();
				return false;
			}else{
				long secondTime = System.currentTimeMillis();
				// Example: a press at 10000 ms stores 10000 and returns true. A press at 11500
				// (1500, not over 2000) exits. A press at 12500 (2500) only shows the toast again
				// and restarts the window.
				if (secondTime - firstTime > 2000) {
					Toast.makeText(BaseApplication.getInstance().getApplicationContext(), "再按一次就退出系统", Toast.LENGTH_SHORT).show();
					firstTime = secondTime;
					return true;
				}else{
					// After exiting, control falls through to super.onKeyUp.
					BaseApplication.getInstance().exit();
					super.finish();
				}
			}
		}
		return super.onKeyUp(keyCode, event);
	}



	/**
	 * Scans at most 30 running services and returns true on the first exact class-name match,
	 * printing each name it checks; an empty list returns false.
	 */
	public static boolean isServiceRunning(Context mContext, String className) {

		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList
				= activityManager.getRunningServices(30); // 最多返回的服务条数
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			System.out.println(serviceList.get(i).service.getClassName());
			if (serviceList.get(i).service.getClassName().equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the pair 200/200 sets the static login flag; other results pass straight to super.
		if(resultCode==200&&requestCode==200){
			CompetitionBeforeFragment.LoginInCompetition=true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (getSupportFragmentManager().getFragments() != null) {
			for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
				// Fragments are matched by fully qualified class name, so moving or renaming
				// PhotoWallFragment would silently skip this block.
				if(getSupportFragmentManager().getFragments().get(i).getClass().getName().equals("com.belrimex.huihang.fragment.PhotoWallFragment")){
					PhotoWallFragment pwf= (PhotoWallFragment) getSupportFragmentManager().getFragments().get(i);
					if (pwf.isVisible()) {
						// The array is read as x, y, width, height: indices 0 and 1 give the
						// origin, and 2 and 3 extend it. A point exactly on an edge counts as
						// inside.
						int[] location1 = pwf.getLocation();
						// 点击在照片墙区域之外时收起软键盘
						if (ev.getX() < location1[0]
								|| ev.getX() > location1[0] + location1[2]
								|| ev.getY() < location1[1]
								|| ev.getY() > location1[1] + location1[3]) {
							if (getCurrentFocus() != null) {
								manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
					}
				}
			}
		}
		// The event is always dispatched normally, whether or not the keyboard was hidden.
		return super.dispatchTouchEvent(ev);
	}
}
