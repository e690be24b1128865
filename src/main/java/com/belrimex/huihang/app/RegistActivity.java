/*
 * Runs the phone-number registration screen: the user requests an SMS code, enters the code and
 * the password twice, accepts the agreement, and is then registered and logged in without a second
 * step. onClick validates input and starts getMsgTask or goToRegistTask. A successful registration
 * chains straight into goToLoginTask with the same phone and password. A successful login stores
 * the session through LoginUtil, sets result 200 and finishes. The fields time and rn form a
 * countdown shown on the get-code button, and that button's label doubles as the flag that allows
 * a new code request.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.LoginInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.CommonUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
* 注册
*/
public class RegistActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * The four input rows, used only as hit areas in dispatchTouchEvent.
	 */
	private LinearLayout ll_tel,ll_code,ll_pwd_new,ll_pwd_confirm;
	private EditText et_tel,et_code,et_pwd_new,et_pwd_confirm;
	private CheckBox cb_accept;
	private TextView tv_getcode,tv_confirm,tv_xieyi;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
		
		// Views must be bound before any touch arrives, because dispatchTouchEvent reads the four
		// rows without null checks.
		initView();
	}
	
    private void initView(){
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		
	    titlebar_back.setVisibility(View.VISIBLE);
		titlebar_name.setText("注册");
	    titlebar_name.setVisibility(View.VISIBLE);
	    setBack(null);
	    
	    ll_tel = (LinearLayout) findViewById(R.id.ll_tel);
	    ll_code = (LinearLayout) findViewById(R.id.ll_code);
	    ll_pwd_new = (LinearLayout) findViewById(R.id.ll_pwd_new);
	    ll_pwd_confirm = (LinearLayout) findViewById(R.id.ll_pwd_confirm);
	    
	    et_tel = (EditText) findViewById(R.id.et_tel);
	    et_code = (EditText) findViewById(R.id.et_code);
	    et_pwd_new = (EditText) findViewById(R.id.et_pwd_new);
	    et_pwd_confirm = (EditText) findViewById(R.id.et_pwd_confirm);
	    
	    cb_accept = (CheckBox) findViewById(R.id.cb_accept);
	    tv_getcode = (TextView) findViewById(R.id.tv_getcode);
	    tv_confirm = (TextView) findViewById(R.id.tv_confirm);
	    tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
	    
		tv_getcode.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		tv_xieyi.setOnClickListener(this);
		// onClick has no case for the checkbox, so its click falls to default; the checked state
		// is read only when confirming.
		cb_accept.setOnClickListener(this);
    }
    
	/**
	 * 点击输入区域之外时隐藏软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int[] location1 = new int[2];
		int[] location2 = new int[2];
		int[] location3 = new int[2];
		int[] location4 = new int[2];
		ll_tel.getLocationOnScreen(location1);
		ll_code.getLocationOnScreen(location2);
		ll_pwd_new.getLocationOnScreen(location3);
		ll_pwd_confirm.getLocationOnScreen(location4);
		// Because && binds tighter than ||, this is true when X lies outside the phone row's
		// width, Y is above the phone row, Y falls in the gap between two consecutive rows, or Y
		// is below the confirm row. In every case the keyboard is hidden only if some view has
		// focus.
		if ((event.getX() < location1[0] || event.getX() > location1[0]+ll_tel.getWidth()
				|| event.getY() < location1[1]
				|| event.getY() > location1[1]+ll_tel.getHeight() && event.getY() < location2[1]
				|| event.getY() > location2[1]+ll_code.getHeight() && event.getY() < location3[1]
				|| event.getY() > location3[1]+ll_pwd_new.getHeight() && event.getY() < location4[1]
				|| event.getY() > location4[1]+ll_pwd_confirm.getHeight()) && getCurrentFocus() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// The event is always passed on, so hiding the keyboard never swallows the touch.
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Seconds left in the code countdown, reset to 60 when the countdown ends.
	 */
	int time = 60;
	Runnable rn = new Runnable() {
		@Override
		public void run() {
			// Trace: the first run takes 60 to 59 and shows "59s", then reposts every second. The
			// run that reaches 0 resets to 60 and restores the label, so the count shows 59s down
			// to 1s.
			time --;
	        if (time != 0) {
	        	tv_getcode.setText(time+"s");
	        	tv_getcode.postDelayed(this, 1000);
	        }else {
	        	time = 60;
	        	// Restoring the exact label "获取验证码" re-enables requests, because onClick compares
	        	// against this text.
	        	tv_getcode.removeCallbacks(rn);
	        	tv_getcode.setText("获取验证码");
			}
		}
	};
	
	private void getMsgTask(){
		 Type classtype = new TypeToken<DataResult<?>>() {
		 }.getType();
		 // The trimmed phone number goes into the query as resid, together with the fixed type=10.
		 String url = ApiConfig.getApiPostUrl("GetPhoneCheckCode") + "&resid="+et_tel.getText().toString().trim()+"&type=10";
		 getlDialog().show();
		 VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<?>>() {
			 @Override
			 public void onErrorResponse(VolleyError error) {
				 getlDialog().dismiss();
				 if (!NetworkUtils.isNetworkAvailable()) {
					 ToastUtils.show(RegistActivity.this.getString(R.string.hint_NoNetwork));
				 } else {
				 	// The error text comes from the message if one exists, otherwise the HTTP
				 	// status, otherwise a generic "加载错误！".
				 	String str = "";
				 	if(error != null && error.networkResponse != null) {
				 		str = error.networkResponse.statusCode + "错误！";
				 	}
				 	if(error != null && error.getMessage() != null) {
				 		str = " 原因：" + error.getMessage().toString().trim();
				 	}
				 	if(str.equals("")) {
				 		str = "加载错误！";
				 	}
					 ToastUtils.show(str);
				 }
			}
			 @Override
			 public void onResponse(final DataResult<?> response) {
				 getlDialog().dismiss();
				 if(response != null) {
					 String code = response.getRescode();
					 String msg = response.getMsg();
					 // Only code "00" starts the countdown, with a half-second delay before the
					 // first tick. Other codes show the server message with its code.
					 if(code.equals("00")){
						 tv_getcode.postDelayed(rn, 500);
					 }else{
						 ToastUtils.show(msg,code);
					 }
				 }
			 }
		 });
	}

	private void goToRegistTask(){
	 	Type classtype = new TypeToken<DataResult<?>>() {
	 	}.getType();

		Map<String, String> param = new HashMap<String, String>();
		// The password is sent once; the confirm field was only checked for a match in onClick.
		param.put("resid", et_tel.getText().toString().trim());
		param.put("phonecode", et_code.getText().toString().trim());
		param.put("password", et_pwd_new.getText().toString().trim());

		String url = ApiConfig.getApiPostUrl("UserRegister");
		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype, new ResponseListener<DataResult<?>>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				getlDialog().dismiss();
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(RegistActivity.this.getString(R.string.hint_NoNetwork));
				} else {
				 	String str = "";
				 	if(error != null && error.networkResponse != null) {
				 		str = error.networkResponse.statusCode + "错误！";
				 	}
				 	if(error != null && error.getMessage() != null) {
				 		str = " 原因：" + error.getMessage().toString().trim();
				 	}
				 	if(str.equals("")) {
				 		str = "加载错误！";
				 	}
					ToastUtils.show(str);
				}
			}
			@Override
			public void onResponse(final DataResult<?> response) {
				// On "00" the dialog is left showing so it covers the chained login, whose
				// callbacks dismiss it.
				if (response != null) {
					String code = response.getRescode();
					String msg = response.getMsg();
					if (code.equals("00")) {
						// Reports the sign-in to the analytics library, keyed by the phone number,
						// before logging in.
						MobclickAgent.onProfileSignIn(et_tel.getText().toString().trim());
						goToLoginTask();
					} else {
						getlDialog().dismiss();
						ToastUtils.show(msg,code);
					}
				}
		    }
		});
	}

	private void goToLoginTask(){
	 	Type classtype = new TypeToken<DataResult<LoginInfo>>() {
	 	}.getType();

		Map<String, String> param = new HashMap<String, String>();
		// Re-reads the phone and password fields, so the login uses whatever they hold when
		// registration succeeds.
		param.put("resid", et_tel.getText().toString().trim());
		param.put("password", et_pwd_new.getText().toString().trim());
		// pushid takes LoginUtil.getRegId() so the login carries this device's push registration.
		param.put("pushid", LoginUtil.getRegId());

		String url = ApiConfig.getApiPostUrl("UserLogin");
		VolleyUtil.postObjectApi(url, param, classtype, new ResponseListener<DataResult<LoginInfo>>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				getlDialog().dismiss();
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(RegistActivity.this.getString(R.string.hint_NoNetwork));
				} else {
				 	String str = "";
				 	if(error != null && error.networkResponse != null) {
				 		str = error.networkResponse.statusCode + "错误！";
				 	}
				 	if(error != null && error.getMessage() != null) {
				 		str = " 原因：" + error.getMessage().toString().trim();
				 	}
				 	if(str.equals("")) {
				 		str = "加载错误！";
				 	}
					ToastUtils.show(str);
				}
			}
			@Override
			public void onResponse(final DataResult<LoginInfo> response) {
				getlDialog().dismiss();
				if (response != null) {
					String code = response.getRescode();
					String msg = response.getMsg();
					if (code.equals("00")) {
						// The phone number is saved both as resid and as account, alongside the
						// token, user id and password returned or entered.
						LoginUtil.saveResid(et_tel.getText().toString().trim());
						LoginUtil.saveToken(response.getData().getToken());
						LoginUtil.saveUserid(response.getData().getUserid());
						LoginUtil.saveAccount(et_tel.getText().toString().trim());
						LoginUtil.savePwd(et_pwd_new.getText().toString().trim());
						// Result 200 tells the launching screen that the user is now registered
						// and logged in.
						setResult(200);
						finish();
					} else {
						ToastUtils.show(msg,code);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The intent is used only by the agreement case.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_getcode:
			if (getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// Clicks while the label shows a countdown such as "42s" do nothing, which prevents
			// repeat requests.
			if (tv_getcode.getText().toString().equals("获取验证码")) {
				if (!CommonUtils.isCellphone(et_tel.getText().toString().trim())) {
					ToastUtils.show("手机号码为空或格式不正确");
				}else {
					if (NetworkUtils.isNetworkAvailable()) {
						getMsgTask();
					}else {
						ToastUtils.show("请检测网络连接是否正常");
					}
				}
			}
			break;
		case R.id.tv_confirm:
			// Checks run in order: phone format, code, both passwords present, passwords equal,
			// agreement checked. Only the first failure is shown.
			if (!CommonUtils.isCellphone(et_tel.getText().toString().trim())) {
				ToastUtils.show("手机号码为空或格式不正确");
			}else if (et_code.getText().toString().trim().equals("")) {
				ToastUtils.show("验证码为空");
			}else if (et_pwd_new.getText().toString().trim().equals("")||et_pwd_confirm.getText().toString().trim().equals("")) {
				ToastUtils.show("密码为空");
			}else if (!et_pwd_new.getText().toString().trim().equals(et_pwd_confirm.getText().toString().trim())) {
				ToastUtils.show("两次密码输入不一致");
			}else {
				if (!cb_accept.isChecked()) {
					ToastUtils.show("未遵守用户协议");
				}else {
					goToRegistTask();
				}
			}
			break;
		case R.id.tv_xieyi://用户协议
			intent.setClass(RegistActivity.this, WebViewActivity.class);
			intent.putExtra("name", "用户协议");
			// Opens the agreement page from the API base URL in WebViewActivity, with the title
			// passed as name.
			intent.putExtra("url", ApiConfig.baseUrl+"/pageUtil/yhxy.html");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
