/*
 * Runs the competition screen: five Tab_fregment tabs, a title bar whose text tracks the selected
 * tab, and a right button that opens MyGuanzhuToumingActivity with that title. Each onResume posts
 * a CheckUserRaceAccept request whose reply rewrites the static BaseConstants.iswanshan and
 * isguoqi. The third tab's click handler reads those fields to choose between retitling, a toast,
 * or a popup leading to BindMyInfoActivity or CreateClubActivity. Tab state lives in
 * BaseConstants.index and isshowpop, and onResume re-checks the tab named by index unless
 * iswanshan is 4 or the popup flow is active.
 */
package com.belrimex.huihang.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseConstants;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.adapter.FragmentTabAdapter;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.ShiFouWanshan;
import com.belrimex.huihang.fragment.Tab_fregment_first;
import com.belrimex.huihang.fragment.Tab_fregment_five;
import com.belrimex.huihang.fragment.Tab_fregment_four;
import com.belrimex.huihang.fragment.Tab_fregment_second;
import com.belrimex.huihang.fragment.Tab_fregment_thrid;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class MatchMainActivity extends BaseActivity {
	/**
	 * Current title text, kept in step with setTitle and passed as the "tital" extra when the
	 * right title button is clicked.
	 */
	String tital;
	/**
	 * Null until the third tab first needs it; initmPopupWindowView replaces it with a new window
	 * on each show.
	 */
	PopupWindow popupwindow;
	private RadioGroup tab_main;
	RadioButton image_first, image_second, image_third, image_four, image_five;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	int ischeck = 0;

	/**
	 * Cleared and refilled with this instance in onCreate, so after creation it holds exactly this
	 * activity.
	 */
	public static List<Activity> listactivity = new ArrayList<Activity>();
	/**
	 * Appended to in onCreate without clearing here, so it gains one entry per creation.
	 */
	public static List<Activity> listactivity_zf = new ArrayList<Activity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ShareSDK.initSDK(this);
		// Defaults to 1 when the extra is absent; the server reply in BooleanWanshanTasK later
		// overwrites it.
		BaseConstants.isguoqi=this.getIntent().getIntExtra("isguoqi",1);
		listactivity.clear();
		listactivity.add(this);
		listactivity_zf.add(this);
		LoginUtil.saveCurrunttime("");
		// Reset before initview so the adapter starts on the first tab and onResume re-checks that
		// tab.
		BaseConstants.index=0;
		initview();
		// Must follow initview, which assigns titlebar_right; called earlier it would find the
		// field unset.
		setIntent();
	}

	private void initview() {
		setBack(null);
		setTitalBackground_duck();
		setTitle("比赛规程");
		tital="比赛规程";
		setRight1("我的关注");
		titlebar_right = (Button) findViewById(R.id.titlebar_right1);
		titlebar_right.setVisibility(View.VISIBLE);
		tab_main = (RadioGroup) findViewById(R.id.tab_main);
		image_first = (RadioButton) findViewById(R.id.text_first);
		image_second = (RadioButton) findViewById(R.id.text_second);
		image_third = (RadioButton) findViewById(R.id.text_thrid);
		image_four = (RadioButton) findViewById(R.id.text_fou);
		image_five = (RadioButton) findViewById(R.id.text_fiv);
		fragments.add(new Tab_fregment_first());
		fragments.add(new Tab_fregment_second());
		fragments.add(new Tab_fregment_thrid());
		fragments.add(new Tab_fregment_four());
		fragments.add(new Tab_fregment_five());
		// Fragments are listed in the same order as the five radio buttons, and the initial
		// position is BaseConstants.index.
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, fragments, R.id.realtabcontent, tab_main,BaseConstants.index,true);
		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			// There is no case for index 2, so the third tab is restyled only by its own click
			// listener; image_third's background is never changed here. Each handled case sets one
			// drawable for the chosen tab and the plain one for the other three, then resets
			// isshowpop to 0.
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
				switch (index) {
					case 0:
						image_first.setBackgroundResource(
								R.drawable.tab_bsgzb);
						image_second.setBackgroundResource(
								R.drawable.tab_zpsp);
						image_four.setBackgroundResource(
								R.drawable.tab_phb);
						image_five.setBackgroundResource(
								R.drawable.tab_xwgg);
						setTitle("比赛规程");
						tital="比赛规程";
						setRight1("我的关注");
						BaseConstants.isshowpop=0;
						break;
					case 1:
						image_second.setBackgroundResource(
								R.drawable.tab_zpspb);
						image_first.setBackgroundResource(
								R.drawable.tab_bsgz);
						image_four.setBackgroundResource(
								R.drawable.tab_phb);
						image_five.setBackgroundResource(
								R.drawable.tab_xwgg);
						setTitle("照片视频");
						tital="照片视频";
						setRight1("我的关注");
						BaseConstants.isshowpop=0;
						break;
					case 3:
						image_four.setBackgroundResource(
								R.drawable.tab_phbb);
						image_second.setBackgroundResource(
								R.drawable.tab_zpsp);
						image_first.setBackgroundResource(
								R.drawable.tab_bsgz);
						image_five.setBackgroundResource(
								R.drawable.tab_xwgg);
						setTitle("排行榜");
						tital="排行榜";
						setRight1("我的关注");
						BaseConstants.isshowpop=0;
						break;
					case 4:
						image_five.setBackgroundResource(
								R.drawable.tab_xwggb);
						image_second.setBackgroundResource(
								R.drawable.tab_zpsp);
						image_first.setBackgroundResource(
								R.drawable.tab_bsgz);
						image_four.setBackgroundResource(
								R.drawable.tab_phb);
						setTitle("新闻公告");
						tital="新闻公告";
						setRight1("我的关注");
						BaseConstants.isshowpop=0;
						break;
					default:
						break;
				}

			}
		});
			// Decision chain: isguoqi 0 shows the deadline toast. An empty password or race id
			// does nothing. iswanshan 1 retitles by bmtype ("1" check info, "0" choose club).
			// iswanshan 4 shows the already-registered toast. Any other value (0, 2 or 3) opens or
			// closes the popup.
			image_third.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(BaseConstants.isguoqi==0){
						ToastUtils.show("报名时间已过...");
					}else {
						if (LoginUtil.getPwd().equals("") || LoginUtil.getRaceid().equals("")) {
						} else {
							if (BaseConstants.iswanshan == 1) {
								// The outer check already ruled out 0, so the else below runs only
								// for isguoqi values other than 0 and 1.
								if(BaseConstants.isguoqi==1){
									if(LoginUtil.getbmtype().equals("1")){
										setTitle("核对信息");
										tital="核对信息";
										setRight1("");
									}else if (LoginUtil.getbmtype().equals("0")){
										setTitle("选择俱乐部");
										tital="选择俱乐部";
										setRight1("");
									}
									image_second.setBackgroundResource(
											R.drawable.tab_zpsp);
									image_first.setBackgroundResource(
											R.drawable.tab_bsgz);
									image_four.setBackgroundResource(
											R.drawable.tab_phb);
									image_five.setBackgroundResource(
											R.drawable.tab_xwgg);
								}else {
									ToastUtils.show("报名时间已过...");
								}
							} else if (BaseConstants.iswanshan == 4) {
								ToastUtils.show("你已经成功报名");
							} else {
								// Marks the popup flow as active so onResume stops forcing the
								// saved tab back on.
								BaseConstants.isshowpop=1;
								// A second click while the popup is showing closes it instead of
								// stacking another.
								if (popupwindow != null && popupwindow.isShowing()) {
									popupwindow.dismiss();
								} else {
									initmPopupWindowView();
									popupwindow.showAtLocation(image_five, Gravity.CENTER, 0, 0);
								}
							}
						}
					}
				}
			});
	}

	/**
	 * Wires the right title button; it reads tital at click time, so it always sends the latest
	 * title.
	 */
	private void setIntent() {
		titlebar_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(MatchMainActivity.this, MyGuanzhuToumingActivity.class);
					intent.putExtra("tital",tital);
					startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		// The request is asynchronous, so the checks below use iswanshan from the previous reply;
		// the reply callback re-checks the tab itself when mode is 2.
		BooleanWanshanTasK(2);
		int index=BaseConstants.index;
		if(BaseConstants.iswanshan!=4&&BaseConstants.isshowpop==0) {
			if (index == 0) {
				image_first.setChecked(true);// 比赛规程
			}
			if (index == 1) {
				image_second.setChecked(true);// 照片视频
			}
			if (index == 2) {
				image_third.setChecked(true);// 报名赛事
			}
			if (index == 3) {
				image_four.setChecked(true);// 排行榜
			}
			if (index == 4) {
				image_five.setChecked(true);// 新闻公告
			}
		}
		super.onResume();
	}

	/**
	 * 判断用户信息是否完善
	 */
	private void BooleanWanshanTasK(final int mode) {
		Type classtype = new TypeToken<DataResult<ShiFouWanshan>>(){}.getType();// 获取Type时，使用TypeToken而不要使用Class
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("racetype",LoginUtil.getbmtype());
		param.put("raceid",LoginUtil.getRaceid());
		getlDialog().show();
		String url = ApiConfig.getApiPostUrl("CheckUserRaceAccept");
		VolleyUtil.postObjectApi(url, param, classtype, new ResponseListener<DataResult<ShiFouWanshan>>() {
			public void onErrorResponse(VolleyError error) {
				getlDialog().dismiss();
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				} else {
					// The status code is set first, and a non-null message then replaces it, so
					// only one appears. Example: a 500 with message "timeout" shows " 原因：timeout",
					// and neither present shows the generic load error.
					String msg = "";
					if (error != null && error.networkResponse != null)
						msg = error.networkResponse.statusCode + "错误！";
					if (error != null && error.getMessage() != null) {
						msg = " 原因：" + error.getMessage().toString().trim();
					}
					if (msg.equals("")) {
						msg = "加载错误！";
					}
					ToastUtils.show(msg);
				}
			}

			@Override
			public void onResponse(DataResult<ShiFouWanshan> response) {
				getlDialog().dismiss();
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					if (status.equals("00")) {
						BaseConstants.iswanshan = 1;
						// Both racetype branches apply the same rules to isuserbm and race_isuse.
						if (LoginUtil.getbmtype().equals("0")) {
							if (response.getData().getIsuserbm().equals("1")) {
								BaseConstants.iswanshan = 4;
							} else {
							}
							if(response.getData().getRace_isuse().equals("1")){
								BaseConstants.isguoqi=1;
							}else {
								BaseConstants.isguoqi=0;
							}
						} else {
							if (response.getData().getIsuserbm().equals("1")) {
								BaseConstants.iswanshan = 4;
							}else {
							}
							if(response.getData().getRace_isuse().equals("1")){
								BaseConstants.isguoqi=1;
							}else {
								BaseConstants.isguoqi=0;
							}
						}
					} else if(status.equals("02")){
						BaseConstants.iswanshan = 0;
					}else if(status.equals("03")){
						BaseConstants.iswanshan = 2;
					}else {
						if (mode == 2) {
							ToastUtils.show(msg);
						}
						BaseConstants.iswanshan = 3;
					}
					// The tab is re-checked only when iswanshan stayed 1; a registered user (4) or
					// a failed check leaves the selection alone.
					if(mode==2){
						if (BaseConstants.iswanshan == 1) {
							if (BaseConstants.index == 0) {
								image_first.setChecked(true);// 比赛规程
							}
							if (BaseConstants.index == 1) {
								image_second.setChecked(true);// 照片视频
							}
							if (BaseConstants.index == 2) {
								image_third.setChecked(true);// 报名赛事
							}
							if (BaseConstants.index == 3) {
								image_four.setChecked(true);// 排行榜
							}
							if (BaseConstants.index == 4) {
								image_five.setChecked(true);// 新闻公告
							}
						}
				}
				}
			}
		});
	}

	/**
	 * Inflates a fresh full-screen popup each time. The prompt and button text are set for
	 * iswanshan 0 (complete profile) and 2 (create club); for other values the layout's own text
	 * stays.
	 */
	protected void initmPopupWindowView() {
		View customView = getLayoutInflater().inflate(R.layout.pop_yanzheng, null, true);
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		TextView text_ts = (TextView) customView.findViewById(R.id.text_ts);
		TextView text_qx = (TextView) customView.findViewById(R.id.text_qx);
		TextView text_qd = (TextView) customView.findViewById(R.id.text_qd);
		ImageView image_finish = (ImageView) customView.findViewById(R.id.image_finish);
		image_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
			}
		});
		if (BaseConstants.iswanshan == 0) {
			text_ts.setText("您的身份信息尚未完善,请先前往个人信息页面完善信息");
			text_qd.setText("去完善");
		} else if (BaseConstants.iswanshan == 2) {
			text_ts.setText("您尚未创建该运动类型的俱乐部,请先创建俱乐部");
			text_qd.setText("去创建");
		}
		text_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
			}
		});
		// The target is chosen when the button is clicked, not when the popup was built. For
		// iswanshan values other than 0 and 2 the intent has no component, so nothing starts and
		// the popup just closes.
		text_qd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (BaseConstants.iswanshan == 0) {
					intent.setClass(MatchMainActivity.this, BindMyInfoActivity.class);
				} else if (BaseConstants.iswanshan == 2) {
					// Marks the club-creation screen as opened from the competition flow.
					intent.putExtra("bisai",true);
					intent.setClass(MatchMainActivity.this, CreateClubActivity.class);
				}
				if (intent.getComponent() != null) {
					startActivity(intent);
				}
				popupwindow.dismiss();
			}
		});
	}
}
