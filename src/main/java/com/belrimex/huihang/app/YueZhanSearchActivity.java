/*
 * Searches 约战 listings by keyword, one page at a time, into a pull-to-refresh list. A search from
 * the soft keyboard or tv_search resets to page 1, clears the list and drops the adapter;
 * pull-down does the same reset, and pull-up asks for the next page. GetYueZhanListTask is the
 * single request path. It is gated by isSuc and tagged with an increasing requestSeq, so callbacks
 * from superseded requests are ignored. Successful pages are appended to YueZhanInfoList; the
 * first creates the adapter, and later ones only refresh it. Tapping outside the search bar hides
 * the keyboard.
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
import com.belrimex.huihang.bean.YueZhanInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.pullrefresh.PullToRefreshBase;
import com.belrimex.pullrefresh.PullToRefreshListView;
import com.belrimex.ui.RoundImageView;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class YueZhanSearchActivity extends BaseActivity implements
		View.OnClickListener {
	private PullToRefreshListView lv_venuesOrder;
	private ListView mListView;
	private String areaid, cityID;

	private EditText et_namelike;
	private TextView tv_search;
	/**
	 * pagesize is sent to the server, but the "more pages" check in the response handler uses a
	 * literal 10, so both must change together.
	 */
	private String searchKeyword = "", pagesize = "10";
	private ImageView iv_back, iv_search;
	/**
	 * 1-based; reset to 1 by every new search or pull-down.
	 */
	private int pageindex = 1;
	/**
	 * Only updated when a response has rescode "00"; otherwise the previous total stays in effect.
	 */
	private int totalcount;
	ArrayList<YueZhanInfo> YueZhanInfoList;
	private BaseAdapter adapter;
	private LinearLayout ll_search;

	private String racetype, cateID = "all", racestate = "10";// 比赛状态
	String[] race_state = { "待报名", "", "", "", "进行中", "已结束" };
	/**
	 * Blocks overlapping requests. It is cleared when a request starts and set again in both
	 * callbacks of the latest request. A new search also sets it before requesting.
	 */
	boolean isSuc = true;// 防止重复加载
	/**
	 * Incremented once per request that is actually sent; each callback compares its own captured
	 * value with this to tell whether it belongs to the latest request.
	 */
	private int requestSeq;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		YueZhanInfoList = new ArrayList<YueZhanInfo>();
		initView();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	private void initView() {
		et_namelike = (EditText) findViewById(R.id.et_namelike);
		et_namelike.setHint("搜索约战");
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_search = (ImageView) findViewById(R.id.iv_search);

		lv_venuesOrder = (PullToRefreshListView) findViewById(R.id.lv_venuesOrder);
		// Pull-up loading starts off and is switched on only after a response shows that more
		// results remain.
		lv_venuesOrder.setPullLoadEnabled(false);
		lv_venuesOrder.setScrollLoadEnabled(false);
		mListView = lv_venuesOrder.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.drawable.divider));

		lv_venuesOrder
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageindex = 1;
						YueZhanInfoList.clear();
						if (adapter != null)
							adapter.notifyDataSetChanged();
						// Dropping the adapter makes the next successful response build a fresh
						// one with setCompetitionAdapater instead of just notifying.
						adapter = null;
						GetYueZhanListTask();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Moves to the next page, unless another request is still in flight, which
						// drops this one.
						if (isSuc)
							pageindex++;
						GetYueZhanListTask();
					}
				});

		iv_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);

		// 搜索键监听
		et_namelike.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action triggers a query; other editor actions fall
				// through.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏软键
					if (getCurrentFocus() != null)
						manager.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					searchKeyword = et_namelike.getText().toString().trim();
					if (!searchKeyword.equals("")) {
						pageindex = 1;
						YueZhanInfoList.clear();
						if (adapter != null)
							adapter.notifyDataSetChanged();
						adapter = null;
						// Forcing the gate open lets the new search start even while an older
						// request is pending; the older callbacks then fail the sequence check and
						// are ignored.
						isSuc = true;
						GetYueZhanListTask();
					} else {
						ToastUtils.show("请输入搜索词汇");
					}
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});
	}

	// 点击空白出消失软键盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The touch point is tested against the bounds of ll_search; touches inside leave the
		// keyboard alone, and any touch elsewhere hides it if a view has focus.
		int[] location1 = new int[2];
		ll_search.getLocationOnScreen(location1);
		if (event.getX() >= location1[0]
				&& event.getX() <= (location1[0] + ll_search.getWidth())
				&& event.getY() >= location1[1]
				&& event.getY() <= (location1[1] + ll_search.getHeight())) {

		} else if (getCurrentFocus() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Every touch is still dispatched normally after the keyboard check.
		return super.dispatchTouchEvent(event);
	}

	// 搜索约战
	private void GetYueZhanListTask() {
		// When a request is already pending, the call does nothing at all, with no toast and no
		// refresh completion.
		if (isSuc) {
			isSuc = false;
			// Captured before the request goes out, so each callback can later check whether a
			// newer request has started since.
			final int seq = ++requestSeq;
			Type classtype = new TypeToken<DataResult<ArrayList<YueZhanInfo>>>() {
			}.getType();
			String url = ApiConfig.getApiPostUrl("GetYueZhanList") + "&token="
					+ LoginUtil.getToken() + "&resid=" + LoginUtil.getResid()
					+ "&pageindex=" + pageindex + "&pagesize=" + pagesize;
			// The keyword is read from the field again, so a pull-up uses the current text even if
			// it was edited after the last search.
			searchKeyword = et_namelike.getText().toString().trim();
			if (!searchKeyword.equals(""))
				url += ("&p=" + Uri.encode(searchKeyword));
			VolleyUtil.getObjectApi(url, classtype, true,
					new ResponseListener<DataResult<ArrayList<YueZhanInfo>>>() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// Stale callbacks return before touching isSuc, pageindex or the list,
							// so they cannot undo the state of a newer search.
							if (seq != requestSeq)
								return;
							isSuc = true;
							// A failed later page steps back one page, so the next pull-up asks
							// for the same page again; page 1 is never reduced below 1.
							if (pageindex > 1)
								pageindex--;
							getlDialog().dismiss();
							lv_venuesOrder
									.setLastUpdatedLabel(setLastUpdateTime());
							// Both completion calls are made because the request may have come
							// from either a pull-down or a pull-up.
							lv_venuesOrder.onPullDownRefreshComplete();
							lv_venuesOrder.onPullUpRefreshComplete();
							if (!NetworkUtils.isNetworkAvailable()) {
								ToastUtils.show(getString(R.string.hint_NoNetwork));
							} else {
								String msg = "";
								if (error != null
										&& error.networkResponse != null)
									msg = error.networkResponse.statusCode
											+ "错误！";
								if (error != null
										&& error.getMessage() != null)
									msg = " 原因："
											+ error.getMessage().toString()
													.trim();
								if (msg.equals(""))
									msg = "加载错误！";
								ToastUtils.show(msg);
							}
						}

						@Override
						public void onResponse(
								DataResult<ArrayList<YueZhanInfo>> response) {
							if (seq != requestSeq)
								return;
							isSuc = true;
							getlDialog().dismiss();
							lv_venuesOrder
									.setLastUpdatedLabel(setLastUpdateTime());
							lv_venuesOrder.onPullDownRefreshComplete();
							lv_venuesOrder.onPullUpRefreshComplete();
							// A pull-down with an empty search box still sends a request, but its
							// result is discarded with this prompt instead of being shown.
							if (searchKeyword.equals("")) {
								ToastUtils.show("请输入搜索词汇");
							} else {
								if (response != null) {
									String status = response.getRescode();
									String msg = response.getMsg();
									if (status.equals("00"))
										totalcount = Integer.parseInt(response.getTotlecount());
									// For example, with pageindex 2 and totalcount 25, 20 < 25, so
									// pull-up loading stays on; at page 3, 30 ≥ 25, so it is
									// turned off.
									if ((pageindex * 10) < totalcount) {
										lv_venuesOrder
												.setPullLoadEnabled(true);
									} else {
										lv_venuesOrder
												.setPullLoadEnabled(false);
									}
									if (status.equals("00")) {
										// An empty page still reaches addAll, which adds nothing,
										// and the list stays as it was.
										if (response.getData().size() == 0) {
											ToastUtils.show("无相关搜索结果");
										}
										YueZhanInfoList.addAll(response
												.getData());
										// The first successful page after a reset builds and
										// attaches the adapter; later pages only notify it, since
										// it wraps the same list.
										if (adapter == null) {
											setCompetitionAdapater();
										} else {
											adapter.notifyDataSetChanged();
											// When a page brings exactly one new item, the list
											// jumps to that last row so it can be seen.
											if (response.getData().size() == 1) {
												mListView
														.setSelection(YueZhanInfoList
																.size() - 1);
											}
										}
									} else {
										ToastUtils.show(msg, status);
									}
								}
							}

						}
					});
		}
	}

	// 显示约战列表
	private void setCompetitionAdapater() {
		// The adapter is bound to YueZhanInfoList itself, so appends and clears on that list show
		// up after a notify.
		adapter = new CommonAdapter<YueZhanInfo>(this, YueZhanInfoList,
				R.layout.item_yuezhan) {
			@Override
			public void convert(ViewHolder helper, final YueZhanInfo item) {
				TextView tv_yuezhanname = helper.getView(R.id.tv_yuezhanname);
				TextView tv_age_limit = helper.getView(R.id.tv_age_limit);
				TextView tv_height_limit = helper.getView(R.id.tv_height_limit);
				TextView tv_addr = helper.getView(R.id.tv_addr);
				TextView tv_time = helper.getView(R.id.tv_time);
				TextView tv_name = helper.getView(R.id.tv_name);
				TextView tv_type = helper.getView(R.id.tv_type);
				RoundImageView iv_head = helper.getView(R.id.iv_head);

				tv_yuezhanname.setText(item.getYz_title());
				tv_age_limit.setText("要求年龄：" + item.getYz_agerange());
				tv_height_limit.setText("要求身高：" + item.getYz_heightrange());
				tv_addr.setText("约战地点：" + item.getYz_sellerareaname() + " "
						+ item.getYz_sellername());
				tv_time.setText("约战时间：" + item.getYz_yytime());
				tv_name.setText(item.getYz_mainusername());

				// The photo path is joined to ApiConfig.baseUrl, and R.drawable.ditu is passed in
				// the options used while loading.
				imageLoader.displayImage(ApiConfig.baseUrl+item.getYz_mainuserphoto(), iv_head,getOptions(R.drawable.ditu));

				// Type "1" is labelled as individual, and every other value is labelled as
				// multi-person.
				if (item.getYz_type().equals("1")) {
					tv_type.setText("个人");
					tv_type.setBackgroundResource(R.drawable.hhw_bs_js_gr);
				} else {
					tv_type.setText("多人");
					tv_type.setBackgroundResource(R.drawable.hhw_bs_js_yl);
				}

				// Tapping the left area opens the organiser's home page when logged in; otherwise
				// it opens login with request code 200.
				helper.getView(R.id.ll_left).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								if(LoginUtil.isLogin()){
									intent.setClass(YueZhanSearchActivity.this, TAHomePageActivity.class);
									intent.putExtra("userid", item.getYz_mainuserid());
									startActivity(intent);
								}else{
									intent.setClass(YueZhanSearchActivity.this, LoginActivity.class);
									startActivityForResult(intent, 200);
								}
								
							}
						});
				// A tap anywhere else on the row opens the detail screen for that listing's yzid.
				helper.getConvertView().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(YueZhanSearchActivity.this,
										YueZhanDetialActivity.class);
								intent.putExtra("yzid", item.getYz_id());
								startActivity(intent);
							}
						});
			}
		};
		mListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_search:
			// Same reset as the keyboard search: back to page 1, cleared list, new adapter, and
			// the gate forced open so the request is sent even if one is pending.
			searchKeyword = et_namelike.getText().toString().trim();
			if (!searchKeyword.equals("")) {
				pageindex = 1;
				YueZhanInfoList.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				adapter = null;
				isSuc = true;
				GetYueZhanListTask();
			} else {
				ToastUtils.show("请输入搜索词汇");
			}
			break;
		}
	}

}
