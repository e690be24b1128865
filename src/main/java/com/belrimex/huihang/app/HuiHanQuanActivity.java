/*
 * Shows the signed-in user's vouchers as a paged pull-to-refresh list, each row with a seller
 * label, an expiry, a code and a QR image made from that code. onCreate builds the views and
 * requests page 1. The refresh listener and the response callback share pageindex, data and
 * adapter, so each reply appends to data and then either creates the adapter once or notifies it.
 * Pull-down resets to page 1 and empties the list before refetching, and pull-up asks for the next
 * page. Each reply decides whether pull-up stays enabled.
 */
package com.belrimex.huihang.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.base.MyMethod;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.VoucherInfo;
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

/**
 * 挥汗券
 *
 */
public class HuiHanQuanActivity extends BaseActivity {
    private PullToRefreshListView lv_huihanquan;
    private ListView mListView;
    BaseAdapter adapter;
    /**
     * One-based page number sent with each request. Pull-up raises it before fetching, and a
     * failed fetch lowers it again, so the next pull-up asks for the same page.
     */
    private int pageindex = 1;
    /**
     * Sent as the page size in the query string. The more-pages check in onResponse multiplies by
     * a literal 10, so the two must stay equal.
     */
    private String pagesize = "10";
    private int totalcount;
    /**
     * Backing list shared with the adapter. Pages are appended in arrival order, and only a
     * pull-down clears it.
     */
    ArrayList<VoucherInfo> data = new ArrayList<VoucherInfo>();
    /**
     * Empty-state view, shown only when the first page returns no vouchers.
     */
    private LinearLayout bg_kong;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huihanquan);
        initview();
        GetVoucherListTask();
    }

    private void initview() {
        setTitalBackground_duck();
        setTitle("挥汗券");
        setBack_bai(null);
        bg_kong = (LinearLayout) findViewById(R.id.bg_kong);
        lv_huihanquan = (PullToRefreshListView) findViewById(R.id.lv_huihanquan);
        // Pull-up loading starts disabled. It is switched on only after a reply reports more
        // records than have been requested so far.
        lv_huihanquan.setPullLoadEnabled(false);
        lv_huihanquan.setScrollLoadEnabled(false);
        mListView = lv_huihanquan.getRefreshableView();
        mListView.setDivider(null);
        lv_huihanquan.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageindex = 1;
                // Clearing and notifying before the request empties the visible list at once, so
                // the reloaded first page is not appended to stale rows.
                data.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                GetVoucherListTask();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageindex++;
                GetVoucherListTask();
            }
        });
    }

    private void GetVoucherListTask() {
        Type classtype = new TypeToken<DataResult<ArrayList<VoucherInfo>>>() {
        }.getType();

        // The user id and token from LoginUtil and the current page go into the query string, so
        // pageindex must already hold the wanted page when this runs.
        String url = ApiConfig.getApiPostUrl("GetVoucherList") + "&resid=" + LoginUtil.getResid() + "&token=" + LoginUtil.getToken()
                + "&pageindex=" + pageindex + "&pagesize=" + pagesize;

        VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<ArrayList<VoucherInfo>>>() {
            public void onErrorResponse(VolleyError error) {
                if (pageindex > 1) pageindex--;
                // Both the pull-down and the pull-up indicators are ended on every outcome,
                // because the callback does not know which gesture started the request.
                lv_huihanquan.setLastUpdatedLabel(setLastUpdateTime());
                lv_huihanquan.onPullDownRefreshComplete();
                lv_huihanquan.onPullUpRefreshComplete();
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

                // When the error carries a message, it replaces the status-code text rather than
                // adding to it. A 500 with a message therefore shows only " 原因：" and the message.
                if (error != null && error.getMessage() != null) {
                    String m = error.getMessage();
                    r = " 原因：" + m.toString().trim();
                }
                if (r.equals("")) {
                    r = "加载错误！";
                }
                ToastUtils.show(r);
            }

            public void onResponse(DataResult<ArrayList<VoucherInfo>> response) {
                lv_huihanquan.setLastUpdatedLabel(setLastUpdateTime());
                lv_huihanquan.onPullDownRefreshComplete();
                lv_huihanquan.onPullUpRefreshComplete();
                getlDialog().dismiss();
                // A null response only stops the indicators and shows nothing to the user.
                if (response != null) {
                    String status = response.getRescode();
                    String msg = response.getMsg();
                    if (status.equals("00")) {
                        // The total must be a numeric string, or Integer.parseInt throws here.
                        // Example with 25 records: page 1 gives 10 < 25 and page 2 gives 20 < 25,
                        // so pull-up stays on. Page 3 gives 30, which is not less, so pull-up is
                        // turned off.
                        totalcount = Integer.parseInt(response.getTotlecount());
                        if (pageindex * 10 < totalcount) {
                            lv_huihanquan.setPullLoadEnabled(true);
                        } else {
                            lv_huihanquan.setPullLoadEnabled(false);
                        }
                        data.addAll(response.getData());
                        // Checked after appending, so the empty view appears only when page 1
                        // itself was empty. A later empty page keeps the existing rows showing.
                        if (pageindex == 1 && data.size() == 0) {
                            bg_kong.setVisibility(View.VISIBLE);
                        } else {
                            bg_kong.setVisibility(View.GONE);
                        }
                        // The adapter is built once over the shared data list, and later pages
                        // only notify it.
                        if (adapter == null) {
                            adapter = new CommonAdapter<VoucherInfo>(HuiHanQuanActivity.this, data, R.layout.iterm_huihanquan) {
                                @Override
                                public void convert(ViewHolder helper, VoucherInfo item) {
                                    // The divider view v_ is hidden on the last row of the whole
                                    // list, and that row moves as pages are appended.
                                    if (helper.getPosition() == data.size() - 1) {
                                        helper.getView(R.id.v_).setVisibility(View.GONE);
                                    } else {
                                        helper.getView(R.id.v_).setVisibility(View.VISIBLE);
                                    }
                                    ((TextView) helper.getView(R.id.textView1)).setText(item.getSeller_name() + "预约券");
                                    ((TextView) helper.getView(R.id.textView2)).setText("有效期至：" + item.getOrder_date()
                                            + " 23:59");
                                    ((TextView) helper.getView(R.id.textView3)).setText("密码：" + item.getOrder_ckcode());
                                    // A 300 by 300 QR bitmap is rebuilt from the order code every
                                    // time a row is bound.
                                    Bitmap bitmap = MyMethod.createQRImage(item.getOrder_ckcode(), 300, 300);
                                    ((ImageView) helper.getView(R.id.image_zwm)).setImageBitmap(bitmap);
                                }
                            };
                            mListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                            // When a page adds exactly one voucher, the list jumps to the new last
                            // row.
                            if (response.getData().size() == 1) {
                                mListView.setSelection(data.size() - 1);
                            }
                        }
                    } else {
                        // Any rescode other than "00" shows the server message together with the
                        // code.
                        ToastUtils.show(msg, status);
                    }
                }
            }
        });
    }
}
