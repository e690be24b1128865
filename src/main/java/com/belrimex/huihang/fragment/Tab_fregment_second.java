/*
 * Shows a paged list of race photos and videos fetched over Volley, with pull-to-refresh at both
 * ends of the list. The pull listener records the pull direction in type_location, and the refresh
 * listener reads it to either restart at page 1 or request the next page. A page-1 response
 * replaces the list and builds a new adapter, while later pages are appended to the existing one.
 * Tapping an item whose pv_type is "0" opens the photo detail screen directly; any other type
 * first requests its details, then opens ControllerActivity with the first entry's original path.
 */
package com.belrimex.huihang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.adapter.Tab_zpqAdapter;
import com.belrimex.huihang.app.ControllerActivity;
import com.belrimex.huihang.app.PhotoDetialActivity;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.BiSaiPhotoDital;
import com.belrimex.huihang.bean.BiSaiTuHeShiping;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Tab_fregment_second extends BaseFragment{
	
	View view;
	LayoutInflater layoutinflater;
	ListView list_zpq;
	PullToRefreshListView listshow;
	/**
	 * Direction of the most recent pull, written by the pull event listener; it is null until the
	 * first pull, and a refresh in that state matches neither branch and requests nothing.
	 */
	PullToRefreshBase.Mode type_location ;
	int pagesize = 10;
	/**
	 * One-based page number sent with pagesize, so page 2 asks for items 11 to 20 when pagesize is
	 * 10.
	 */
	int pageindex = 1;
	
	/**
	 * Backing list for the adapter; a page-1 response replaces this reference, so the adapter must
	 * be rebuilt at that point.
	 */
	List<BiSaiTuHeShiping> bisaituheshiping = new ArrayList<BiSaiTuHeShiping>();
	Tab_zpqAdapter adapter_zpq;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutinflater = inflater;
		view = inflater.inflate(R.layout.fregment_tab_two, null);
		listshow = (PullToRefreshListView) view.findViewById(R.id.list_zpq);
		list_zpq = listshow.getRefreshableView();
		initonclicklisten();
		GetBisaiGuiChengTask();
		return view;
	}

	private void initonclicklisten() {
		list_zpq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent;
				// position is offset by one for the pull-to-refresh header
				if (bisaituheshiping.get(position-1).getPv_type().equals("0") ) {
					intent = new Intent();
					intent.setClass(getActivity(), PhotoDetialActivity.class);
					intent.putExtra("id", bisaituheshiping.get(position-1).getPv_id());
					intent.putExtra("tital", bisaituheshiping.get(position-1).getPv_title());
					intent.putExtra("pv_description", bisaituheshiping.get(position-1).getPv_description());
					startActivity(intent);
				} else {
					// Items of any other type need a detail request before anything can be opened.
					GetPhotoDitalTask(bisaituheshiping.get(position-1).getPv_id());
				}
			}
		});
		// BOTH enables pulling down to reload and pulling up to load more.
		listshow.setMode(PullToRefreshBase.Mode.BOTH);
		listshow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (type_location == PullToRefreshBase.Mode.PULL_FROM_START) {
					pageindex = 1;
					// Clearing and notifying before the request empties the list on screen at
					// once, instead of leaving stale rows until the reply.
					bisaituheshiping.clear();
					if (adapter_zpq != null) adapter_zpq.notifyDataSetChanged();
					GetBisaiGuiChengTask();
				} else if (type_location == PullToRefreshBase.Mode.PULL_FROM_END) {
					// Pulling up from page 2 requests page 3; on failure, onErrorResponse moves
					// the index back to 2.
					pageindex = pageindex + 1;
					GetBisaiGuiChengTask();
				}
			}
		});
		listshow.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				type_location = direction;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume requests the first page again, which replaces the list.
		pageindex = 1;
		GetBisaiGuiChengTask();
	}
	
	/**
	 * 参赛图和视频
	 */
	private void GetBisaiGuiChengTask() {
		Type classtype = new TypeToken<DataResult<List<BiSaiTuHeShiping>>>(){}.getType();
		// The query string is built by concatenation, ending for example in
		// "&pageindex=2&pagesize=10".
		String url = ApiConfig.getApiPostUrl("GetRacePhotoAndVideoList")+"&token="+LoginUtil.getToken()+"&resid="+LoginUtil.getResid()+"&raceid="+LoginUtil.getRaceid()+"&pageindex="+pageindex+"&pagesize="+pagesize;
		VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<List<BiSaiTuHeShiping>>>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A reply can arrive after the fragment has been detached, and getString or the
				// views would then fail, so the callback stops here.
				if (!isAdded()) return;
				// Undoes the increment from a pull-up, so the next pull retries the same page;
				// page 1 is never decremented.
				if (pageindex > 1) pageindex--;
				listshow.onRefreshComplete();
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				} else {
					String msg = "";
					// When the error carries both a status code and a message, the message
					// assignment below overwrites the status text, so the code only shows when
					// there is no message.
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
			public void onResponse(DataResult<List<BiSaiTuHeShiping>> response) {
				if (!isAdded()) return;
				listshow.onRefreshComplete();
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					// Only rescode "00" is handled as success; any other code shows the server
					// message with its status.
					if (status.equals("00")) {
						if (pageindex == 1) {
							bisaituheshiping = response.getData();
							// Without an inflater the new data is stored but no adapter is built.
							if (layoutinflater == null)
								return;
							adapter_zpq = new Tab_zpqAdapter(layoutinflater, bisaituheshiping);
							list_zpq.setAdapter(adapter_zpq);
						} else {
							// Appends to the list the current adapter was built over, so
							// notifyDataSetChanged relies on adapter_zpq set by an earlier page-1
							// response.
							for (int i = 0; i < response.getData().size(); i++) {
								bisaituheshiping.add(response.getData().get(i));
							}
							adapter_zpq.notifyDataSetChanged();
						}
					} else {
						ToastUtils.show(msg, status);
					}
				}
			}
			
		});
	}
	
	/**
	 * Loads the details of one photo or video by id and, on success, opens ControllerActivity with
	 * the original path of the first entry returned.
	 */
	private void GetPhotoDitalTask(String pv_id){
		Type classtype = new TypeToken<DataResult<List<BiSaiPhotoDital>>>(){}.getType();
		String url = ApiConfig.getApiPostUrl("GetRacePhotoAndVideoDetails")+"&token="+LoginUtil.getToken()+"&resid="+LoginUtil.getResid()+"&pvid="+pv_id;
		// The loading dialog is dismissed in both callbacks, so every outcome of the request
		// closes it.
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<List<BiSaiPhotoDital>>>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (!isAdded()) return;
				getlDialog().dismiss();
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				} else {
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
			public void onResponse(DataResult<List<BiSaiPhotoDital>> response) {
				if (!isAdded()) return;
				getlDialog().dismiss();
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					if (status.equals("00")) {
						// An empty detail list opens nothing and shows no message.
						if (response.getData().size() != 0) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), ControllerActivity.class);
							intent.putExtra("url", response.getData().get(0).getPv_originalpath());
							startActivity(intent);
							System.out.println("getPv_originalpath----->"+response.getData().get(0).getPv_originalpath());
						}
					} else {
						ToastUtils.show(msg, status);
					}
				}
			}
		});
	}

}
