/*
 * Shows one user's match record as a donut chart. onCreate reads a UserInfo from the intent and
 * turns its win, loss and draw counts into three percentage slices in lPieData. It writes the
 * counts into four text views, then initActivity builds a DountChart01View from those slices and
 * the rounded win rate and places it in the fl frame. lPieData must be filled before initActivity
 * runs, because the chart view receives the list when it is constructed. GetUserInfoByTokenTask
 * requests the user record by token and, on rescode "00", appends three fixed slices to the same
 * list.
 */
package com.belrimex.huihang.app;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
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
import java.util.ArrayList;

import org.xclcharts.chart.PieData;

public class ChartsActivity extends BaseActivity{

	FrameLayout content;
	/**
	 * Slices in win, loss, draw order; both branches of onCreate use the same teal, red and yellow
	 * colours for them.
	 */
	ArrayList<PieData> lPieData = new ArrayList<PieData>();
	TextView tv_total,tv_s,tv_f,tv_p;
	UserInfo ui;
	/**
	 * Win rate with any fraction cut off and a percent sign added, handed to the chart view.
	 */
	String odds;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_tongji);
		// The intent is expected to carry a UserInfo under "mUserInfo"; its string fields are read
		// directly below.
		ui = (UserInfo) getIntent().getSerializableExtra("mUserInfo");
		int dot = ui.getUser_winrate().indexOf(".");
		// Truncates rather than rounds: "57.8" becomes "57%", and "60" with no dot stays "60%".
		odds = (dot >= 0 ? ui.getUser_winrate().substring(0, dot) : ui.getUser_winrate())+"%";
		// The counts arrive as strings; Integer.parseInt throws NumberFormatException for
		// non-numeric text.
		int s = Integer.parseInt(ui.getUser_winnum());
		int f = Integer.parseInt(ui.getUser_failnum());
		int p = Integer.parseInt(ui.getUser_drawnum());
		int t=s+f+p;
		// With all counts zero, t is zero and each share would be 0/0, which is NaN in double
		// arithmetic, so equal thirds are drawn while the labels still show the zero counts.
		if(s==0&&f==0&&p==0){
			// no games yet: show three equal slices
			double fl = 33.33333333333333;
			lPieData.add(new PieData("", "胜"+s, fl, Color.rgb(76, 171, 181)));
			lPieData.add(new PieData("", "负"+f, fl, Color.rgb(198, 59, 46)));
			lPieData.add(new PieData("", "平"+p, fl, Color.rgb(230, 192, 64)));
		}else{
		// The cast comes before the division so the share is not cut off by integer division: s=3,
		// f=1, p=0 gives t=4 and slices of 75, 25 and 0.
		double s_ = (double)s / t*100;
		double f_ = (double)f / t*100;
		double p_ = (double)p / t*100;
		lPieData.add(new PieData("", "胜"+s, s_, Color.rgb(76, 171, 181)));
		lPieData.add(new PieData("", "负"+f, f_, Color.rgb(198, 59, 46)));
		lPieData.add(new PieData("", "平"+p, p_, Color.rgb(230, 192, 64)));
		}
		setTitle("约战统计");
		setBack(null);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_s = (TextView) findViewById(R.id.tv_s);
		tv_p = (TextView) findViewById(R.id.tv_p);
		tv_f = (TextView) findViewById(R.id.tv_f);
		// Html.fromHtml colours only the count part of each label, which reads as total, win, loss
		// and draw.
		String source = "战："+"<font color='#009ADA'>"+t+"场</fonnt>";
		String source_s = "胜："+"<font color='#009ADA'>"+s+"场</fonnt>";
		String source_f = "负："+"<font color='#009ADA'>"+f+"场</fonnt>";
		String source_p = "平："+"<font color='#009ADA'>"+p+"场</fonnt>";
		tv_total.setText(Html.fromHtml(source));
		tv_s.setText(Html.fromHtml(source_s));
		tv_p.setText(Html.fromHtml(source_p));
		tv_f.setText(Html.fromHtml(source_f));
		initActivity();
	}
	
	private void initActivity() {

		content = (FrameLayout) findViewById(R.id.fl);
		FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
		        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lps.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The chart area is 90% of the screen's width and height, centred inside a RelativeLayout
		// that is added to the fl frame.
		int scrWidth = (int) (dm.widthPixels*0.9);
		int scrHeight = (int) (dm.heightPixels*0.9);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scrWidth, scrHeight);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout chartLayout = new RelativeLayout(this);
		// Receives the already filled slice list and odds, so it must be built after onCreate has
		// set both.
		DountChart01View dountChart = new DountChart01View(this,lPieData,odds);
		chartLayout.addView(dountChart, layoutParams);
		content.addView(chartLayout);

	}
	private void GetUserInfoByTokenTask() {
		Type classType = new TypeToken<DataResult<UserInfo>>() {
		}.getType();
		// Query parameters are appended to the configured endpoint URL, with token, resid and
		// userid taken from LoginUtil.
		String cost_url = ApiConfig.getApiPostUrl("GetUserInfoByToken")+ "&token=" + LoginUtil.getToken()+"&resid="+LoginUtil.getResid()+"&userid="+LoginUtil.getUserid();
		getlDialog().show();

		VolleyUtil.getObjectApi(cost_url, classType, true,
				new ResponseListener<DataResult<UserInfo>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							// A message from the error overwrites any status-code text set just
							// before it, so at most one of the two is shown; if neither exists, a
							// generic load-error text is used.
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
					public void onResponse(DataResult<UserInfo> response) {
						getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								
								UserInfo data  = response.getData();
								// On rescode "00", appends fixed slices of 20, 30 and 10 to
								// lPieData, in draw, loss, win order.
								lPieData.add(new PieData("平", "%", 20, Color.rgb(230, 192, 64)));
								lPieData.add(new PieData("负", "%", 30, Color.rgb(198, 59, 46)));
								lPieData.add(new PieData("胜", "%", 10, Color.rgb(76, 171, 181)));
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}
}
