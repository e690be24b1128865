/*
 * Collects free-text feedback and posts it, together with the stored resid and token, to the
 * UserFeedbackAdd endpoint. A submit click with non-blank text starts the request and shows the
 * base loading dialog, and both callbacks dismiss it. A rescode of "00" closes the screen, and any
 * other code is toasted with its message. Transport errors become a toast that tells a missing
 * network apart from a server or request failure.
 */
package com.belrimex.huihang.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.LoginInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener   {

	private EditText et_feedback;
	private TextView tv_submit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		titlebar_name=(TextView) findViewById(R.id.titlebar_name);
		titlebar_back=(Button)findViewById(R.id.titlebar_back);
		titlebar_back.setVisibility(View.VISIBLE);
		titlebar_name.setText("用户反馈");
		titlebar_name.setVisibility(View.VISIBLE);
		setBack(null);
		
		et_feedback=(EditText) findViewById(R.id.et_feedback);
		tv_submit=(TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			// Blank or whitespace-only input is ignored silently: no request is sent and no toast
			// is shown.
			if(!et_feedback.getText().toString().trim().equals("")){
				UserFeedbackAddTask();
			}
			break;
		default:
			break;
		}
	}
	private void UserFeedbackAddTask() {
		// The response is parsed as DataResult<LoginInfo>, although only rescode and msg are read
		// from it.
		Type classtype = new TypeToken<DataResult<LoginInfo>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("resid", LoginUtil.getResid());
		param.put("token", LoginUtil.getToken());
		param.put("feedbackcontent", et_feedback.getText().toString().trim());
		String url = ApiConfig.getApiPostUrl("UserFeedbackAdd");
		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<LoginInfo>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if(!NetworkUtils.isNetworkAvailable()){
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						}else{
							// Later checks overwrite earlier ones: with status 500 and message
							// "timeout" the toast reads " 原因：timeout", not "500错误！". The fallback
							// text shows only when neither a status nor a message is present.
							String msg = "";
							if (error != null && error.networkResponse != null) {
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
					public void onResponse(DataResult<LoginInfo> response) {
						getlDialog().dismiss();
						// A null response only closes the dialog and leaves the screen open with
						// no message.
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								
								finish();
							} else {
								// 提示失败的参数错误，需要再做处理
								ToastUtils.show(msg,status);
							}
						}
					}
				});
	}
}
