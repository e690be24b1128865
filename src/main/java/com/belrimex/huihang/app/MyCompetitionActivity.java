/*
 * Lists the user's competitions in three tabs by reusing the club screen's layout and relabelling
 * its title and tab texts. Each tab is a CompetitionBeforeFragment, created with a bundle that
 * carries a different racestate and the source tag "我的比赛". FragmentTabAdapter5 switches the
 * fragments inside content_club, and its callback moves the blue highlight and visible indicator
 * to the selected tab's label.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.huihang.adapter.FragmentTabAdapter5;
import com.belrimex.huihang.fragment.CompetitionBeforeFragment;

import java.util.ArrayList;
import java.util.List;

/*
 * @描述     我的比赛
 */
public class MyCompetitionActivity extends BaseActivity implements View.OnClickListener{

    private RadioGroup rgs;
    private RadioButton rb_apply;
    private RadioButton rb_create;
    private RadioButton rb_join;
    private FragmentTabAdapter5 tabAdapter;
    public List<Fragment> fragments = new ArrayList<Fragment>();
    private TextView tv_create;
    private TextView tv_apply;
    private TextView tv_join;
    private TextView tv_create1;
    private TextView tv_apply1;
    private TextView tv_join1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sharing activity_myclub means the ids rg, content_club and the tv_* labels are the same
        // ones MyClubActivity uses; only their text changes in setView.
        setContentView(R.layout.activity_myclub);
        initView();
        setView();
        {
            // Fragment order lines up with the labels set in setView: index 0 ("已报名") gets
            // racestate "1", index 1 ("进行中") gets "5", and index 2 ("已结束") gets "6".
            Bundle bundle1=new Bundle();
            bundle1.putString("racestate","1");
            bundle1.putString("where","我的比赛");
            fragments.add(CompetitionBeforeFragment.newInstance(bundle1));
            Bundle bundle5=new Bundle();
            bundle5.putString("racestate","5");
            bundle5.putString("where","我的比赛");
            fragments.add(CompetitionBeforeFragment.newInstance(bundle5));
            Bundle bundle6=new Bundle();
            bundle6.putString("racestate","6");
            bundle6.putString("where","我的比赛");
            fragments.add(CompetitionBeforeFragment.newInstance(bundle6));
            // The adapter receives the radio group and the fragment list, so list position is the
            // index its callback reports.
            tabAdapter = new FragmentTabAdapter5(this, fragments, R.id.content_club, rgs,0,false);
            tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter5.OnRgsExtraCheckedChangedListener(){
                @Override
                public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {

                    // Same highlighting scheme as the club screen. The selected index's label
                    // turns blue_1 and its indicator becomes visible, while the other two turn
                    // black and hidden; for example, index 2 highlights tv_apply and tv_apply1.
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
        titlebar_name.setText("我的比赛");
        // These overwrite the shared layout's tab texts, so the tv_create, tv_join and tv_apply
        // views here stand for signed-up, in-progress and finished competitions.
        tv_create.setText("已报名");
        tv_join.setText("进行中");
        tv_apply.setText("已结束");
        // Shows a view from the shared layout that only this screen makes visible.
        findViewById(R.id.tv_MyCompetitionActivity).setVisibility(View.VISIBLE);
        setBack(null);
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        // Every id falls through to default, so a click routed here does nothing.
        switch (v.getId()){
            default:
                break;
        }
    }
}
