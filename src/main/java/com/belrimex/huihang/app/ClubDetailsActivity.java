/*
 * Shows one club's details for the clubid passed in the intent and lets the current user join or
 * leave the club. onCreate registers a MyBroadCast receiver for BaseConstants.action, whose
 * refresh callback re-runs GetClubInfoByIdTask; it then binds the views and loads the club once.
 * onDestroy unregisters that receiver. The load fills the header texts, picks which of the apply
 * and exit buttons to show, and binds the member grid. Tapping exit opens a confirm dialog whose
 * sure button posts UserExitJoinClub, while apply posts UserApplyJoinClub; each request shows
 * getlDialog first and dismisses it in both callbacks.
 */
package com.belrimex.huihang.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseApplication;
import com.belrimex.application.BaseConstants;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.handle.MyBroadCast;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.ClubDetailInfo;
import com.belrimex.huihang.bean.LoginInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.RoundImageView;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ClubDetailsActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Id of the club shown, read from the "clubid" extra; when it is absent no club details are
	 * loaded, though the join and exit requests still send it.
	 */
	private String clubid;
	private RoundImageView iv_myhead;
	private TextView tv_clubname, tv_ow, tv_clubintro, tv_members;
	private TextView tv_phone, tv_wechat;
	private TextView tv_apply,tv_exit;
	/**
	 * Exit confirmation dialog, built once by getDialog and reused on later taps.
	 */
	AlertDialog alertDialog;
	GridView gv_members;
	ClubDetailInfo mClubDetailInfo;
	/**
	 * Set to true, with clubID copied from clubid, after a successful exit; as statics they
	 * outlive this activity, and nothing here resets them.
	 */
	public static boolean isExitClub = false;	
	public static String clubID;
	public MyBroadCast myBroadCast;
	/**
	 * Tap counter for the member-list overlay; see the tv_touming case in onClick.
	 */
	int isOne =0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_clubdetails);
		
		myBroadCast = new MyBroadCast();
		myBroadCast.setOnRefreshListener(new MyBroadCast.OnRefreshInterfaceListener() {
			@Override
			public void OnRefreshInterface() {
				if(clubid!=null){
					GetClubInfoByIdTask();
				}
			}
		});

		// Kept paired with unregisterReceiver in onDestroy; without that pairing the receiver
		// would stay registered past this activity.
		this.registerReceiver(myBroadCast, new IntentFilter(BaseConstants.action));
		
		clubid = getIntent().getStringExtra("clubid");
		initView();
		setView();
		
		if(clubid!=null){
			GetClubInfoByIdTask();
		}
		
	}
	@Override
	protected void onDestroy() {
		if (myBroadCast != null) {
			unregisterReceiver(myBroadCast);
		}
		super.onDestroy();
	}
	private void initView() {
		// titlebar_back and titlebar_name are not declared in this class, so they are inherited
		// fields.
		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		tv_clubname = (TextView) findViewById(R.id.tv_clubname);
		tv_ow = (TextView) findViewById(R.id.tv_ow);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_wechat = (TextView) findViewById(R.id.tv_wechat);
		tv_exit = (TextView) findViewById(R.id.tv_exit);
		tv_members = (TextView) findViewById(R.id.tv_members);
		tv_clubintro = (TextView) findViewById(R.id.tv_clubintro);
		tv_apply = (TextView) findViewById(R.id.tv_apply);
		gv_members = (GridView) findViewById(R.id.gv_members);
		iv_myhead = (RoundImageView) findViewById(R.id.iv_myhead);
	}

	private void setView() {
		titlebar_back.setVisibility(View.VISIBLE);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("俱乐部详情");
		setBack(null);
		tv_exit.setOnClickListener(this);
		tv_apply.setOnClickListener(this);
		findViewById(R.id.tv_touming).setOnClickListener(this);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) gv_members.getLayoutParams();
		// Fixes the member grid height at 90 dp; setLayoutParams applies the changed height to the
		// view.
		lp.height=Dp2Px(this, 90);
		gv_members.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		//退出俱乐部
		case R.id.tv_exit:
			// The isShowing guard stops repeated taps from calling show on a dialog that is
			// already visible.
			if(!getDialog().isShowing()){
				getDialog().show();
			}
			
			break;
		case R.id.tv_touming:
			// Taps alternate: 0→1 opens ClubMembersActivity, and the next tap goes 1→2, exceeds 1
			// and resets to 0 without opening anything.
			isOne++;
			if(isOne>1){
				isOne=0;
				break;
			}
			intent.setClass(this, ClubMembersActivity.class);
			intent.putExtra("clubid", clubid);
			startActivity(intent);
			break;
		//申请加入俱乐部
		case R.id.tv_apply:
			UserApplyJoinClubTask();
			break;
		// tv_cancel and tv_sure live in the dialog layout; getDialog registers this activity as
		// their click listener, which routes their taps here.
		case R.id.tv_cancel:
			if(alertDialog!=null&&alertDialog.isShowing()){
				alertDialog.dismiss();
			}
			break;
		case R.id.tv_sure:
			// The dialog is dismissed first, so it is gone before the exit request and its
			// progress dialog start.
			if(alertDialog!=null&&alertDialog.isShowing()){
				alertDialog.dismiss();
			}
			UserExitJoinClubTask();
			break;


		}
	}
	/**
	 * Builds the dialog lazily on the first call and returns the cached one afterwards. show()
	 * runs before window.setContentView because an AlertDialog installs its own content when first
	 * shown, which would replace a layout set earlier. setCancelable(false) blocks the default
	 * back behaviour, so the key listener dismisses on the first back press; returning false
	 * leaves the event unconsumed.
	 */
	private AlertDialog getDialog() {
		if(alertDialog==null){
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
			alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						if (alertDialog != null && alertDialog.isShowing()) {
							alertDialog.dismiss();
						}
					}
					return false;
				}
			});

			Window window = alertDialog.getWindow();
			// 设置窗口里的内容,记住位置要在显示的后面
			window.setContentView(R.layout.dialog);
			// 设置宽高
			WindowManager.LayoutParams params = window.getAttributes();
			// 设置生效
			params.width=BaseApplication.w-Dp2Px(this,40);
			window.setAttributes(params);
			TextView tv_notice = (TextView) window.findViewById(R.id.tv_notice);
			tv_notice.setText("确定退出俱乐部？");
			// An empty BitmapDrawable replaces the default window background, so only the dialog
			// layout's own background shows.
			window.setBackgroundDrawable(new BitmapDrawable());
			window.findViewById(R.id.tv_cancel).setOnClickListener(this);
			window.findViewById(R.id.tv_sure).setOnClickListener(this);

		}
		return alertDialog;
	}
	private void GetClubInfoByIdTask() {
		Type classType = new TypeToken<DataResult<ClubDetailInfo>>() {
		}.getType();
		// clubid goes into the query string together with token and resid from LoginUtil.
		String cost_url = ApiConfig.getApiPostUrl("GetClubInfoById")+"&token="+LoginUtil.getToken()+"&resid="+LoginUtil.getResid()+"&clubid="+clubid;
		getlDialog().show();
		VolleyUtil.getObjectApi(cost_url, classType, true,
				new ResponseListener<DataResult<ClubDetailInfo>>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				getlDialog().dismiss();
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				} else {
					String msg = "";
					if (error != null
							&& error.networkResponse != null) {
						msg = error.networkResponse.statusCode + "错误！";
					}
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
			public void onResponse(DataResult<ClubDetailInfo> response) {
				getlDialog().dismiss();
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					// Only rescode "00" fills the screen; any other code passes the server message
					// and code to ToastUtils.
					if (status.equals("00")) {
						
						mClubDetailInfo = response.getData();
						// Photo paths from the server are prefixed with ApiConfig.baseUrl before
						// loading.
						imageLoader.displayImage(ApiConfig.baseUrl+mClubDetailInfo.getClub_photo(), iv_myhead,getOptions(R.drawable.ditu));
						tv_clubname.setText(mClubDetailInfo.getClub_name());
						tv_ow.setText("创始人："+mClubDetailInfo.getUser_truename());
						tv_phone.setText("电话："+mClubDetailInfo.getUser_phone());
						tv_wechat.setText("微信号："+mClubDetailInfo.getClub_wxhm());
						tv_clubintro.setText(mClubDetailInfo.getClub_remark());
						tv_members.setText(mClubDetailInfo.getClub_nownum()+"人");
						//1代表已加入俱乐部  0代表未加入
						if(mClubDetailInfo.getUserisjoin().trim().equals("1")){
							tv_exit.setVisibility(View.VISIBLE);
							tv_apply.setVisibility(View.GONE);
						}else{
							tv_exit.setVisibility(View.GONE);
							tv_apply.setVisibility(View.VISIBLE);
						}
						//1代表是我的俱乐部  0代表不是
						if(mClubDetailInfo.getIsmyclub().trim().equals("1")){
							tv_exit.setVisibility(View.GONE);
							tv_apply.setVisibility(View.GONE);
						}
						
						// The adapter is rebuilt on every load, including broadcast refreshes, so
						// the grid shows the latest member list.
						gv_members.setAdapter(new CommonAdapter<ClubDetailInfo.Club_members>(ClubDetailsActivity.this,mClubDetailInfo.getClub_members(),R.layout.item_clubmembers) {
							@Override
							public void convert(ViewHolder helper,ClubDetailInfo.Club_members item) {
								RoundImageView iv_clubmemberhead = (RoundImageView) helper.getView(R.id.iv_clubmemberhead);
								TextView tv_clubmembername = (TextView) helper.getView(R.id.tv_clubmembername);
								TextView tv_founder = (TextView) helper.getView(R.id.tv_founder);
								imageLoader.displayImage(ApiConfig.baseUrl+item.getUser_photo(), iv_clubmemberhead,getOptions(R.drawable.ditu));
								tv_clubmembername.setText(item.getUser_truename());
								// Member type "0" shows the founder badge; INVISIBLE rather than
								// GONE keeps every cell's layout the same.
								if(item.getClubm_usertype().equals("0")){
									tv_founder.setVisibility(View.VISIBLE);
								}else{
									tv_founder.setVisibility(View.INVISIBLE);
								}

							}
						});
					} else {
						ToastUtils.show(msg, status, true);
					}
				}
			}
		});
	}


	private void UserExitJoinClubTask() {
		Type classType = new TypeToken<DataResult<LoginInfo>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("resid", LoginUtil.getResid());
		param.put("token", LoginUtil.getToken());
		param.put("clubid", clubid);
		String url = ApiConfig.getApiPostUrl("UserExitJoinClub");

		getlDialog().show();

		// 请求post request.
		VolleyUtil.postObjectApi(url, param, classType,
				new ResponseListener<DataResult<LoginInfo>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null
									&& error.networkResponse != null) {
								msg = error.networkResponse.statusCode + "错误！";
							}
							if (error != null
									&& error.getMessage() != null) {
								msg = " 原因："
										+ error
										.getMessage()
										.toString().trim();
							}
							if (msg.equals("")) {
								msg = "加载错误！";
							}
							ToastUtils.show(msg);
						}

					}

					@Override
					public void onResponse(DataResult<LoginInfo> response) {
						getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								// The static flags are set before finish() ends this screen.
								isExitClub=true;
								clubID = clubid;
								ClubDetailsActivity.this.finish();
							} else {
								ToastUtils.show(msg, status, true);
							}
						}
					}
				});
	}
	
	private void UserApplyJoinClubTask() {
		Type classType = new TypeToken<DataResult<LoginInfo>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("resid", LoginUtil.getResid());
		param.put("token", LoginUtil.getToken());
		param.put("clubid", clubid);
		String url = ApiConfig.getApiPostUrl("UserApplyJoinClub");

		getlDialog().show();

		// 请求post request.
		VolleyUtil.postObjectApi(url, param, classType,
				new ResponseListener<DataResult<LoginInfo>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null
									&& error.networkResponse != null) {
								msg = error.networkResponse.statusCode + "错误！";
							}
							if (error != null
									&& error.getMessage() != null) {
								msg = " 原因："
										+ error
										.getMessage()
										.toString().trim();
							}
							if (msg.equals("")) {
								msg = "加载错误！";
							}
							ToastUtils.show(msg);
						}

					}

					@Override
					public void onResponse(DataResult<LoginInfo> response) {
						getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							// Rescode "00" closes the screen, "13" shows a fixed "applied,
							// awaiting review" toast and keeps the screen open, and any other code
							// shows the server message.
							if (status.equals("00")) {
								ClubDetailsActivity.this.finish();
							}else if(status.equals("13")){
								ToastUtils.show("申请成功，等待审核",status);
							} else{
								ToastUtils.show(msg, status, true);
							}
						}
					}
				});
	}
}
