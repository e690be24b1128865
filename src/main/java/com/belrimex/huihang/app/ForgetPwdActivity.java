/*
 * Resets a forgotten password by SMS code: the user enters a phone number, requests a code, then
 * submits the code with a new password typed twice. onClick validates the input and starts
 * getMsgTask or goToResetTask, and each task shows the base loading dialog and dismisses it in
 * both callbacks. A successful code request starts a 60-second countdown on the get-code button
 * through the rn Runnable, and the button's text also blocks repeat requests while it runs. A
 * successful reset clears the stored login data and reopens the login screen. dispatchTouchEvent
 * hides the keyboard when a touch lands outside the input rows.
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
import com.belrimex.util.CommonUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_tel,ll_code,ll_pwd_new,ll_pwd_confirm;
	private EditText et_tel,et_code,et_pwd_new,et_pwd_confirm;
	
	private TextView tv_getcode,tv_confirm;
	private ImageView iv_icon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);
		initView();
	}

	private void initView() {
		titlebar_name=(TextView) findViewById(R.id.titlebar_name);
		titlebar_back=(Button) findViewById(R.id.titlebar_back);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_back.setVisibility(View.VISIBLE);
		titlebar_name.setText("找回密码");
		setBack(null);
		
		
		ll_tel=(LinearLayout) findViewById(R.id.ll_tel);
		ll_code=(LinearLayout)findViewById(R.id.ll_code);
		ll_pwd_new=(LinearLayout)findViewById(R.id.ll_pwd_new);
		ll_pwd_confirm=(LinearLayout)findViewById(R.id.ll_pwd_confirm);
		et_tel=(EditText) findViewById(R.id.et_tel);
		et_code=(EditText) findViewById(R.id.et_code);
		et_pwd_new=(EditText) findViewById(R.id.et_pwd_new);
		et_pwd_confirm=(EditText) findViewById(R.id.et_pwd_confirm);
		
		tv_getcode=(TextView) findViewById(R.id.tv_getcode);
		tv_confirm=(TextView) findViewById(R.id.tv_confirm);
		
		iv_icon=(ImageView) findViewById(R.id.iv_icon);
		
		tv_getcode.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each array receives its row's top-left screen position as [x, y]. The check below treats
		// the four rows as one vertical stack, uses ll_tel's horizontal span for all of them, and
		// counts the gaps between consecutive rows as outside. The event still goes to super
		// either way, so hiding the keyboard never consumes the touch.
		int[] _Location1 = new int[2];
		int[] _Location2 = new int[2];
		int[] _Location3 = new int[2];
		int[] _Location4 = new int[2];
		ll_tel.getLocationOnScreen(_Location1);
		ll_code.getLocationOnScreen(_Location2);
		ll_pwd_new.getLocationOnScreen(_Location3);
		ll_pwd_confirm.getLocationOnScreen(_Location4);

		// 触摸点不在输入行上（包括行间空隙）时收起软键盘
		if ((ev.getX() < _Location1[0] || ev.getX() > _Location1[0] + ll_tel.getWidth()
				|| ev.getY() < _Location1[1]
				|| (ev.getY() > _Location1[1] + ll_tel.getHeight() && ev.getY() < _Location2[1])
				|| (ev.getY() > _Location2[1] + ll_code.getHeight() && ev.getY() < _Location3[1])
				|| (ev.getY() > _Location3[1] + ll_pwd_new.getHeight() && ev.getY() < _Location4[1])
				|| ev.getY() > _Location4[1] + ll_pwd_confirm.getHeight())
				&& getCurrentFocus() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Seconds left in the resend countdown; 60 means idle, and rn restores that value when the
	 * countdown ends.
	 */
	int  time=60;
	Runnable rn= new Runnable() {
		
		@Override
		public void run() {
			// The counter is decremented before display, so the first text shown is "59s", then
			// one step per second. When time reaches 0 the button text reverts to "获取验证码", the
			// exact string onClick checks before allowing another request.
			time--;
			if(time!=0)
			{
				tv_getcode.setText(time+"s");
				tv_getcode.postDelayed(this, 1000);
			}else{
				time=60;
				tv_getcode.removeCallbacks(rn);
				tv_getcode.setText("获取验证码");
			}
		}
	};
	private void getMsgTask() {
		Type classtype = new TypeToken<DataResult<?>>() {
		}.getType();
		// The phone number travels as resid in the query string of a GET, whereas the reset
		// request posts its fields.
		String url =ApiConfig.getApiPostUrl("GetPhoneCheckCode")+"&resid="+et_tel.getText().toString().trim()+"&type=11";
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype,true,  new ResponseListener<DataResult<?>>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				getlDialog().dismiss();
				if(!NetworkUtils.isNetworkAvailable()){
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				}else{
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
			public void onResponse(DataResult<?> response) {
				getlDialog().dismiss();
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					if (status.equals("00")) {
						// The countdown starts only after the server accepts, with a 500 ms delay
						// before the first tick.
						tv_getcode.postDelayed(rn, 500);
					} else{
						//提示失败的参数错误，需要再做处理
						ToastUtils.show(msg,status);
					}
				}
			}
		});
	}

	/**
	 * Only et_pwd_new is sent; onClick has already required it to equal the confirm field.
	 */
	private void goToResetTask() {
		Type classtype = new TypeToken<DataResult<?>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("resid", et_tel.getText().toString().trim());
		param.put("phonecode", et_code.getText().toString().trim());
		param.put("newpassword", et_pwd_new.getText().toString().trim());
		String url = ApiConfig.getApiPostUrl("UserForgetPwd");
		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<?>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if(!NetworkUtils.isNetworkAvailable()){
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						}else{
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
					public void onResponse(DataResult<?> response) {
						getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								// Any open LoginActivity is finished through the application. The
								// stored token, resid, account and password are then emptied and a
								// new LoginActivity is started, so only that fresh instance
								// remains.
								BaseApplication.getInstance().finish(LoginActivity.class.getName());
								LoginUtil.saveToken("");//清空登录信息
								LoginUtil.saveResid("");
								LoginUtil.saveAccount("");
								LoginUtil.savePwd("");
								LoginUtil.saveIsA(true);
								Intent intent=new Intent();
								intent.setClass(ForgetPwdActivity.this, LoginActivity.class);
								startActivity(intent);
								finish();
							} else {
								// 提示失败的参数错误，需要再做处理
								ToastUtils.show(msg,status);
							}
						}
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		Intent intent =new Intent();
		switch (v.getId()) {
		case R.id.tv_getcode:
			manager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// While the countdown runs the button shows "Ns", so this comparison ignores taps
			// until rn resets the text.
			if(tv_getcode.getText().toString().equals("获取验证码")){ 
				if( CommonUtils.isCellphone(et_tel.getText().toString().trim())){
					if (NetworkUtils.isNetworkAvailable()) {
						getMsgTask();
					}else{ ToastUtils.show("请检测网络连接是否正常"); }
				}else { ToastUtils.show("手机号码为空或格式不正确");  }
			}
			break;
		case R.id.tv_confirm:
			// Checks run in this order: phone format, code, both passwords non-blank, passwords
			// equal. The first failure shows its toast and nothing is sent.
			if( CommonUtils.isCellphone(et_tel.getText().toString().trim())){
				if(!et_code.getText().toString().trim().equals("")){
					if(!et_pwd_new.getText().toString().trim().equals("")&&!et_pwd_confirm.getText().toString().trim().equals("")){
					if(et_pwd_new.getText().toString().trim().equals(et_pwd_confirm.getText().toString().trim())){
						goToResetTask();
					}else{ 	ToastUtils.show("两次密码输入不一致");  }
					}else{ ToastUtils.show("密码为空");	}
				}else{ ToastUtils.show("验证码为空");	}
			}else{ ToastUtils.show("手机号码为空或格式不正确");	}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Removing rn stops the countdown from re-posting itself onto a view of a destroyed
		// activity.
		tv_getcode.removeCallbacks(rn);
		super.onDestroy();
	}
}
