/*
 * Shows the signed-in user's profile on a "me" screen and turns each menu row into a launch of
 * another screen. Lifecycle callbacks decide when to load data: onCreateView reads the saved
 * token, onResume switches between the login prompt and the profile block, and onActivityResult
 * reacts to screens started with request code 200. GetUserInfoByTokenTask and GetUserIsOpenTask
 * each send one Volley request. Their callbacks fill the views, or clear the stored session when
 * the server answers "01". The fields mUserInfo, token and the static user_isopen hold what those
 * callbacks return.
 */
package com.belrimex.huihang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.app.BindMyInfoActivity;
import com.belrimex.huihang.app.DuiZhanActivity;
import com.belrimex.huihang.app.HuiHanQuanActivity;
import com.belrimex.huihang.app.LoginActivity;
import com.belrimex.huihang.app.MCActivity;
import com.belrimex.huihang.app.MyAppionmentListActivity;
import com.belrimex.huihang.app.MyAttentionActivity;
import com.belrimex.huihang.app.MyCard;
import com.belrimex.huihang.app.MyClubActivity;
import com.belrimex.huihang.app.MyCompetitionActivity;
import com.belrimex.huihang.app.MyGradeActivity;
import com.belrimex.huihang.app.MyInfoActivity;
import com.belrimex.huihang.app.PieActivity;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.app.SettingsActivity;
import com.belrimex.huihang.app.YouHuiQuanActivity;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.UserInfo;
import com.belrimex.huihang.bean.UserIsOpen;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.RoundImageView;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.xclcharts.chart.PieData;

public class MyFragment extends BaseFragment implements View.OnClickListener{
	/**个人信息**/
	private RoundImageView iv_myhead;
	private TextView tv_in,tv_nicheng,tv_age,tv_sex,tv_chenghao,tv_jifen;
	private LinearLayout ll_info;
	/**信息**/
	private LinearLayout ll_wdjlb,ll_wdhyk,ll_wdhhq,ll_wdyd,ll_yztj,ll_wddz,ll_wddj,ll_wdbs,ll_wdgz,ll_yhq;
	/**设置**/
	private LinearLayout ll_xxzx,ll_sz,ll_my;
	private ListView lv_club;
	/**
	 * Token sent by GetUserInfoByTokenTask, so it must be re-read from LoginUtil before that task
	 * runs after a new login.
	 */
	private String token ;
	/**
	 * Static, so it outlives this fragment and is shared across the process; it holds "0" until
	 * GetUserIsOpenTask succeeds.
	 */
	public  static String user_isopen  = "0";
	/**
	 * Last profile from a successful "00" response; it stays null until then, and some menu rows
	 * refuse to open while it is null.
	 */
	private UserInfo mUserInfo;
	/**
	 * Click counter used to ignore double taps; onResume resets it to zero.
	 */
	int isOne = 0; 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Login and the profile screen are both started with request code 200, so returning from
		// either with result 200 reloads the profile.
		if(resultCode == 200 && requestCode == 200){
			// Read the token first, because GetUserInfoByTokenTask uses the field rather than
			// asking LoginUtil.
			token =LoginUtil.getToken();
			GetUserInfoByTokenTask();
			GetUserIsOpenTask();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override   
	public void onResume() {
		isOne = 0;
		if (LoginUtil.isLogin()) {
			tv_in.setVisibility(View.GONE);
			ll_info.setVisibility(View.VISIBLE);
			// Any of these four static flags forces a reload. All of them are cleared at once so
			// the same event does not reload again on the next resume.
			if(MCActivity.is || CompetitionBeforeFragment.LoginInCompetition || 
				BindMyInfoActivity.isRealNameAuthentication || LoginActivity.isLog){
				MCActivity.is = false;
				CompetitionBeforeFragment.LoginInCompetition = false;
				BindMyInfoActivity.isRealNameAuthentication = false;
				LoginActivity.isLog = false;
				token = LoginUtil.getToken();
				GetUserInfoByTokenTask();
				GetUserIsOpenTask();
			}
			// An empty nickname means the profile was never filled. This check runs on its own, so
			// both reload branches can fire in the same resume.
			if(tv_nicheng.getText().toString().equals("")){
				GetUserInfoByTokenTask();
				GetUserIsOpenTask();
			}
		} else {
			// Signed out: show the login prompt and reset the visible profile fields and the
			// avatar.
			tv_in.setVisibility(View.VISIBLE);
			ll_info.setVisibility(View.GONE);
			tv_nicheng.setText("");
			tv_age.setText("");
			tv_sex.setText("");
			iv_myhead.setImageResource(R.drawable.wd_mrtx);		
		}
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so its root layout parameters are not applied
		// against the container.
		View v = inflater.inflate(R.layout.fragment_my, null);
		// Clearing the login flag here means onResume reloads only for a login that finishes after
		// this view exists.
		LoginActivity.isLog = false;
		initView(v);
		token =LoginUtil.getToken();
		return v;
		
	}
	private void initView(View v){
		// titlebar_back and titlebar_name are inherited fields; this fragment only shows the title
		// text.
		titlebar_back = (Button) v.findViewById(R.id.titlebar_back);
		titlebar_name = (TextView) v.findViewById(R.id.titlebar_name);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("我的");
		iv_myhead = (RoundImageView) v.findViewById(R.id.iv_myhead);
		tv_in = (TextView) v.findViewById(R.id.tv_in);
		tv_nicheng = (TextView) v.findViewById(R.id.tv_nicheng);
		tv_age = (TextView) v.findViewById(R.id.tv_age);
		tv_sex = (TextView) v.findViewById(R.id.tv_sex);
		tv_chenghao = (TextView) v.findViewById(R.id.tv_chenghao);
		tv_jifen = (TextView) v.findViewById(R.id.tv_jifen);
		ll_info = (LinearLayout) v.findViewById(R.id.ll_info);
		/**个人信息**/
		ll_wdjlb = (LinearLayout) v.findViewById(R.id.ll_wdjlb);
		ll_wdhyk = (LinearLayout) v.findViewById(R.id.ll_wdhyk);
		ll_wdhhq = (LinearLayout) v.findViewById(R.id.ll_wdhhq);
		ll_wdyd = (LinearLayout) v.findViewById(R.id.ll_wdyd);
		ll_yztj = (LinearLayout) v.findViewById(R.id.ll_yztj);
		ll_wddz = (LinearLayout) v.findViewById(R.id.ll_wddz);
		ll_wdbs = (LinearLayout) v.findViewById(R.id.ll_wdbs);
		ll_xxzx = (LinearLayout) v.findViewById(R.id.ll_xxzx);
		ll_sz = (LinearLayout) v.findViewById(R.id.ll_sz);
		ll_my = (LinearLayout) v.findViewById(R.id.ll_my);
		ll_wddj = (LinearLayout) v.findViewById(R.id.ll_wddj);
		ll_wdgz = (LinearLayout) v.findViewById(R.id.ll_wdgz);
		ll_yhq = (LinearLayout) v.findViewById(R.id.ll_yhq);
		// Every view that should react is routed to the single onClick below.
		iv_myhead.setOnClickListener(this);
		tv_in.setOnClickListener(this);
		ll_wdjlb.setOnClickListener(this);
		ll_wdhyk.setOnClickListener(this);
		ll_wdhhq.setOnClickListener(this);
		ll_wdyd.setOnClickListener(this);
		
		ll_wddz.setOnClickListener(this);
		ll_wdbs.setOnClickListener(this);
		ll_xxzx.setOnClickListener(this);
		ll_sz.setOnClickListener(this);
		ll_my.setOnClickListener(this);
		ll_wddj.setOnClickListener(this);
		ll_wdgz.setOnClickListener(this);
		ll_yhq.setOnClickListener(this);
		ll_yztj.setOnClickListener(this);
	}
	ArrayList<PieData> lPieData = new ArrayList<PieData>();
	@Override
	public void onClick(View v) {
		//防止双击
		isOne ++;
		if(isOne>1){
			isOne = 0;
			return;
		}
		Intent intent = new Intent();
		// While signed out, any row, including the avatar, opens the login screen instead of its
		// own target.
		if (!LoginUtil.isLogin()) {
			intent.setClass(getActivity(), LoginActivity.class);
			startActivityForResult(intent, 200);
			return;
		}
		switch (v.getId()) {
		
		case R.id.tv_in://登陆
			intent.setClass(getActivity(), LoginActivity.class);
			startActivityForResult(intent, 200);
			break;
		case R.id.iv_myhead:
		case R.id.ll_my://我的信息
			intent.setClass(getActivity(), MyInfoActivity.class);
			// The extra is attached before the null check, but the screen opens only once a
			// profile has loaded.
			intent.putExtra("UserInfo", mUserInfo);
			if(mUserInfo != null){
				startActivityForResult(intent, 200);
			}
			break;
		case R.id.ll_wdjlb://个人俱乐部
			intent.setClass(getActivity(), MyClubActivity.class);
			intent.putExtra("UserInfo", mUserInfo);
			if(mUserInfo != null){
				startActivity(intent);
			}
			break;
		case R.id.ll_wdhyk://个人会员卡
			intent.setClass(getActivity(), MyCard.class);
			startActivity(intent);
			break;
		case R.id.ll_wdhhq://会寒卷
			intent.setClass(getActivity(), HuiHanQuanActivity.class);
			startActivity(intent);
			
			break;
		case R.id.ll_wdyd://我的预订
			intent.setClass(getActivity(), MyAppionmentListActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_yhq://优惠券
			intent.setClass(getActivity(), YouHuiQuanActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_yztj:
			// Unlike the rows above, this one starts without a null check and passes the profile
			// under the key "mUserInfo", not "UserInfo".
			intent.setClass(getActivity(), PieActivity.class);
			intent.putExtra("mUserInfo", mUserInfo);
			startActivity(intent);
			break;
		case R.id.ll_wddz://我的对战
			intent.setClass(getActivity(), DuiZhanActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_wdbs://我的比赛
			intent.setClass(getActivity(), MyCompetitionActivity.class);
			startActivity(intent);
		break;
		
		case R.id.ll_wddj://我的等级
			intent.setClass(getActivity(), MyGradeActivity.class);
			startActivity(intent);
		break;
		case R.id.ll_wdgz://我的关注
			intent.setClass(getActivity(), MyAttentionActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_xxzx://消息中心
			intent.setClass(getActivity(), MCActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_sz://设置
			intent.setClass(getActivity(), SettingsActivity.class);
			startActivity(intent);
			break;
		}
	}
	/***
	 * 根据用户的身份令牌得到用户信息 GetUserInfoByToken
	 */
	private void GetUserInfoByTokenTask()
	{
		Type classtype = new TypeToken<DataResult<UserInfo>>() {
		}.getType();
		// Query parameters are appended to the URL returned by ApiConfig.getApiPostUrl. The URL
		// uses the token field, plus resid and userid read fresh from LoginUtil.
		String url = ApiConfig
				.getApiPostUrl("GetUserInfoByToken")
				+ "&token="
				+ token
				+ "&resid="
				+ LoginUtil.getResid()
				+ "&userid="
				+ LoginUtil.getUserid();
		// The loading dialog is dismissed in both callbacks, but only while the fragment is still
		// added.
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<UserInfo>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The response can arrive after the fragment has left its activity, where
						// getString and the views are no longer usable.
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show( getString(R.string.hint_NoNetwork));

						} 
						else {
							String msg = "";
							// A message from the error overwrites the status code text. For
							// example, status 500 with message "timeout" shows " 原因：timeout", not
							// "500错误！".
							if (error != null && error.networkResponse != null)
								msg = error.networkResponse.statusCode + "错误！";
							if (error != null && error.getMessage() != null)
								msg = " 原因：" + error.getMessage().toString().trim();
							if (msg.equals(""))
								msg = "加载错误！";
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(DataResult<UserInfo> response) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							// 00 表示正确
							if (status.equals("00")) {
								UserInfo ui = response.getData();
								mUserInfo = response.getData();
								// The sex code is used as an index: "0" gives 女, "1" gives 男, "2"
								// gives 保密. Values that are blank or null leave the old text.
								String[] sex = { "女", "男", "保密" };
								tv_in.setVisibility(View.GONE);
								ll_info.setVisibility(View.VISIBLE);
								tv_nicheng.setText(ui.getUser_name());
								tv_age.setText("年龄："+ui.getUser_age());
								tv_chenghao.setText(ui.getUser_honor());
								tv_chenghao.setVisibility(View.VISIBLE);
								// The honour line is hidden when the server returns an empty
								// title.
								if(tv_chenghao.getText().toString().equals("")){
									tv_chenghao.setVisibility(View.GONE);
								}
								tv_jifen.setText(ui.getUser_score());
								if(ui.getUser_sex()!=null&&!ui.getUser_sex().trim().equals("")){
									tv_sex.setText(sex[Integer.parseInt(ui
											.getUser_sex())]);
								}
								// The photo path is taken as relative to ApiConfig.baseUrl, with
								// the ditu drawable passed in the display options.
								imageLoader.displayImage(ApiConfig.baseUrl
										+ ui.getUser_photo(), iv_myhead,
										BaseActivity.getOptions(R.drawable.ditu));

                            }
							//01 表示token过期
                            else if (status.equals("01")) {
								// "01" wipes the saved token and resid and shows the login prompt.
								// The next click will then open the login screen.
								LoginUtil.saveToken("");
								LoginUtil.saveResid("");
								tv_in.setVisibility(View.VISIBLE);
								ll_info.setVisibility(View.GONE);
								iv_myhead.setImageResource(R.drawable.wd_mrtx);
							} else {
								// Any other code shows the server's message together with its
								// status.
								ToastUtils.show(msg, status);

							}
						}

					}

				});

	}

	/***
	 * 获取用户是否开通
	 */

	private void GetUserIsOpenTask()
	{
		Type classtype = new TypeToken<DataResult<UserIsOpen>>() {
		}.getType();
		// Unlike the profile request, this URL reads the token straight from LoginUtil and sends
		// no userid.
		String url = ApiConfig
				.getApiPostUrl("GetUserIsOpen")
				+ "&token="
				+ LoginUtil.getToken()
				+ "&resid=" + LoginUtil.getResid();
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<UserIsOpen>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// No dialog is shown for this request, so neither callback dismisses one.
						if (!isAdded()) return;
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show( getString(R.string.hint_NoNetwork));

						} else {
							String msg = "";
							if (error != null && error.networkResponse != null)
								msg = error.networkResponse.statusCode + "错误！";
							if (error != null && error.getMessage() != null)
								msg = " 原因：" + error.getMessage().toString().trim();
							if (msg.equals(""))
								msg = "加载错误！";
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(DataResult<UserIsOpen> response) {
						if (!isAdded()) return;

						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							// 00 表示正确
							if (status.equals("00")) {
								// Only a "00" response changes user_isopen; on every other path it
								// keeps its earlier value.
								user_isopen = response.getData().getUser_isopen();

                            } else {
								ToastUtils.show(msg, status);

							}
						}

					}

				});

	}

}
