/*
 * Lets the user choose how to pay for a booking, and passes on the seller, category, date and
 * order details it received. Normal payment opens AppointmentActivity at once with isVip false.
 * The VIP option first posts a membership check for the seller. A "00" reply opens
 * AppointmentActivity with isVip true, "80" or "81" only shows the server message, and any other
 * code opens VipBindActivity with the seller id.
 */
package com.belrimex.huihang.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.UserInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OrderPayActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Cleared and refilled in onCreate, so after any onCreate it holds only the most recently
	 * created instance of this screen.
	 */
	public static List<Activity> activityList = new LinkedList<Activity>();
	private LinearLayout ll_normal, ll_vip, ll_vipBuy;
	private TextView tv_normalPay, tv_viphint, tv_vipPay, tv_vipBuyhint;
	private String sellername, sellerid, cateid, catename, parentid, selectdate,
			orderid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order);

		activityList.clear();
		activityList.add(this);
		sellername = getIntent().getStringExtra("sellername");
		sellerid = getIntent().getStringExtra("sellerid");
		cateid = getIntent().getStringExtra("cateid");
		parentid = getIntent().getStringExtra("parentid");
		catename = getIntent().getStringExtra("catename");
		selectdate = getIntent().getStringExtra("selectdate");
		orderid = getIntent().getStringExtra("orderid");
		initview();

	}

	private void initview() {
		setBack(null);
		setTitalBackground_duck();
		setTitle("预约付费");
		ll_normal = (LinearLayout) findViewById(R.id.ll_normal);
		ll_vip = (LinearLayout) findViewById(R.id.ll_vip);
		ll_vipBuy = (LinearLayout) findViewById(R.id.ll_vipBuy);

		tv_normalPay = (TextView) findViewById(R.id.tv_normalPay);
		tv_viphint = (TextView) findViewById(R.id.tv_viphint);
		tv_vipPay = (TextView) findViewById(R.id.tv_vipPay);
		tv_vipBuyhint = (TextView) findViewById(R.id.tv_vipBuyhint);

		ll_normal.setOnClickListener(this);
		ll_vip.setOnClickListener(this);
		ll_vipBuy.setOnClickListener(this);

		// Both hints start with sellername; if that extra is absent, string concatenation prints
		// "null" in its place.
		tv_viphint.setText(sellername + "会员免费预约");
		tv_vipBuyhint.setText(sellername + "会员免费预约");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_normal:
			 // Forwards all six booking extras unchanged. isVip is false on this path and true
			 // only after a successful membership check.
			 Intent in = new Intent();
             in.setClass(OrderPayActivity.this,AppointmentActivity.class);
             in.putExtra("sellerid", sellerid);
             in.putExtra("cateid", cateid);
             in.putExtra("parentid", parentid);
             in.putExtra("catename", catename);
             in.putExtra("selectdate", selectdate);
             in.putExtra("orderid", orderid);  
             in.putExtra("isVip", false);        
             startActivity(in);
			break;
		case R.id.ll_vip:
			UserCheckSellerVipTasK();

			break;

		default:
			break;
		}
	}

	// ---------------------------------------------判断是不是会员-------------------------------------------------------------------------------

	private void UserCheckSellerVipTasK() {
		// The reply is parsed as DataResult<UserInfo>, but only its rescode and msg are read.
		Type classtype = new TypeToken<DataResult<UserInfo>>() {
		}.getType();

		// Sent as a POST form with the login token, resid and the seller to check.
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("sellerid", sellerid);
		String url = ApiConfig.getApiPostUrl("UserCheckSellerVip");

		getlDialog().show();

		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<UserInfo>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg = error.networkResponse.statusCode + "错误！";
							}
							// A message overrides the status-code text when both exist, and
							// "加载错误！" shows only when neither does.
							if (error != null && error.getMessage() != null) {
								msg = " 原因："
										+ error.getMessage().toString().trim();
							}

							if (msg.equals("")) {
								msg = "加载错误！";
							}
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(DataResult<UserInfo> response) {
						getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							Intent i = new Intent();
							// The check runs again on every tap of the VIP option; its result is
							// not kept.
							if (status.equals("00")) {// 是VIP
				                 i.setClass(OrderPayActivity.this,AppointmentActivity.class);
				                 i.putExtra("sellerid", sellerid);
				                 i.putExtra("cateid", cateid);
				                 i.putExtra("parentid", parentid);
				                 i.putExtra("catename", catename);
				                 i.putExtra("selectdate", selectdate);
				                 i.putExtra("orderid", orderid);  
				                 i.putExtra("isVip", true);              
				                 startActivity(i);
							} else if (status.equals("80") || status.equals("81")) {
								// Codes "80" and "81" keep the user on this screen with only the
								// message, and do not lead to binding.
								ToastUtils.show(msg);
							} else {
								// 不是会员，转到会员绑定
								i.setClass(OrderPayActivity.this,
										VipBindActivity.class);
								// VipBindActivity receives only sellerid, not the other booking
								// details.
								i.putExtra("sellerid", sellerid);

								startActivity(i);
								ToastUtils.show(msg, status);

							}
						}
					}

				});
	}
}
