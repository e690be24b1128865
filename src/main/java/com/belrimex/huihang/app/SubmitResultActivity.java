/*
 * Lets a user record the outcome of a yuezhan (id from the intent) and lists the outcomes others
 * have already filed. onCreate reads the extras, builds the views, wires the clicks and then loads
 * the list with a GET request. The three choice images set yzresult, and the submit text posts it
 * and closes the screen on success. The list adapter reads the activity's resultlist directly, so
 * each successful load replaces that list and then attaches a new adapter.
 */
package com.belrimex.huihang.app;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseConstants;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.SubMitResult;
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

public class SubmitResultActivity extends BaseActivity {
	ImageView image_yuezhan_1, image_yuezhan_2, image_yuezhan_3;
	ListView list_others;
	TextView text_tjzg, result;
	LinearLayout lay_1, lay_2, lay_3;
	/**
	 * "0" means this user has not yet filled in a result, so the choice rows and result label are
	 * shown; the extra must be present or initview fails on the equals call.
	 */
	String Isfillresult = "";
	String yzid = "";
	ShowOhters adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submitresult);
		Isfillresult = getIntent().getStringExtra("Isfillresult");
		yzid = getIntent().getStringExtra("yzid");
		initview();
		setonclick();
		GetYueZhanResultList();
	}

	private void initview() {
		setBack_bai(null);
		setTitalBackground_duck();
		setTitle("填写约战战果");
		image_yuezhan_1 = (ImageView) findViewById(R.id.image_yuezhan_1);
		image_yuezhan_2 = (ImageView) findViewById(R.id.image_yuezhan_2);
		image_yuezhan_3 = (ImageView) findViewById(R.id.image_yuezhan_3);
		list_others = (ListView) findViewById(R.id.list_others);
		text_tjzg = (TextView) findViewById(R.id.text_tjzg);
		result = (TextView) findViewById(R.id.result);
		lay_1 = (LinearLayout) findViewById(R.id.lay_1);
		lay_2 = (LinearLayout) findViewById(R.id.lay_2);
		lay_3 = (LinearLayout) findViewById(R.id.lay_3);
		// Any value other than "0" hides the choice rows and result label, leaving only the list.
		if (Isfillresult.equals("0")) {
			lay_1.setVisibility(View.VISIBLE);
			lay_2.setVisibility(View.VISIBLE);
			lay_3.setVisibility(View.VISIBLE);
			result.setVisibility(View.VISIBLE);
		} else {
			lay_1.setVisibility(View.GONE);
			lay_2.setVisibility(View.GONE);
			lay_3.setVisibility(View.GONE);
			result.setVisibility(View.GONE);
		}
	}

	private void setonclick() {
		image_yuezhan_1.setOnClickListener(onClickListener);
		image_yuezhan_2.setOnClickListener(onClickListener);
		image_yuezhan_3.setOnClickListener(onClickListener);
		text_tjzg.setOnClickListener(onClickListener);
	}

	List<SubMitResult> resultlist = new ArrayList<SubMitResult>();
	/**
	 * Labels indexed by a participant's fz_result: 0 not filled, 1 win, 2 lose, 3 draw; the stored
	 * result must be a number from 0 to 3.
	 */
	String[] Result = { "未填 ", "赢  ", "输 ", "平" };

	private void GetYueZhanResultList() {

		Type classtype = new TypeToken<DataResult<List<SubMitResult>>>() {

		}.getType();
		// Token, resid and yzid are appended to the GET address as query parameters in that order.
		String url = ApiConfig.getApiPostUrl("GetYueZhanResultList") + "&token="
				+ LoginUtil.getToken() + "&resid=" + LoginUtil.getResid()
				+ "&yzid=" + yzid;
		// The loading dialog opens before the request, and both callbacks dismiss it.
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<List<SubMitResult>>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
							return;
						}
						String msg = "";
						if (null != error && null != error.networkResponse) {
							msg = error.networkResponse.statusCode + "错误！";
						}
						if (null != error && null != error.getMessage()) {
							msg = " 原因：" + error.getMessage().toString().trim();
						}
						if (msg.equals("")) {
							msg = "加载错误！";
						}
						ToastUtils.show(msg);
					}

					@Override
					public void onResponse(
							DataResult<List<SubMitResult>> response) {
						getlDialog().dismiss();
						if (null != response) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {// 成功
								// The old list is emptied and then swapped for the server's list,
								// and a new adapter is attached to the ListView.
								resultlist.clear();
								resultlist = response.getData();
								adapter = new ShowOhters();
								list_others.setAdapter(adapter);
							} else {// 失败
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}

	/**
	 * Stays empty until one of the three images is tapped; it then holds "1", "2" or "3".
	 */
	String yzresult = "";

	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
			// Each choice stores its code and shows only its own image as ticked, so exactly one
			// looks selected.
			case R.id.image_yuezhan_1:
				yzresult = "1";
				image_yuezhan_1.setImageResource(R.drawable.wszl_gx);
				image_yuezhan_2.setImageResource(R.drawable.wszl_bgx);
				image_yuezhan_3.setImageResource(R.drawable.wszl_bgx);
				break;
			case R.id.image_yuezhan_2:
				yzresult = "2";
				image_yuezhan_2.setImageResource(R.drawable.wszl_gx);
				image_yuezhan_1.setImageResource(R.drawable.wszl_bgx);
				image_yuezhan_3.setImageResource(R.drawable.wszl_bgx);
				break;
			case R.id.image_yuezhan_3:
				yzresult = "3";
				image_yuezhan_3.setImageResource(R.drawable.wszl_gx);
				image_yuezhan_2.setImageResource(R.drawable.wszl_bgx);
				image_yuezhan_1.setImageResource(R.drawable.wszl_bgx);
				break;
			case R.id.text_tjzg:
				// Submitting with nothing picked only shows a toast and sends no request.
				if (yzresult.equals("")) {
					ToastUtils.show("请选择战果");
					return;
				}
				UserSubmitYzResultTesk();
				break;
			}
		}
	};

	private void UserSubmitYzResultTesk() {

		// The raw DataResult type is used because only the rescode and msg of the reply are read.
		Type classtype = new TypeToken<DataResult>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("yzid", yzid);
		param.put("yzresult", yzresult);
		getlDialog().show();
		String url = ApiConfig.getApiPostUrl("UserSubmitYzResult");
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
							return;
						}
						String msg = "";
						if (null != error && null != error.networkResponse) {
							msg = error.networkResponse.statusCode + "错误！";
						}
						if (null != error && null != error.getMessage()) {
							msg = " 原因：" + error.getMessage().toString().trim();
						}
						if (msg.equals("")) {
							msg = "加载错误！";
						}
						ToastUtils.show(msg);
					}

					@Override
					public void onResponse(DataResult response) {
						getlDialog().dismiss();
						if (null != response) {
							String status = response.getRescode();
							String msg = response.getMsg();
							// Success closes the screen; failure shows the server message and sets
							// BaseConstants.iswanshan to 3.
							if (status.equals("00")) {// 成功
								finish();

							} else {// 失败
								ToastUtils.show(msg, status);
								BaseConstants.iswanshan = 3;
							}
						}
					}
				});
	}

	/**
	 * Reads the outer resultlist for its count and rows; getItem and getItemId return null and 0
	 * and are not used for display.
	 */
	public class ShowOhters extends BaseAdapter {
		TextView textview1, textview2;

		@Override
		public int getCount() {

			return resultlist.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			// A new row is inflated on every call and the recycled view is not used.
			view = getLayoutInflater().inflate(R.layout.iterm_zhanguo_oter,
					null);
			textview1 = (TextView) view.findViewById(R.id.textView1);
			textview2 = (TextView) view.findViewById(R.id.textView2);
			textview1.setText(resultlist.get(position).getFz_username());
			// fz_result is parsed as an int and used as an index, e.g. "2" shows the "输" label.
			textview2.setText(Result[Integer.valueOf(resultlist.get(position)
					.getFz_result())]);
			return view;
		}
	}
}
