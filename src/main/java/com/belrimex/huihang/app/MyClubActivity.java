/*
 * Shows the current user's clubs in three tabs (created, joined, applications) and gates club
 * creation on a server check. onCreate registers a broadcast receiver, builds the title bar and
 * starts the CheckUserSmrz request, then hands the three fragments to FragmentTabAdapter3, whose
 * callback recolours the tab labels. The request's callbacks fill two shared flags, and onClick
 * reads them when the "创建" button is tapped. That tap either opens CreateClubActivity or shows a
 * dialog leading to BindMyInfoActivity. Coming back from that screen with result code 2, or
 * receiving the registered broadcast, runs the same check again so the flags stay current.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseConstants;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.handle.MyBroadCast;
import com.belrimex.huihang.adapter.FragmentTabAdapter3;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.UserInfo;
import com.belrimex.huihang.fragment.ClubApplyFragment;
import com.belrimex.huihang.fragment.MyCreatedClubFragment;
import com.belrimex.huihang.fragment.MyJoinedClubFragment;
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

/**
 * 说明：我的俱乐部页面
 */

public class MyClubActivity extends BaseActivity implements View.OnClickListener{

    private RadioGroup rgs;
    private RadioButton rb_apply;
    private RadioButton rb_create;
    private RadioButton rb_join;
    private FragmentTabAdapter3 tabAdapter;
    public List<Fragment> fragments = new ArrayList<Fragment>();
    private TextView tv_create;
    private TextView tv_apply;
    private TextView tv_join;
    private TextView tv_create1;
    private TextView tv_apply1;
    private TextView tv_join1;

    private UserInfo mUserInfo;
    /**
     * Only meaningful once isSmrzResponded is true, because it keeps its default false until a
     * non-null response arrives.
     */
    boolean isRealNameAuthentication;//实名认证
    /**
     * Becomes true on any successful reply, even a null one, and false on a network error. While
     * it is false, tapping "创建" does nothing at all.
     */
    boolean isSmrzResponded=false;//和服务器通信完毕
    public MyBroadCast myBroadCast;
    @Override
    protected void  onActivityResult(int requestCode, int resultCode, Intent data){


        // Request code 200 matches the startActivityForResult call in the dialog's "去完善" button,
        // so only a return from BindMyInfoActivity with result code 2 repeats the check.
        if(requestCode == 200){
            if(resultCode == 2){
                CheckUserSmrzTask();
            }
        }

        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myclub);
        // The receiver is registered here and unregistered in onDestroy. Each broadcast with
        // BaseConstants.action re-runs the check while this screen exists.
        myBroadCast=new MyBroadCast();
        myBroadCast.setOnRefreshListener(new MyBroadCast.OnRefreshInterfaceListener() {
            @Override
            public void OnRefreshInterface() {
               CheckUserSmrzTask();
            }
        });
        registerReceiver(myBroadCast, new IntentFilter(BaseConstants.action));
        {
            // Clears the static flag on CreateClubActivity when the screen opens; onDestroy clears
            // it again.
            if(CreateClubActivity.isClubCreated)
                CreateClubActivity.isClubCreated=false;
            // Kept only to forward to BindMyInfoActivity under the same "UserInfo" key.
            mUserInfo=(UserInfo)getIntent().getSerializableExtra("UserInfo");
            initView();
            setView();
            // The request runs asynchronously, so the flags may still be unset when the tabs first
            // appear.
            CheckUserSmrzTask();
            // List order fixes the tab index the listener receives: 0 is created clubs, 1 is
            // joined clubs, 2 is applications.
            fragments.add(new MyCreatedClubFragment());
            fragments.add(new MyJoinedClubFragment());
            fragments.add(new ClubApplyFragment());
            tabAdapter = new FragmentTabAdapter3(this, fragments, R.id.content_club, rgs,0,false);
            tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter3.OnRgsExtraCheckedChangedListener(){
                @Override
                public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                    // For each index, the matching label turns blue_1 and its indicator view
                    // becomes visible; the other two turn black and hidden. For example, index 1
                    // highlights tv_join and tv_join1.
                    switch (index) {
                        case 0:
                            tv_create.setTextColor(getResources().getColor(R.color.blue_1));
                            tv_join.setTextColor(getResources().getColor(R.color.black));
                            tv_apply.setTextColor(getResources().getColor(R.color.black));
                            tv_create1.setVisibility(View.VISIBLE);
                            tv_join1.setVisibility(View.INVISIBLE);
                            tv_apply1.setVisibility(View.INVISIBLE);
                            break;
                        case 1:
                            tv_create.setTextColor(getResources().getColor(R.color.black));
                            tv_join.setTextColor(getResources().getColor(R.color.blue_1));
                            tv_apply.setTextColor(getResources().getColor(R.color.black));
                            tv_create1.setVisibility(View.INVISIBLE);
                            tv_join1.setVisibility(View.VISIBLE);
                            tv_apply1.setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            tv_create.setTextColor(getResources().getColor(R.color.black));
                            tv_join.setTextColor(getResources().getColor(R.color.black));
                            tv_apply.setTextColor(getResources().getColor(R.color.blue_1));
                            tv_create1.setVisibility(View.INVISIBLE);
                            tv_join1.setVisibility(View.INVISIBLE);
                            tv_apply1.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
        }
    }

    private void initView() {
        titlebar_back = (Button) findViewById(R.id.titlebar_back);
        titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        titlebar_search = (Button) findViewById(R.id.titlebar_search);
        titlebar_right = (Button) findViewById(R.id.titlebar_right);
        rgs = (RadioGroup) findViewById(R.id.rg);
        tv_create = (TextView) findViewById(R.id.tv_create);
        tv_join = (TextView) findViewById(R.id.tv_join);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        tv_create1 = (TextView) findViewById(R.id.tv_create1);
        tv_join1 = (TextView) findViewById(R.id.tv_join1);
        tv_apply1 = (TextView) findViewById(R.id.tv_apply1);
    }
    private void setView() {
        titlebar_back.setVisibility(View.VISIBLE);
        titlebar_name.setVisibility(View.VISIBLE);
        titlebar_search.setVisibility(View.VISIBLE);
        titlebar_right.setVisibility(View.VISIBLE);
        titlebar_name.setText("我的俱乐部");
        titlebar_right.setText("创建");
        titlebar_search.setOnClickListener(this);
        titlebar_right.setOnClickListener(this);
        setBack(null);
    }


    //实名认证判断提示
    private void CheckUserSmrzTask(){
        // A wildcard data type is enough because only the rescode is read from the reply.
        Type classtype = new TypeToken<DataResult<?>>(){}.getType();
        Map<String, String> param = new HashMap<String, String>();
        // resid and token from LoginUtil are sent as POST form parameters.
        param.put("resid",LoginUtil.getResid());
        param.put("token",LoginUtil.getToken());
        String url = ApiConfig.getApiPostUrl("CheckUserSmrz");
        VolleyUtil.postObjectApi(url, param, classtype, new ResponseListener<DataResult<?>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isSmrzResponded=false;
                if(!NetworkUtils.isNetworkAvailable()){
                    ToastUtils.show(getString(R.string.hint_NoNetwork));
                }else {
                    String msg ="";
                    // Builds the toast text. A status code alone gives, for example, "500错误！". A
                    // non-null error message then replaces that text with " 原因：" plus the trimmed
                    // message. If neither is present, the text falls back to "加载错误！".
                    if (error != null && error.networkResponse != null) {
                        msg +=error.networkResponse.statusCode+"错误！";
                    }
                    if (error != null && error.getMessage() !=null) {
                        msg = " 原因：" + error.getMessage().toString().trim();
                    }
                    if(msg.equals("")){
                        msg="加载错误！";
                    }
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onResponse(DataResult<?> response) {
                isSmrzResponded=true;
                if (response != null) {
                    String status = response.getRescode();
                    String msg = response.getMsg();
                    // Rescode "00" allows club creation; any other code marks the user as not
                    // allowed.
                    if (status.equals("00")) {
                        isRealNameAuthentication=true;

                    } else {
                        isRealNameAuthentication=false;

                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dropping the dialog reference makes a later instance build a fresh dialog bound to its
        // own activity rather than reuse this one.
        bAlertDialog=null;
        CreateClubActivity.isClubCreated=false;
        unregisterReceiver(myBroadCast);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.titlebar_search:
                intent.setClass(MyClubActivity.this,ClubSearchActivity.class);
                startActivity(intent);
                break;
            case  R.id.titlebar_right://///////////创建俱乐部权限提示
                // With no reply yet, or after an error, the tap is ignored. If the check passed it
                // opens CreateClubActivity; otherwise it goes to the dialog.
                if(isSmrzResponded){
                    if(isRealNameAuthentication){//实名认证通过，去创建俱乐部
                        intent.setClass(MyClubActivity.this,CreateClubActivity.class);
                        startActivity(intent);
                    }else{// 实名认证没通过，弹出提示框
                        // The dialog is configured only while bAlertDialog is null; later taps
                        // just call show on the existing one.
                        if(bAlertDialog == null) {
                            getBAlertDialog(this).setMessage("您的身份信息尚未完善，请先前往核对信息页面完善信息。")
                                    .setXbutton(null)
                                    .setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getBAlertDialog(MyClubActivity.this).dismiss();
                                        }
                                    })
                                    .setPositiveButton("去完善", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getBAlertDialog(MyClubActivity.this).dismiss();
                                            Intent intent=new Intent();
                                            intent.setClass(MyClubActivity.this,BindMyInfoActivity.class);
                                            intent.putExtra("UserInfo",mUserInfo);
                                            // Request code 200 ties this launch to the handling in
                                            // onActivityResult.
                                            startActivityForResult(intent,200);
                                        }
                                    });
                        }else{
                            bAlertDialog.show();
                        }
                    }
                }
                break;
        }
    }
}
