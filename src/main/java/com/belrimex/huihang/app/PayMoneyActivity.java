/*
 * Shows the order that was just placed, lets the user pick a coupon, and pays the order through
 * WeChat. The static json must hold the order reply before this activity starts, because onCreate
 * parses it into order, and showPayMoney reads both order and coupon to print the amount due. A
 * coupon choice comes back as a broadcast on BaseConstants.action2, which updates coupon and
 * prints the amount again; the receiver lives from onCreate to onDestroy. Paying goes through the
 * shared static UserOrderPayTask, which fetches the WeChat parameters and passes them to
 * sendPayReq.
 */
package com.belrimex.huihang.app;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseConstants;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.handle.MyBroadCast;
import com.belrimex.huihang.adapter.ListViewForDetial;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.CouponInfo;
import com.belrimex.huihang.bean.OrderInfo;
import com.belrimex.huihang.bean.WXPayInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 场地订单支付：显示刚下的订单（json 即下单回复的原文，PostObjectRequest 写入），可选优惠券，微信支付
 */
public class PayMoneyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * This is static and is read only in onCreate, so it has to be set before the activity is
	 * started.
	 */
	public static String json;
	private OrderInfo order;
	/** 选中的优惠券，null 为不使用 */
	private CouponInfo coupon;
	private TextView tv_coupon, tv_paymoney;
	private MyBroadCast myBroadCast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_money);
		// Registering here lets exitactivity finish this page together with the rest of the flow
		// once payment is done.
		OrderPayActivity.activityList.add(this);
		setBack(null);
		setTitalBackground_duck();
		setTitle("订单支付");
		// order must be parsed before showPayMoney runs, because showPayMoney reads
		// order.getOrder_needpay().
		order = showOrder(json);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
		tv_paymoney = (TextView) findViewById(R.id.tv_paymoney);
		findViewById(R.id.ll_coupon).setOnClickListener(this);
		findViewById(R.id.tv_pay).setOnClickListener(this);
		showPayMoney();
		// 选券页（YouHuiQuanFragment）确定后发回所选的券；一张没选时是个空 CouponInfo
		myBroadCast = new MyBroadCast();
		myBroadCast.setOnRefreshListener1(new MyBroadCast.OnRefreshInterfaceListener1() {
			@Override
			public void OnRefreshInterface(Intent intent) {
				coupon = (CouponInfo) intent.getSerializableExtra("CouponInfo");
				// An empty pick is turned into null, so the rest of the class only has to test for
				// null to mean no coupon.
				if (coupon.getVou_id() == null) {
					coupon = null;
				}
				showPayMoney();
			}
		});
		// This registration is paired with unregisterReceiver in onDestroy.
		registerReceiver(myBroadCast, new IntentFilter(BaseConstants.action2));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(myBroadCast);
		super.onDestroy();
	}

	/** 把回复原文 json 里的订单填进订单视图 */
	private OrderInfo showOrder(String json) {
		DataResult<OrderInfo> result = new Gson().fromJson(json, new TypeToken<DataResult<OrderInfo>>() {
		}.getType());
		OrderInfo oi = result.getData();
		((TextView) findViewById(R.id.tv_sellername)).setText(oi.getSeller_name());
		((TextView) findViewById(R.id.tv_catename)).setText(oi.getCate_name());
		((TextView) findViewById(R.id.tv_date)).setText(oi.getOrder_date());
		((ListView) findViewById(R.id.lv_order)).setAdapter(new ListViewForDetial(this, oi));
		((TextView) findViewById(R.id.tv_allmoney)).setText("￥" + oi.getOrder_needpay());
		return oi;
	}

	private void showPayMoney() {
		// Example: a needpay of "50.00" with a coupon of 20 shows ￥30.00; with a coupon of 80,
		// Math.max caps it and ￥0.00 is shown.
		double money = Double.parseDouble(order.getOrder_needpay());
		if (coupon == null) {
			tv_coupon.setText("不使用优惠券");
		} else {
			tv_coupon.setText(coupon.getVou_type() + " -￥" + coupon.getVou_amount());
			money = Math.max(0, money - Double.parseDouble(coupon.getVou_amount()));
		}
		tv_paymoney.setText("￥" + new DecimalFormat("0.00").format(money));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_coupon:
			Intent intent = new Intent(this, YouHuiQuanActivity.class);
			intent.putExtra("choose", true);
			intent.putExtra("allMoney", order.getOrder_needpay());
			startActivity(intent);
			break;
		case R.id.tv_pay:
			// Order type 1 is the venue order; with no coupon chosen, an empty vouid is sent.
			UserOrderPayTask(this, 1, order.getOrder_id(), coupon == null ? "" : coupon.getVou_id());
			break;
		default:
			break;
		}
	}

	/** 支付成功后关闭整个预约流程：OrderPayActivity、AppointmentActivity 和本页 */
	public static void exitactivity() {
		// Every page listed in OrderPayActivity.activityList is finished, and then the list is
		// cleared.
		for (Activity a : OrderPayActivity.activityList) {
			a.finish();
		}
		OrderPayActivity.activityList.clear();
	}

	// ---------------------------------------------微信支付（场地订单与比赛报名共用）-------------------------------------------------------------------------------

	/**
	 * 向服务器取订单的微信支付参数，再交给微信。bisai 是支付类别（见 ApiConfig.bisai），
	 * WXPayEntryActivity 据它决定付完后去哪里
	 */
	static void UserOrderPayTask(final BaseActivity act, int bisai, String orderid, String vouid) {
		// The static ApiConfig.bisai is set before the request is sent, so it already holds this
		// payment's category when the WeChat result comes back.
		ApiConfig.bisai = bisai;
		Type classtype = new TypeToken<DataResult<WXPayInfo>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("orderid", orderid);
		param.put("ordertype", bisai + "");
		param.put("vouid", vouid);
		String url = ApiConfig.getApiPostUrl("UserOrderPay");
		// The loading dialog shown here is closed on every path: in onResponse, and through
		// showError on failure.
		act.getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype, new ResponseListener<DataResult<WXPayInfo>>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VenuesDetailActivity.showError(act, error);
			}

			@Override
			public void onResponse(DataResult<WXPayInfo> response) {
				act.getlDialog().dismiss();
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					// A rescode of "00" means success; any other code shows the server's message
					// together with the code, and the payment is not sent.
					if (status.equals("00")) {
						sendPayReq(act, response.getData());
					} else {
						ToastUtils.show(msg, status);
					}
				}
			}
		});
	}

	/** 把服务器答的支付参数交给微信；微信付完回调 WXPayEntryActivity，由它（IWXAPI.handleIntent）取结果 */
	private static void sendPayReq(Activity act, WXPayInfo info) {
		// The API object is created with the app id from the server reply, not with a value fixed
		// in the app.
		IWXAPI api = WXAPIFactory.createWXAPI(act, info.getAppid());
		PayReq req = new PayReq();
		req.appId = info.getAppid();
		req.partnerId = info.getPartnerid();
		req.prepayId = info.getPrepayid();
		// The package value is the fixed string that WeChat app payment expects; every other field
		// is copied unchanged from the server's signed reply.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = info.getNoncestr();
		req.timeStamp = info.getTimestamp();
		req.sign = info.getSign();
		api.sendReq(req);
	}
}
