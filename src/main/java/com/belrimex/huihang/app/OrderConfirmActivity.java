package com.belrimex.huihang.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.adapter.ListViewForDetial;
import com.belrimex.huihang.bean.OrderInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单：显示 json 中的订单。json 是最近一次 POST 回复的原文（PostObjectRequest 写入）
 */
public class OrderConfirmActivity extends BaseActivity {
	public static String json;
	static List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm);
		activityList.add(this);
		setBack(null);
		setTitalBackground_duck();
		setTitle("确认订单");
		showOrder(this, json);
	}

	/** 订单支付成功后关闭本页（WXPayEntryActivity） */
	public static void exitactivity() {
		for (Activity a : activityList) {
			a.finish();
		}
		activityList.clear();
	}

	/**
	 * 把回复原文 json 里的订单填进 a 的订单视图（本页与 PayMoneyActivity 的布局有同样的 id）
	 */
	static OrderInfo showOrder(Activity a, String json) {
		DataResult<OrderInfo> result = new Gson().fromJson(json, new TypeToken<DataResult<OrderInfo>>() {
		}.getType());
		OrderInfo oi = result.getData();
		((TextView) a.findViewById(R.id.tv_sellername)).setText(oi.getSeller_name());
		((TextView) a.findViewById(R.id.tv_catename)).setText(oi.getCate_name());
		((TextView) a.findViewById(R.id.tv_date)).setText(oi.getOrder_date());
		((ListView) a.findViewById(R.id.lv_order)).setAdapter(new ListViewForDetial(a, oi));
		((TextView) a.findViewById(R.id.tv_allmoney)).setText("￥" + oi.getOrder_needpay());
		return oi;
	}
}
