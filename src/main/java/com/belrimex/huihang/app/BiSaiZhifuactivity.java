/*
 * Shows the order number and the amount from the intent and, when the pay button is tapped, passes
 * the order to PayMoneyActivity.UserOrderPayTask with type 2 and an empty last argument. The money
 * extra is displayed exactly as received, with no number formatting.
 */
package com.belrimex.huihang.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;

/**
 * 比赛报名支付：extras orderid（报名单号）、money（在线支付金额），与场地订单同样经微信支付
 */
public class BiSaiZhifuactivity extends BaseActivity {
	public static String json;
	private String orderid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bisai_zhifu);
		// 支付成功后 WXPayEntryActivity 关闭 listactivity_zf 里的各页，本页也在内
		MatchMainActivity.listactivity_zf.add(this);
		orderid = getIntent().getStringExtra("orderid");
		setBack(null);
		setTitalBackground_duck();
		setTitle("报名支付");
		((TextView) findViewById(R.id.tv_orderid)).setText("订单号：" + orderid);
		((TextView) findViewById(R.id.tv_money)).setText("￥" + getIntent().getStringExtra("money"));
		findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayMoneyActivity.UserOrderPayTask(BiSaiZhifuactivity.this, 2, orderid, "");
			}
		});
	}
}
