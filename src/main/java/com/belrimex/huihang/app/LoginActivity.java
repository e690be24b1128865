/*
 * Signs a user in with an account and password, keeps the session and optionally the credentials
 * through LoginUtil, then leaves in one of several ways chosen by the starting intent. initView
 * fills the form from saved credentials. The login button checks for empty fields before
 * goToLoginTask posts them, and onResponse stores the token and user id before it reads the intent
 * extras. Result code 200 tells the caller that login succeeded, and the same code coming back
 * from registration closes this screen too. Touches outside the two input rows hide the soft
 * keyboard.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseConstants;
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

/**
 * 登录界面
 *
 */
public class LoginActivity extends BaseActivity implements OnClickListener {
    private CheckBox cb_pwd;
    private LinearLayout ll_tel, ll_pwd;
    private EditText et_tel, et_pwd;
    private TextView tv_pwd, tv_login, tv_regist;
    private ImageView iv_icon;
    /**
     * Static flags set to true only after a successful login with no push or modify extra. Other
     * screens may read them, and nothing here resets them.
     */
    public static boolean isLog, isClub = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Registration is started with request code 200. If it finishes with 200, the user counts
        // as signed in, so this screen passes 200 to its own caller and closes.
        if (resultCode == 200 && requestCode == 200) {
            setResult(200);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setImmerseLayout(null);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        titlebar_back = (Button) findViewById(R.id.titlebar_back);
        titlebar_back.setVisibility(View.VISIBLE);
        titlebar_name.setText("登录");
        titlebar_name.setVisibility(View.VISIBLE);
        setBack(null);

        ll_tel = (LinearLayout) findViewById(R.id.ll_tel);
        ll_pwd = (LinearLayout) findViewById(R.id.ll_pwd);
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        cb_pwd = (CheckBox) findViewById(R.id.cb_pwd);
        // Remembering the password defaults to on, and the stored-credential branch below sets it
        // again.
        cb_pwd.setChecked(true);

        tv_pwd = (TextView) findViewById(R.id.tv_pwd);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_regist = (TextView) findViewById(R.id.tv_regist);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);

        tv_pwd.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_regist.setOnClickListener(this);

        // Saved credentials are restored only when a password was stored, which happens only after
        // a login with the box checked. The cursor is placed after the account text.
        if (!LoginUtil.getPwd().equals("")) {
            et_tel.setText(LoginUtil.getAccount());
            et_pwd.setText(LoginUtil.getPwd());
            cb_pwd.setChecked(true);
            et_tel.setSelection(LoginUtil.getAccount().length());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int[] location1 = new int[2];
        int[] location2 = new int[2];
        ll_tel.getLocationOnScreen(location1);
        ll_pwd.getLocationOnScreen(location2);
        // Because && binds tighter than ||, the keyboard is hidden when the touch is left or right
        // of the account row, above it, in the gap between the account row and the password row,
        // or below the password row. Touches inside either row leave the keyboard alone.
        if (ev.getX() < location1[0] || ev.getX() > location1[0] + ll_tel.getWidth()
                || ev.getY() < location1[1] || ev.getY() > location1[1] + ll_tel.getHeight() && ev.getY() < location2[1]
                || ev.getY() > location2[1] + ll_pwd.getHeight()) {
            if (getCurrentFocus() != null) {
                // Hiding uses the window token of whichever view holds focus. The event is always
                // passed on afterwards, so normal touch handling still runs.
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void goToLoginTask() {
        Type classtype = new TypeToken<DataResult<LoginInfo>>() {
        }.getType();

        Map<String, String> param = new HashMap<String, String>();
        // The trimmed account text is sent as resid and later saved as the resid, so it identifies
        // the user in later requests such as the voucher list.
        param.put("resid", et_tel.getText().toString().trim());
        param.put("password", et_pwd.getText().toString().trim());
        // The push registration id from LoginUtil is sent together with the credentials.
        param.put("pushid", LoginUtil.getRegId());

        String url = ApiConfig.getApiPostUrl("UserLogin");
        // The progress dialog is shown here and dismissed first in both callbacks.
        getlDialog().show();
        VolleyUtil.postObjectApi(url, param, classtype, new ResponseListener<DataResult<LoginInfo>>() {
            public void onErrorResponse(VolleyError error) {
                getlDialog().dismiss();
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(getString(R.string.hint_NoNetwork));
                    return;
                }
                String r = "";
                if (error != null && error.networkResponse != null) {
                    int statusCode1 = error.networkResponse.statusCode;
                    r = statusCode1 + "错误！";
                }

                // When present, the error message overrides the status-code text. "加载错误！" is used
                // only when neither exists.
                if (error != null && error.getMessage() != null) {
                    String m = error.getMessage();
                    r = " 原因：" + m.toString().trim();
                }
                if (r.equals("")) {
                    r = "加载错误！";
                }
                ToastUtils.show(r);
            }

            public void onResponse(DataResult<LoginInfo> response) {
                getlDialog().dismiss();
                if (response != null) {
                    String status = response.getRescode();
                    String msg = response.getMsg();
                    if (status.equals("00")) {// 登陆成功 ，保存用户信息
                        // Token and user id come from the reply data, so a "00" reply must carry
                        // data. The account is read again from the field rather than from the
                        // request map.
                        LoginUtil.saveResid(et_tel.getText().toString().trim());
                        LoginUtil.saveToken(response.getData().getToken());
                        LoginUtil.saveUserid(response.getData().getUserid());

                        LoginUtil.saveIsA(true);
                        // 是否保存用户名和密码
                        if (cb_pwd.isChecked()) {// 保存
                            LoginUtil.saveAccount(et_tel.getText().toString().trim());
                            LoginUtil.savePwd(et_pwd.getText().toString().trim());
                        } else {// 清空
                            LoginUtil.saveAccount("");
                            LoginUtil.savePwd("");
                        }
                        boolean modify = false;
                        boolean isJpush = false;
                        boolean isDelLast = false;
                        // All three extras default to false when absent, which gives the plain
                        // path that sets result 200.
                        if (getIntent().getExtras() != null) {
                            modify = getIntent().getExtras().getBoolean("modify", false);
                            isJpush = getIntent().getExtras().getBoolean("Jpush", false);
                            isDelLast = getIntent().getExtras().getBoolean("isDelLast", false);
                        }

                        // A login started from a push opens MCActivity with the Jpush flag and
                        // closes, ignoring modify and isDelLast.
                        if (isJpush) {
                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this, MCActivity.class);
                            intent.putExtra("Jpush", true);
                            startActivity(intent);
                            finish();
                        } else {
                            if (!modify) {
                                isLog = true;
                                isClub = true;
                                // With isDelLast set, success is announced by a broadcast with
                                // BaseConstants.action instead of a result code.
                                if (isDelLast) {
                                    Intent intent = new Intent(BaseConstants.action);
                                    sendBroadcast(intent);
                                    finish();
                                } else {
                                    setResult(200);
                                    finish();
                                }
                            } else {
                                // With modify set, the screen just closes, with no result and
                                // without setting the static flags.
                                finish();
                            }
                        }
                    } else {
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
            case R.id.tv_pwd:// 忘记密码
                intent.setClass(this, ForgetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_login:// 登录按钮
                // Both fields are trimmed before the empty check, so whitespace-only input is
                // rejected without sending a request.
                if (et_tel.getText().toString().trim().equals("") || et_pwd.getText().toString().trim().equals("")) {
                    ToastUtils.show("用户名或密码不能为空");
                    return;
                }
                goToLoginTask();
                break;
            case R.id.tv_regist: // 注册
                intent.setClass(this, RegistActivity.class);
                // Request code 200 pairs with the check in onActivityResult.
                startActivityForResult(intent, 200);
                break;
            default:
                break;
        }

    }
}
