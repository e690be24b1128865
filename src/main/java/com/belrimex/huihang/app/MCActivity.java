/*
 * Message centre with two tabs, each a SystemMessageFragment built with type "0" or "1".
 * FragmentTabAdapter4 switches them through a radio group and starts at the tab given by the
 * "page" extra. The tab callback recolours the two labels and toggles the tv_system1 and
 * tv_activity1 markers. Back from the title bar or the back key goes through setBack, which either
 * closes this screen or, when no main screen exists, opens MainActivity first. Releasing a touch
 * also schedules a delayed fuyuan() call on a message fragment that raised the static isClick
 * flag.
 */
package com.belrimex.huihang.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrimex.application.BaseApplication;
import com.belrimex.base.BaseActivity;
import com.belrimex.huihang.adapter.FragmentTabAdapter4;
import com.belrimex.huihang.fragment.SystemMessageFragment;

import java.util.ArrayList;
import java.util.List;

public class MCActivity extends BaseActivity {
    private TextView tv_system, tv_activity, tv_system1, tv_activity1;
    private RadioButton rb_system, rb_activity;
    private RadioGroup rgs;
    private FragmentTabAdapter4 tabAdapter;
    public List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Static flag set to true only when a push-launched screen closes while a main screen exists.
     * Nothing here clears it.
     */
    public static boolean is = false;
    /**
     * Read once from the "Jpush" extra, which LoginActivity sets when a push-started login
     * succeeds.
     */
    boolean isJpush = false;

    ActivityManager mActivityManager;
    /**
     * Index of the tab to select first, taken from the "page" extra with a default of 0.
     */
    int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mc);
        isJpush = getIntent().getBooleanExtra("Jpush", false);
        page = getIntent().getIntExtra("page", 0);

        mActivityManager = (ActivityManager) (this.getSystemService(Context.ACTIVITY_SERVICE));
        initView();
        setView();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("type", "0");
        // Order matters: index 0 is type "0" and index 1 is type "1", matching the cases in the
        // tab callback.
        fragments.add(SystemMessageFragment.newInstance(bundle1));
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("type", "1");
        fragments.add(SystemMessageFragment.newInstance(bundle2));
        tabAdapter = new FragmentTabAdapter4(this, fragments, R.id.content_info, rgs, page, false);
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter4.OnRgsExtraCheckedChangedListener() {

            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                // Index 0 turns the system label blue and shows tv_system1, and index 1 does the
                // reverse. Other indexes change nothing.
                switch (index) {
                    case 0:
                        tv_system.setTextColor(getResources().getColor(R.color.blue));
                        tv_activity.setTextColor(getResources().getColor(R.color.black));
                        tv_system1.setVisibility(View.VISIBLE);
                        tv_activity1.setVisibility(View.INVISIBLE);

                        break;
                    case 1:
                        tv_system.setTextColor(getResources().getColor(R.color.black));
                        tv_activity.setTextColor(getResources().getColor(R.color.blue));
                        tv_system1.setVisibility(View.INVISIBLE);
                        tv_activity1.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void initView() {
        titlebar_back = (Button) findViewById(R.id.titlebar_back);
        titlebar_name = (TextView) findViewById(R.id.titlebar_name);

        rgs = (RadioGroup) findViewById(R.id.rg);
        rb_system = (RadioButton) findViewById(R.id.rb_system);
        rb_activity = (RadioButton) findViewById(R.id.rb_activity);

        tv_system = (TextView) findViewById(R.id.tv_system);
        tv_activity = (TextView) findViewById(R.id.tv_activity);
        tv_system1 = (TextView) findViewById(R.id.tv_system1);
        tv_activity1 = (TextView) findViewById(R.id.tv_activity1);
    }

    private void setView() {
        titlebar_back.setVisibility(View.VISIBLE);
        titlebar_name.setVisibility(View.VISIBLE);
        titlebar_name.setText("消息中心");
        titlebar_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setBack();
            }
        });
    }

    Handler handler = new Handler();
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 松手时延迟调用消息页的 fuyuan()
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The static flag is tested before walking the fragment list, so most releases do no
            // further work.
            if (SystemMessageFragment.isClick) {
                if (getSupportFragmentManager().getFragments() != null) {
                    for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                        final int ii = i;
                        // Fragments are matched by their full class name, so only
                        // SystemMessageFragment instances are considered.
                        if (getSupportFragmentManager().getFragments().get(i).getClass().getName()
                                .equals("com.belrimex.huihang.fragment.SystemMessageFragment")) {// 消息页
                            if (SystemMessageFragment.isClick) {
                                // Clearing the flag inside the loop means only the first matching
                                // fragment gets a call. Later releases do nothing until the flag
                                // is set again.
                                SystemMessageFragment.isClick = false;
                                // The call runs 280 ms later and looks the fragment up again by
                                // the saved index, so it relies on the fragment list keeping that
                                // index until then.
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        ((SystemMessageFragment) getSupportFragmentManager().getFragments().get(ii)).fuyuan();
                                    }
                                }, 280);
                            }
                        }
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setBack();
                handled = true;
                break;
            default:
                // Keys other than back go to the base handler, and its answer is returned.
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    private void setBack() {
        // BaseApplication reports whether a main screen is already running, and if so this screen
        // simply finishes. Otherwise MainActivity is started with "my" set to "4" before
        // finishing, so the user lands there.
        if (BaseApplication.getInstance().isHasMainActivity()) {
            if (isJpush) {
                is = true;
            }
            MCActivity.this.finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(MCActivity.this, MainActivity.class);
            intent.putExtra("my", "4");
            startActivity(intent);
            MCActivity.this.finish();
        }
    }
}
