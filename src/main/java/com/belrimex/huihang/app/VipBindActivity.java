/*
 * Binds the logged-in user to a seller's VIP membership. The seller id arrives in the launching
 * intent, and the phone field starts with the login resid. Tapping tv_bind sends the token, resid,
 * seller id and the three trimmed field values to the "UserBindSellerVip" endpoint. A rescode of
 * "00" closes the screen; any other outcome shows a toast.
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
import com.belrimex.huihang.bean.UserInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class VipBindActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_bind;
	private String sellerid;
	private EditText et_vip_id,et_tel,et_name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_bind);
		// Null if the launching intent has no "sellerid" extra; that null then goes into the
		// request map as the seller id.
		sellerid = getIntent().getStringExtra("sellerid");
		initView();
	}

	private void initView() {
		
		// 标题
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_back.setVisibility(View.VISIBLE);
		titlebar_name.setText("会员绑定");
		setBack(null);
		
		et_vip_id = (EditText)findViewById(R.id.et_vip_id);
		
		et_tel = (EditText)findViewById(R.id.et_tel);
		// The phone field is filled in advance from LoginUtil.getResid(), so the user only edits
		// it when it differs.
		et_tel.setText(LoginUtil.getResid());
		
		et_name = (EditText)findViewById(R.id.et_name);
		
		tv_bind = (TextView)findViewById(R.id.tv_bind);
		tv_bind.setOnClickListener(this);
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bind:
			UserBindSellerVipTasK();
			break;

		default:
			break;
		}
	}

	// 会员绑定接口
	private void UserBindSellerVipTasK() {
		Type classtype = new TypeToken<DataResult<UserInfo>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("sellerid", sellerid);
		// Values are read and trimmed at tap time, so the request carries whatever the fields hold
		// when tv_bind is pressed, empty strings included.
		param.put("vipnumber", et_vip_id.getText().toString().trim());
		param.put("phone", et_tel.getText().toString().trim());
		param.put("truename", et_name.getText().toString().trim());
		
		String url = ApiConfig.getApiPostUrl("UserBindSellerVip");
		// The loading dialog shown here is dismissed at the top of both callbacks, so it closes on
		// success, server error and network failure alike.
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
							// The error text is built in steps: a status code gives "500错误！", and
							// an error message, if present, replaces it entirely. If neither
							// exists, the generic text is used.
							String msg = "";
							if (error != null && error.networkResponse != null)
								msg = error.networkResponse.statusCode + "错误！";
							if (error != null && error.getMessage() != null)
								msg = " 原因："
										+ error.getMessage().toString().trim();
							if (msg.equals(""))
								msg = "加载错误！";
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(DataResult<UserInfo> response) {
						getlDialog().dismiss();
						// A null response only closes the dialog, with no toast and no finish.
						if (response != null) {
							 String status = response.getRescode();
							 String msg = response.getMsg();
							// Only rescode "00" counts as success, and then the activity closes
							// without any message; other codes show the server message together
							// with the code.
							if (status.equals("00")) {
								
								finish();
								
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}
	
}
