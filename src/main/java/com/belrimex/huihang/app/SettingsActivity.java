/*
 * Shows the signed-in user's settings screen and sends each tap to the matching action. Some rows
 * open password, feedback or web pages, one clears the image caches, one logs out, and the
 * phone-visibility toggle posts the new state to the server. onCreate builds the views and then
 * paints the toggle from the shared MyFragment.user_isopen value. The toggle's image and tag
 * change only after the server answers "00", and the field is stops a second request while one is
 * still pending.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.LoginInfo;
import com.belrimex.huihang.fragment.MyFragment;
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
 * Handles every clickable row itself through onClick; ll_public_tel and ll_version are registered
 * as well but have no case in the switch.
 */
public class SettingsActivity extends BaseActivity implements OnClickListener {

    private TextView tv_exit, tv_version;
    private LinearLayout ll_change_password;
    private LinearLayout ll_clear_cache;
    private LinearLayout ll_public_tel;
    private LinearLayout ll_feedback;
    private ImageView iv_public_tel;
    private LinearLayout ll_jifen;
    private LinearLayout ll_about_us;
    private LinearLayout ll_version;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        initView();
        // The tag holds the current state as "1" or "0" so the click handler can ask for the
        // opposite one; MyFragment.user_isopen must not be null here.
        if (MyFragment.user_isopen.equals("1")) {//公开
            iv_public_tel.setImageResource(R.drawable.sz_bgkdh2);
            iv_public_tel.setTag("1");
        } else {//隐藏
            iv_public_tel.setImageResource(R.drawable.sz_bgkdh1);
            iv_public_tel.setTag("0");
        }
    }

    /**
     * Binds the title bar, the version label and the rows, then points all their clicks at this
     * activity; it must run before anything touches iv_public_tel.
     */
    private void initView() {
        // 设置标题栏
        titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        titlebar_name.setVisibility(View.VISIBLE);
        titlebar_name.setText("设置");
        titlebar_back = (Button) findViewById(R.id.titlebar_back);
        titlebar_back.setVisibility(View.VISIBLE);
        tv_exit = (TextView) findViewById(R.id.tv_exit);
        tv_version = (TextView) findViewById(R.id.tv_version);

        // 获取版本信息
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try {
            // Flag 0 asks for no extra package data; only versionName is used, e.g. "2.1" shows as
            // "版本号v2.1", and a lookup failure just leaves the label unset.
            info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            tv_version.setText("版本号v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 初始化控件
        setBack(null);// 返回事件
        iv_public_tel = (ImageView) findViewById(R.id.iv_public_tel);// 公开手机号码
        ll_change_password = (LinearLayout) findViewById(R.id.ll_change_password);
        ll_clear_cache = (LinearLayout) findViewById(R.id.ll_clear_cache);
        ll_public_tel = (LinearLayout) findViewById(R.id.ll_public_tel);
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
        ll_jifen = (LinearLayout) findViewById(R.id.ll_jifen);
        ll_about_us = (LinearLayout) findViewById(R.id.ll_about_us);
        ll_version = (LinearLayout) findViewById(R.id.ll_version);

        // 设置点击监听
        iv_public_tel.setOnClickListener(this);
        ll_change_password.setOnClickListener(this);
        ll_clear_cache.setOnClickListener(this);
        ll_public_tel.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_jifen.setOnClickListener(this);
        ll_about_us.setOnClickListener(this);
        ll_version.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is created per click and reused by whichever branch starts another screen.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.tv_exit:
                // 退出账户
                LoginUtil.saveToken("");
                LoginUtil.saveResid("");
                LoginUtil.saveUserid("");
                LoginUtil.saveIsA(true);
                finish();
                break;
            case R.id.ll_change_password:
                // 修改密码
                intent.setClass(this, ModifyPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_clear_cache:
                // 清除缓存
                if (null == bAlertDialog) {
                    getBAlertDialog(this).setMessage("是否清除缓存？")
                            .setXbutton(null)
                            .setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getBAlertDialog(SettingsActivity.this)
                                            .dismiss();
                                }
                            })
                            .setPositiveButton("确认", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getBAlertDialog(SettingsActivity.this)
                                            .dismiss();
                                    // Both the disk and the memory caches of imageLoader are
                                    // cleared, and only after the user confirms.
                                    imageLoader.clearDiskCache();
                                    imageLoader.clearMemoryCache();
                                }
                            });
                } else {
                    bAlertDialog.show();
                }
                break;
            case R.id.iv_public_tel:
                // 公开手机号
                if (!is) {
                    is = true;
                    // A tag of "0" (hidden) asks for "1", otherwise "0"; e.g. a hidden number
                    // sends isopen=1.
                    if (iv_public_tel.getTag().equals("0")) {
                        UserSetIsOpenTask("1");
                    } else {
                        UserSetIsOpenTask("0");
                    }
                }
                break;
            case R.id.ll_feedback:
                // 意见反馈
                intent.setClass(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_jifen:
                // 积分说明
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("name", "积分说明");
                // The page address is ApiConfig.baseUrl plus a fixed path, and WebViewActivity
                // reads it from the "url" extra with the title from "name".
                intent.putExtra("url", ApiConfig.baseUrl + "/pageUtil/honorList.aspx");
                startActivity(intent);
                break;
            case R.id.ll_about_us:
                // 关于我们
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("name", "关于我们");
                intent.putExtra("url", ApiConfig.baseUrl + "/pageUtil/aboutUs.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * True only while a visibility request is pending; both callbacks reset it.
     */
    boolean is;

    /**
     * Posts resid, token and the requested isopen value, and updates the toggle only when the
     * answer is successful, so the screen never shows a state the server rejected.
     */
    private void UserSetIsOpenTask(final String isopen) {
        // The anonymous TypeToken subclass keeps the generic DataResult<LoginInfo> type so
        // VolleyUtil can parse the response into it.
        Type classtype = new TypeToken<DataResult<LoginInfo>>() {

        }.getType();
        Map<String, String> param = new HashMap<String, String>();
        param.put("resid", LoginUtil.getResid());
        param.put("token", LoginUtil.getToken());
        param.put("isopen", isopen);// 0隐藏 1公开
        String url = ApiConfig.getApiPostUrl("UserSetIsOpen");
        VolleyUtil.postObjectApi(url, param, classtype,
                new ResponseListener<DataResult<LoginInfo>>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        is = false;
                        // With no network only the no-network hint is shown and the error details
                        // are skipped.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtils.show(getString(R.string.hint_NoNetwork));
                            return;
                        }
                        // The message is built in steps: a status code gives e.g. "500错误！", but a
                        // non-null error message then replaces it with " 原因：…", and if neither is
                        // present the text is "加载错误！".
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
                    public void onResponse(DataResult<LoginInfo> response) {
                        is = false;
                        if (null != response) {
                            String status = response.getRescode();
                            String msg = response.getMsg();
                            // On "00" the shared MyFragment.user_isopen, the icon and the tag all
                            // change together, so this screen and the fragment agree; any other
                            // code only shows msg.
                            if (status.equals("00")) {// 成功
                                if (isopen.equals("0")) {
                                    MyFragment.user_isopen = "0";
                                    iv_public_tel
                                            .setImageResource(R.drawable.sz_bgkdh1);
                                    iv_public_tel.setTag("0");
                                } else {
                                    MyFragment.user_isopen = "1";
                                    iv_public_tel
                                            .setImageResource(R.drawable.sz_bgkdh2);
                                    iv_public_tel.setTag("1");
                                }
                            } else {// 失败
                                // Both the server message and its code are passed to the toast.
                                ToastUtils.show(msg, status);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Drops this screen's dialog reference before the base class tears down.
        bAlertDialog = null;
        super.onDestroy();
    }
}
