/*
 * Lets a logged-in user change their password. initView wires the confirm button, and onClick
 * checks the three fields before calling UserModifyPwdTask, which posts the resid with the old and
 * new passwords. A response code of "00" closes SettingsActivity, blanks the saved login values
 * and opens LoginActivity. Other codes and network errors end in a toast. onTouchEvent hides the
 * soft keyboard for touches outside the three password rows, and both request callbacks dismiss
 * the loading dialog that the request shows.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseApplication;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tv_confirm; 
	private EditText et_pwd_old;
	private EditText et_pwd_new;
	private EditText et_pwd_confirm;
	private ImageView iv_icon;
	/**
	 * The row containers are only used to measure on-screen bounds in onTouchEvent.
	 */
	private LinearLayout ll_pwd_old;
	private LinearLayout ll_pwd_new;
	private LinearLayout ll_pwd_confirm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypwd);
		initView();
	}
	
	private void initView() {
		// titlebar_name and titlebar_back are inherited fields; they are bound to this layout's
		// views and made visible before the title is set.
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_back.setVisibility(View.VISIBLE);
		titlebar_name.setText("修改密码");
		setBack(null);
		ll_pwd_old = (LinearLayout) findViewById(R.id.ll_pwd_old);
		ll_pwd_new = (LinearLayout) findViewById(R.id.ll_pwd_new);
		ll_pwd_confirm = (LinearLayout) findViewById(R.id.ll_pwd_confirm);
		et_pwd_old = (EditText) findViewById(R.id.et_pwd_old);
		et_pwd_new = (EditText) findViewById(R.id.et_pwd_new);
		et_pwd_confirm = (EditText) findViewById(R.id.et_pwd_confirm);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		// Only tv_confirm gets this activity as its click listener, so onClick handles just that
		// id.
		tv_confirm.setOnClickListener(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each array receives a row's left and top screen coordinates, read at touch time so the
		// current layout is measured.
		int[] location1 = new int[2];
		int[] location2 = new int[2];
		int[] location3 = new int[2];
		ll_pwd_old.getLocationOnScreen(location1); //将自身位置信息写入数组location
		ll_pwd_new.getLocationOnScreen(location2); //将自身位置信息写入数组location
		ll_pwd_confirm.getLocationOnScreen(location3); //将自身位置信息写入数组location
		
		// Because && binds tighter than ||, the test is true when the touch lies left or right of
		// the first row, above the first row, in the gap between rows one and two or between rows
		// two and three, or below the third row. Example: with rows at y 100–150, 160–210 and
		// 220–270, a touch at y 155 falls in the first gap and hides the keyboard.
		if ((event.getX() < location1[0] || event.getX() > (location1[0] + ll_pwd_old.getWidth())
				|| event.getY() < location1[1]
				|| event.getY() > (location1[1] + ll_pwd_old.getHeight()) && event.getY() < location2[1]
				|| event.getY() > (location2[1] + ll_pwd_new.getHeight()) && event.getY() < location3[1]
				|| event.getY() > (location3[1] + ll_pwd_confirm.getHeight()))
		) {	// 点击位置如果是EditText的区域，忽略它，不收起键盘。否则隐藏软键盘
			// getCurrentFocus() is null when no view holds focus; the focused view's window token
			// is what hideSoftInputFromWindow needs on the inherited manager.
			if (getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	
	private void UserModifyPwdTask() {
		// The wildcard DataResult type is enough because only the response code and message are
		// read.
		Type classtype = new TypeToken<DataResult<?>>() {}.getType();
		Map<String, String> param = new HashMap<String, String>();		
		param.put("resid", LoginUtil.getResid());
		// Both passwords are trimmed, matching the checks in onClick; the confirm field is not
		// sent.
		param.put("oldpassword", et_pwd_old.getText().toString().trim());//原始密码
		param.put("newpassword", et_pwd_new.getText().toString().trim());//新密码
		String url = ApiConfig.getApiPostUrl("UserModifyPwd");
		// 加载中模态框
		getlDialog().show();
        VolleyUtil.postObjectApi(url, param, classtype, new ResponseListener<DataResult<?>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	// 进度条消失
				getlDialog().dismiss();
				if(!NetworkUtils.isNetworkAvailable()) {//判断网络是否可用，不可用时进行处理
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				}else {
					//打印服务器返回的错误信息和错误状态代码
					String msg = "";
					// If the error has both an HTTP status and a message, the message line
					// replaces the status line: status 500 with message "timeout" shows "
					// 原因：timeout".
					if (error != null && error.networkResponse != null) {
						msg = error.networkResponse.statusCode + "错误！";
					}
					if (error != null && error.getMessage() != null) {
						msg = " 原因：" + error.getMessage().toString().trim();
					}
					if(msg.equals(""))
						msg = "加载错误！";
					ToastUtils.show(msg);
				}
            }
            @Override
            public void onResponse(DataResult<?> response) {
                // 进度条消失
            	getlDialog().dismiss();
            	// A null response only dismisses the dialog, with no toast.
            	if(response != null) {//返回数据不为空
            		String status = response.getRescode();//响应代码
            		String msg = response.getMsg();//信息内容
            		if(status.equals("00")) {
            			//修改密码成功，关闭此页，并退出登录，重新登录
            			BaseApplication.getInstance().finish(SettingsActivity.class.getName());
        				// Each stored login value is overwritten with an empty string before
        				// LoginActivity opens.
        				LoginUtil.saveToken("");
        				LoginUtil.saveResid("");
        				LoginUtil.saveAccount("");
        				LoginUtil.savePwd("");
        				LoginUtil.saveUserid("");
        				LoginUtil.saveIsA(true);
        				Intent intent = new Intent();
        				intent.setClass(ModifyPwdActivity.this, LoginActivity.class);
        				// LoginActivity receives "modify" set to true; finish() then closes this
        				// screen.
        				intent.putExtra("modify", true);
						startActivity(intent);// 跳转到登录页面
						finish();
            		}else {
            			// Codes other than "00" pass both the message and the code to ToastUtils.
            			ToastUtils.show(msg, status);
            		}
            	}
            }
        });
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_confirm:
			// Checks run in order: any field empty after trimming, then a mismatch between new and
			// confirm, and only then the login check. All comparisons use trimmed text, so " abc"
			// and "abc" count as equal.
			if (et_pwd_old.getText().toString().trim().equals("")||
					et_pwd_new.getText().toString().trim().equals("")||
					et_pwd_confirm.getText().toString().trim().equals("")) {
				ToastUtils.show("密码为空");
			} else if (!et_pwd_new.getText().toString().trim().equals(
					et_pwd_confirm.getText().toString().trim())) {
				ToastUtils.show("两次密码输入不一致");
			} else {
				// When LoginUtil.isLogin() is false, the click does nothing and shows no message.
				if(LoginUtil.isLogin()) {
					UserModifyPwdTask();
				}
			}
			break;
		}
		
	}
}
