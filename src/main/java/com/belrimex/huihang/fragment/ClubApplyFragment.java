/*
 * Shows a paged list of requests to join clubs and lets the user agree to or refuse each one.
 * onCreateView creates the row list, sets up a pull-to-refresh ListView whose setup fires the
 * first GET, and registers a broadcast receiver that reloads from page 1. Each reply appends rows
 * to ClubInfoList, builds the adapter on the first data and otherwise notifies it, and uses the
 * total to decide whether pull-up loading stays on. A row's agree or refuse button posts a
 * decision and, on success, clears the list and reloads page 1. pageindex, isRefresh, adapter and
 * ClubInfoList are shared by all of these callbacks.
 */
package com.belrimex.huihang.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseConstants;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.handle.MyBroadCast;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.app.TAHomePageActivity;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.ClubInfo;
import com.belrimex.huihang.bean.LoginInfo;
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
import java.util.HashMap;
import java.util.Map;

/**
 * 申请列表
 * 
 */
public class ClubApplyFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myclub, null);
		ClubInfoList = new ArrayList<ClubInfo>();
		initView(view);
		// Removes a receiver still registered from an earlier view before creating a new one, so
		// two receivers never both trigger reloads.
		if (myBroadCast != null) {
			getActivity().unregisterReceiver(myBroadCast);
		}
		myBroadCast = new MyBroadCast();
		myBroadCast
				.setOnRefreshListener(new MyBroadCast.OnRefreshInterfaceListener() {
					@Override
					public void OnRefreshInterface() {
						// A broadcast with BaseConstants.action restarts the list: page 1, rows
						// cleared and shown empty, and adapter nulled so the reply builds a new
						// adapter.
						pageindex = 1;
						ClubInfoList.clear();
						if (adapter != null)
							adapter.notifyDataSetChanged();
						adapter = null;
						GetClubApplyListTask();
					}
				});
		getActivity().registerReceiver(myBroadCast,
				new IntentFilter(BaseConstants.action));
		return view;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView; the activity keeps the receiver until it is
		// unregistered.
		if (myBroadCast != null) {
			getActivity().unregisterReceiver(myBroadCast);
		}
		super.onDestroy();
	}

	PullToRefreshListView lv_club;
	private ListView mListView;
	/**
	 * Page numbers start at 1; pull-up raises it and a failed request lowers it again, so after an
	 * error it names the last page that loaded.
	 */
	private int pageindex = 1;
	private String pagesize = "10";
	private int totalcount;
	ArrayList<ClubInfo> ClubInfoList;
	private BaseAdapter adapter;
	/**
	 * True while a pull gesture drives the request; it suppresses the loading dialog and is
	 * cleared when a reply or an error arrives.
	 */
	boolean isRefresh;
	public MyBroadCast myBroadCast;

	void initView(View v) {
		lv_club = (PullToRefreshListView) v.findViewById(R.id.lv_club);
		// Pull-up loading starts disabled and is switched on only by a reply showing that more
		// rows remain.
		lv_club.setPullLoadEnabled(false);
		lv_club.setScrollLoadEnabled(false);
		mListView = lv_club.getRefreshableView();
		mListView.setDivider(null);
		lv_club.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				pageindex = 1;
				ClubInfoList.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				adapter = null;
				GetClubApplyListTask();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				// Appends the next page: nothing is cleared, so the reply's rows go after the
				// current ones.
				pageindex++;
				GetClubApplyListTask();
			}
		});
		GetClubApplyListTask();
	}

	void setAdapter() {
		adapter = new CommonAdapter<ClubInfo>(getActivity(), ClubInfoList,
				R.layout.item_club) {
			@Override
			public void convert(ViewHolder helper, final ClubInfo item) {
				TextView tv_clubname = (TextView) helper.getView(R.id.tv_clubname);
				TextView tv_clubname1 = (TextView) helper.getView(R.id.tv_clubname1);
				TextView tv_line = (TextView) helper.getView(R.id.tv_line);
				RoundImageView iv_clubhead = (RoundImageView) helper.getView(R.id.iv_clubhead);
				tv_clubname1.setVisibility(View.VISIBLE);
				helper.getView(R.id.tv_check).setVisibility(View.VISIBLE);
				if (helper.getPosition() == ClubInfoList.size() - 1) {
					tv_line.setVisibility(View.GONE);
				}
				tv_clubname.setText(item.getLog_truename());
				tv_clubname1.setText("申请加入：" + item.getClub_name());
				imageLoader.displayImage(ApiConfig.baseUrl
						+ item.getLog_userphoto(), iv_clubhead,
						BaseActivity.getOptions(R.drawable.ditu));
				iv_clubhead.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								TAHomePageActivity.class);
						intent.putExtra("userid", item.getLog_userid());
						startActivity(intent);
					}
				});
				// Refuse sends type "0" and agree sends "1" for this row's club and user; both go
				// through CheckClubApplyTask, which reloads from page 1 on success.
				helper.getView(R.id.tv_refuse).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								CheckClubApplyTask(item.getClub_id(),
										item.getLog_userid(), "0");
							}
						});
				helper.getView(R.id.tv_agree).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								CheckClubApplyTask(item.getClub_id(),
										item.getLog_userid(), "1");
							}
						});

			}
		};
		mListView.setAdapter(adapter);
	}

	/**
	 * 申请列表
	 * 
	 */
	private void GetClubApplyListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<ClubInfo>>>() {
		}.getType();
		// Request parameters are concatenated into the query string; on the second page, for
		// example, it ends with &pageindex=2&pagesize=10.
		String url = ApiConfig.getApiPostUrl("GetClubApplyList") + "&token="
				+ LoginUtil.getToken() + "&resid=" + LoginUtil.getResid()
				+ "&pageindex=" + pageindex + "&pagesize=" + pagesize;
		if (!isRefresh) {
			getlDialog().show();
		}
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<ClubInfo>>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Skips all UI work if the fragment was detached while the request was in
						// flight, since getString throws on a detached fragment.
						if (!isAdded()) return;

						getlDialog().dismiss();
						lv_club.setLastUpdatedLabel(setLastUpdateTime());
						lv_club.onPullDownRefreshComplete();
						lv_club.onPullUpRefreshComplete();
						isRefresh = false;
						// Undoes the increment made by pull-up, so a retry asks for the same page
						// again; page 1 is never lowered.
						if (pageindex > 1)
							pageindex--;
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
						} else {
							// Builds the toast text: the HTTP status if present, replaced by the
							// error message when one exists, else a generic text; a 500 with
							// message "timeout" shows only " 原因：timeout".
							String msg = "";
							if (error != null && error.networkResponse != null)
								msg = error.networkResponse.statusCode
										+ "错误！";
							if (error != null && error.getMessage() != null)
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
							DataResult<ArrayList<ClubInfo>> response) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						lv_club.setLastUpdatedLabel(setLastUpdateTime());
						lv_club.onPullDownRefreshComplete();
						lv_club.onPullUpRefreshComplete();
						isRefresh = false;

						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							// The total of a success response drives whether pull-up loading is
							// enabled.
							if (status.equals("00"))
								totalcount = Integer.parseInt(response
										.getTotlecount());
							// Assumes 10 rows per page: with totalcount 25, page 2 gives 20 < 25
							// so pull-up stays on, and page 3 gives 30 >= 25 so it turns off. A
							// failed status keeps the previous totalcount.
							if (pageindex * 10 >= totalcount) {
								lv_club.setPullLoadEnabled(false);
							} else {
								lv_club.setPullLoadEnabled(true);
							}
							if (status.equals("00")) {
								ClubInfoList.addAll(response.getData());
								// The first successful reply creates and attaches the adapter;
								// later replies only notify it, because the adapter was built over
								// ClubInfoList.
								if (adapter == null) {
									setAdapter();
								} else {
									adapter.notifyDataSetChanged();
									// When a page brings exactly one row, the list jumps to the
									// last row so the new row is in view.
									if (response.getData().size() == 1)
									{
										mListView
										.setSelection(ClubInfoList.size() - 1);
									}
								}
							} else {
								ToastUtils.show(msg, status, true);
							}
						}
					}
				});
	}

	/**
	 * 同意拒绝
	 * 
	 */
	private void CheckClubApplyTask(String clubid, String userid, String type) {
		// The reply is parsed as DataResult<LoginInfo>, but only its rescode and msg are read.
		Type classtype = new TypeToken<DataResult<LoginInfo>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("resid", LoginUtil.getResid());
		param.put("token", LoginUtil.getToken());
		param.put("clubid", clubid);
		param.put("userid", userid);
		param.put("type", type);
		String url = ApiConfig.getApiPostUrl("CheckClubApply");
		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<LoginInfo>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null)
								msg = error.networkResponse.statusCode
										+ "错误！";
							if (error != null && error.getMessage() != null)
								msg = " 原因：" + error.getMessage().toString().trim();
							if (msg.equals(""))
								msg = "加载错误！";
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(DataResult<LoginInfo> response) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								// After a successful decision the list reloads from page 1;
								// adapter is not nulled, so the reload notifies the existing
								// adapter instead of building a new one.
								pageindex = 1;
								ClubInfoList.clear();
								if (adapter != null)
									adapter.notifyDataSetChanged();
								GetClubApplyListTask();
							} else {
								ToastUtils.show(msg, status, true);
							}
						}
					}
				});
	}
}
