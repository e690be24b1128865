/*
 * Loads one day's sessions for a venue and category, builds a time column and a session table from
 * the reply, and collects the user's picks in two static lists that the table's widgets change
 * directly. Those widgets report changes through the handler, which refreshes the table and the
 * summary of picks. Submitting posts the picks as JSON to create an order, then either closes the
 * booking screens and opens the appointment list when no payment is needed, or opens the payment
 * screen. The static lists are cleared in onCreate so picks from an earlier visit do not carry
 * over.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.adapter.AppromentDatadapter;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.BookingSpaceInfo;
import com.belrimex.huihang.bean.CourseListInfo;
import com.belrimex.huihang.bean.OrderInfo;
import com.belrimex.huihang.bean.YuYueInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选场地下单：某天各时段的场地表（AppromentDatadapter / AppromentGridview），一次最多选 4 个场次，
 * 提交后生成订单并转到 PayMoneyActivity 付款。
 * extras：sellerid, cateid, parentid, catename, selectdate, isVip（OrderPayActivity 另传的 orderid 恒为 null，不读）
 */
public class AppointmentActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 已选场次。CourseListInfoList 交服务器校验和下单，yyList 用于显示；两表下标对应，由 AppromentGridview 增删
	 */
	public static List<CourseListInfo> CourseListInfoList = new ArrayList<CourseListInfo>();
	/**
	 * Static so code outside this activity can change it directly; it outlives the activity, which
	 * is why onCreate clears it.
	 */
	public static List<YuYueInfo> yyList = new ArrayList<YuYueInfo>();
	private ListView lv_course;
	private LinearLayout ll_time;
	private TextView tv_date, tv_selected, tv_allmoney;
	private AppromentDatadapter adapter;
	private String sellerid, cateid, parentid, catename, selectdate;
	private boolean isVip;
	/**
	 * Always two decimals for money: 80 shows as 80.00 and 12.5 as 12.50.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	/**
	 * Created during construction on the main thread, so messages are handled there and may touch
	 * views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1：已选场次变了（校验通过，或取消了一个），重绘场地表和已选列表。0 / -1 是弹窗开关，不用处理
			if (msg.what == 1) {
				adapter.notifyDataSetChanged();
				showSelected();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment);
		// 支付成功后与 OrderPayActivity 一起关闭（PayMoneyActivity.exitactivity）
		OrderPayActivity.activityList.add(this);
		sellerid = getIntent().getStringExtra("sellerid");
		cateid = getIntent().getStringExtra("cateid");
		parentid = getIntent().getStringExtra("parentid");
		catename = getIntent().getStringExtra("catename");
		selectdate = getIntent().getStringExtra("selectdate");
		isVip = getIntent().getBooleanExtra("isVip", false);
		// Both lists are static, so this removes picks left from an earlier booking before the new
		// table is built.
		CourseListInfoList.clear();
		yyList.clear();
		initView();
		GetSellerCourseListTask();
	}

	private void initView() {
		setBack(null);
		setTitalBackground_duck();
		setTitle(catename);
		lv_course = (ListView) findViewById(R.id.lv_course);
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_selected = (TextView) findViewById(R.id.tv_selected);
		tv_allmoney = (TextView) findViewById(R.id.tv_allmoney);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		tv_date.setText(selectdate + (isVip ? "（会员价）" : ""));
		// Called once while both lists are empty, so the summary starts blank with a total of
		// 0.00.
		showSelected();
		// 时间列逐行对齐场地表：场地表的高度由 AppromentGridview 按格子高度 × 时段数设定
		lv_course.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Runs after every layout pass: each time label gets the table height divided by
				// the label count, so a 600px table with 12 labels gives 50px labels. The height
				// check below stops it from requesting layout when nothing changed, which would
				// otherwise start another pass every time.
				for (int i = 0; i < ll_time.getChildCount(); i++) {
					View v = ll_time.getChildAt(i);
					int h = lv_course.getHeight() / ll_time.getChildCount();
					if (v.getLayoutParams().height != h) {
						v.getLayoutParams().height = h;
						v.requestLayout();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			// The guard keeps an empty courselist from being sent to create an order.
			if (CourseListInfoList.isEmpty()) {
				ToastUtils.show("请选择场地");
			} else {
				UserCreateOrderTask();
			}
			break;
		default:
			break;
		}
	}

	private void showSelected() {
		String str = "";
		double all = 0;
		for (YuYueInfo yy : yyList) {
			// One line per pick with space name, time range, content and price, and the trailing
			// newline is removed by trim; totleprice must parse as a number, and the total is the
			// sum, so picks of 80 and 60.5 show 140.50.
			str += yy.getSpace_name() + "  " + yy.getCourse_begintime() + "-" + yy.getCourse_endtime() + "  "
					+ yy.getContent() + "  ￥" + df.format(Double.parseDouble(yy.getTotleprice())) + "\n";
			all += Double.parseDouble(yy.getTotleprice());
		}
		tv_selected.setText(str.trim());
		tv_allmoney.setText("合计：￥" + df.format(all));
	}

	// ---------------------------------------------当天的场次-------------------------------------------------------------------------------

	private void GetSellerCourseListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<BookingSpaceInfo>>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetSellerCourseList") + "&token=" + LoginUtil.getToken()
				+ "&resid=" + LoginUtil.getResid() + "&sellerid=" + sellerid + "&cateid=" + cateid
				+ "&selectdate=" + selectdate;
		// Shown before the request; the success path dismisses it in onResponse.
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<ArrayList<BookingSpaceInfo>>>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VenuesDetailActivity.showError(AppointmentActivity.this, error);
			}

			@Override
			public void onResponse(DataResult<ArrayList<BookingSpaceInfo>> response) {
				getlDialog().dismiss();
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					if (status.equals("00")) {
						ArrayList<BookingSpaceInfo> data = response.getData();
						// An empty day only shows a toast; the adapter is still built from the
						// empty list, so the table is emptied as well.
						if (data.isEmpty()) {
							ToastUtils.show("当天暂无可预约场次");
						}
						// One label per session, so the time column has one row for each entry in
						// the data handed to the adapter.
						for (BookingSpaceInfo b : data) {
							TextView tv = new TextView(AppointmentActivity.this);
							tv.setGravity(Gravity.CENTER);
							tv.setTextSize(12);
							tv.setText(b.getCourse_begintime() + "\n" + b.getCourse_endtime());
							// Labels start at height 0; the global layout listener gives them
							// their real height once the table has been laid out.
							ll_time.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
						}
						// 预约方式按一级分类（parentid）区分
						adapter = new AppromentDatadapter(AppointmentActivity.this, data, handler, isVip, parentid, lv_course);
						lv_course.setAdapter(adapter);
					} else {
						ToastUtils.show(msg, status);
					}
				}
			}
		});
	}

	// ---------------------------------------------下单-------------------------------------------------------------------------------

	private void UserCreateOrderTask() {
		Type classtype = new TypeToken<DataResult<OrderInfo>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("sellerid", sellerid);
		param.put("cateid", cateid);
		param.put("selectdate", selectdate);
		param.put("isvip", isVip ? "1" : "0");
		// The picks travel as one JSON string field that Gson builds from the CourseListInfo
		// objects.
		param.put("courselist", new Gson().toJson(CourseListInfoList));
		String url = ApiConfig.getApiPostUrl("UserCreateOrder");
		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype, new ResponseListener<DataResult<OrderInfo>>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VenuesDetailActivity.showError(AppointmentActivity.this, error);
			}

			@Override
			public void onResponse(DataResult<OrderInfo> response) {
				getlDialog().dismiss();
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					if (status.equals("00")) {
						// Order state "2" means nothing to pay, so exitactivity runs before the
						// appointment list opens, closing the booking screens rather than leaving
						// them on the back stack.
						if (response.getData().getOrder_state().equals("2")) {
							// 无需付款（会员免费预约）：服务器直接回“预约成功”
							ToastUtils.show(msg);
							PayMoneyActivity.exitactivity();
							startActivity(new Intent(AppointmentActivity.this, MyAppionmentListActivity.class));
						} else {
							// PayMoneyActivity 从 json（即本次回复原文）读出订单
							startActivity(new Intent(AppointmentActivity.this, PayMoneyActivity.class));
						}
					} else {
						ToastUtils.show(msg, status);
					}
				}
			}
		});
	}
}
