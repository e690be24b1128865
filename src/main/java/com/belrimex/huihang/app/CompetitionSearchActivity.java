/*
 * Searches competitions by keyword and shows the results page by page in a pull-to-refresh list. A
 * search starts from the keyboard's search action or the search label. Each search resets to page
 * 1, clears the list and drops the adapter, so the next successful response builds a fresh one.
 * The isSuc flag lets only one GetAllRaceList request run at a time, and pull-up paging builds on
 * it. Tapping a row stores the race id, type and category through LoginUtil and then opens
 * MatchMainActivity.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.CompetitionInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.pullrefresh.PullToRefreshBase;
import com.belrimex.pullrefresh.PullToRefreshListView;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CompetitionSearchActivity extends BaseActivity implements View.OnClickListener{

    private EditText et_namelike;
    private LinearLayout ll_search;
    private TextView tv_search;
    private ImageView iv_back;
    private ImageView iv_search;
    private PullToRefreshListView lv_venuesOrder;
    private ListView mListView;
    private BaseAdapter adapter;
    /**
     * p holds the trimmed keyword and is re-read from the field before every request; pagesize is
     * sent as "10", while the more-pages check in onResponse uses a literal 10, so the two must
     * change together.
     */
    private String p = "",pagesize = "10";
    /**
     * Page number starting at 1: pull-up raises it, a failed request lowers it again, and a new
     * search or pull-down resets it.
     */
    private int pageindex = 1;
    /**
     * cateID "all" leaves out the cateid parameter, and a null areaid or racetype leaves out its
     * parameter; racestate is always sent as "10".
     */
    private String cateID = "all",areaid,racestate = "10",racetype;
    /**
     * Total result count reported by the server, updated only when the response code is "00".
     */
    private int totalcount;
    /**
     * True while no request is in flight; GetAllRaceListTask clears it and both response callbacks
     * set it back.
     */
    boolean isSuc = true;

    ArrayList<CompetitionInfo> CompetitionInfoList;
    /**
     * Indexed by race state minus one: state 1 shows 待报名, 5 shows 进行中, 6 shows 已结束, and 2 to 4
     * show an empty label.
     */
    String[] race_state = {"待报名","","","","进行中","已结束"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Created before initView so the refresh and search listeners always have a list to clear.
        CompetitionInfoList = new ArrayList<CompetitionInfo>();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        et_namelike = (EditText)findViewById(R.id.et_namelike);
        et_namelike.setHint("搜索地区/运动项目/比赛名称");
        ll_search = (LinearLayout)findViewById(R.id.ll_search);
        tv_search = (TextView)findViewById(R.id.tv_search);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_search = (ImageView)findViewById(R.id.iv_search);
        lv_venuesOrder = (PullToRefreshListView)findViewById(R.id.lv_venuesOrder);
        // Pull-up loading stays off until a response shows that more pages exist.
        lv_venuesOrder.setPullLoadEnabled(false);
        lv_venuesOrder.setScrollLoadEnabled(false);
        mListView = lv_venuesOrder.getRefreshableView();
        mListView.setDivider(getResources().getDrawable(R.drawable.divider));

        lv_venuesOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 and nulls the adapter, so the response builds a new
                // adapter instead of appending.
                pageindex = 1;

                CompetitionInfoList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                adapter = null;
                GetAllRaceListTask();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances only when idle; during a request GetAllRaceListTask returns at
                // once, so the page number cannot skip ahead.
                if (isSuc) pageindex++;
                GetAllRaceListTask();
            }
        });
        iv_back.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        et_namelike.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action triggers a query; returning false lets the
                // editor keep its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(getCurrentFocus()!=null){
                        //隐藏软键盘
                        manager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    p = et_namelike.getText().toString().trim();
                    // An empty keyword never sends a request, it only shows a prompt.
                    if(!p.equals("")){
                        pageindex = 1;
                        CompetitionInfoList.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        adapter = null;
                        GetAllRaceListTask();
                    }else{
                        ToastUtils.show("请输入搜索词汇");
                    }

                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int[] location1 = new int[2];
        ll_search.getLocationOnScreen(location1);

        // A touch outside the search bar's on-screen rectangle hides the soft keyboard; the event
        // is still dispatched normally either way.
        if (event.getX() < location1[0]
                || event.getX() > (location1[0] + ll_search.getWidth())
                || event.getY() < location1[1]
                || event.getY() > (location1[1] + ll_search.getHeight())) {
            if (getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**获取比赛列表*/
    private void GetAllRaceListTask(){
        // Guard that drops the call while an earlier request is still pending.
        if(isSuc){
            isSuc = false;
        }else{
            return;
        }
        // TypeToken keeps the generic type so the JSON can be parsed into a DataResult of a
        // CompetitionInfo list.
        Type classtype = new TypeToken<DataResult<ArrayList<CompetitionInfo>>>() {
        }.getType();
        // Only the keyword is URI-encoded; the token, ids and paging values are appended as they
        // are.
        String url = ApiConfig.getApiPostUrl("GetAllRaceList")
                + "&token=" + LoginUtil.getToken() + "&resid=" + LoginUtil.getResid()
                + "&racestate=" + racestate + "&pageindex=" + pageindex + "&pagesize=" + pagesize;
        if(!cateID.equals("all"))
            url += "&cateid=" + cateID;
        if(areaid!=null)
            url += "&areaid=" + areaid;
        if(racetype!=null)
            url += "&racetype=" + racetype;
        // The keyword is re-read here, so a pull-down or pull-up uses whatever text is currently
        // in the field.
        p = et_namelike.getText().toString().trim();
        if (!p.equals(""))
            url += "&p=" + Uri.encode(p);
        VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<ArrayList<CompetitionInfo>>>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Rolls the page back so the next pull-up asks for the same page again: if page 2
                // fails, pageindex returns to 1 and the next pull-up requests 2.
                if (pageindex > 1) pageindex--;
                isSuc = true;
                getlDialog().dismiss();
                lv_venuesOrder.setLastUpdatedLabel(setLastUpdateTime());
                lv_venuesOrder.onPullDownRefreshComplete();
                lv_venuesOrder.onPullUpRefreshComplete();
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(getString(R.string.hint_NoNetwork));
                } else {
                    String msg = "";
                    if (error != null&&error.networkResponse != null)
                        msg = error.networkResponse.statusCode + "错误！";
                    // A non-empty error message replaces the status-code text; with neither
                    // present the generic 加载错误 is shown.
                    if (error != null&&error.getMessage() != null) {
                        msg = " 原因：" + error.getMessage().toString().trim();
                    }
                    if (msg.equals(""))
                        msg = "加载错误！";
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onResponse(DataResult<ArrayList<CompetitionInfo>> response) {
                isSuc = true;
                getlDialog().dismiss();
                lv_venuesOrder.setLastUpdatedLabel(setLastUpdateTime());
                lv_venuesOrder.onPullDownRefreshComplete();
                lv_venuesOrder.onPullUpRefreshComplete();
                // With an empty keyword, for example after a pull-down on an empty box, the data
                // is ignored and only the prompt is shown.
                if(p.equals("")){
                    ToastUtils.show("请输入搜索词汇");
                }else{
                    if (response != null) {
                        String status = response.getRescode();
                        String msg = response.getMsg();
                        if (status.equals("00"))
                            totalcount = Integer.parseInt(response.getTotlecount());
                        // Pull-up is enabled while loaded pages cover fewer than the total: with
                        // totalcount 25, page 2 gives 20 < 25 and turns it on, and page 3 gives 30
                        // and turns it off.
                        if (pageindex * 10 < totalcount) {
                            lv_venuesOrder.setPullLoadEnabled(true);
                        } else {
                            lv_venuesOrder.setPullLoadEnabled(false);
                        }
                        // On code "00" the new rows are appended to the shared list.
                        if (status.equals("00")) {
                            if (response.getData().size() == 0) {
                                ToastUtils.show("无相关搜索结果");
                            }
                            CompetitionInfoList.addAll(response.getData());
                            // After a reset the adapter is null and gets built over the list;
                            // otherwise the existing adapter is refreshed.
                            if (adapter == null) {
                                setCompetitionAdapater();
                            } else {
                                adapter.notifyDataSetChanged();
                                // When a page adds exactly one row, the list scrolls to the last
                                // item.
                                if (response.getData().size() == 1) {
                                    mListView.setSelection(CompetitionInfoList.size() - 1);
                                }
                            }
                        } else {
                            // Any other response code shows the server message together with the
                            // code.
                            ToastUtils.show(msg, status);
                        }
                    }
                }
            }
        });
    }

    /**
     * 比赛列表适配器
     */
    private void setCompetitionAdapater() {
        // The adapter shares CompetitionInfoList, so an addAll followed by notifyDataSetChanged
        // shows appended rows; convert fills each row from one CompetitionInfo.
        adapter = new CommonAdapter<CompetitionInfo>(this, CompetitionInfoList,
                R.layout.item_competition) {
            @Override
            public void convert(ViewHolder helper, final CompetitionInfo item) {
                ImageView iv_venue = (ImageView) helper.getView(R.id.iv_venue);
                imageLoader.displayImage(ApiConfig.baseUrl + item.getRace_photo(), iv_venue,
                        BaseActivity.getOptions(R.drawable.ditu));
                ((TextView) helper.getView(R.id.tv_competitionname)).setText(item.getRace_name());
                ((TextView) helper.getView(R.id.tv_venuename)).setText(item.getRace_sellername());
                ((TextView) helper.getView(R.id.tv_addr)).setText("地址：" + item.getRace_selleraddr());
                ((TextView) helper.getView(R.id.tv_state)).setText(race_state[Integer.parseInt(item.getRace_state())-1]);
                TextView tv_type = (TextView) helper.getView(R.id.tv_type);
                // Race type "0" is shown as team with its badge, and any other value as
                // individual.
                if (item.getRace_type().equals("0")) {
                    tv_type.setText("团体");
                    tv_type.setBackgroundResource(R.drawable.hhw_bs_js_td);
                } else {
                    tv_type.setText("个人");
                    tv_type.setBackgroundResource(R.drawable.hhw_bs_js_gr);
                }
                // The intent carries no extras; the selected race's id, type and category are
                // handed over through LoginUtil before the activity starts.
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {//比赛详情

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(CompetitionSearchActivity.this, MatchMainActivity.class);
                        LoginUtil.saveRaceid(item.getRace_id());
                        LoginUtil.savebmtype(item.getRace_type());
                        LoginUtil.savecateid(item.getCate_id());
                        startActivity(intent);
                    }
                });
            }
        };
        mListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        new Intent();
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            // Same reset-and-search path as the keyboard search action.
            case R.id.tv_search:
                p = et_namelike.getText().toString().trim();
                if(!p.equals("")){
                    pageindex = 1;
                    CompetitionInfoList.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    adapter = null;
                    GetAllRaceListTask();
                }else{
                    ToastUtils.show("请输入搜索词汇");
                }
                break;
            default:
                break;
        }
    }
}
