/*
 * Shows the clubs returned by GetUserClubList with type 0 as a paged pull-to-refresh list, where
 * tapping a row opens the club detail screen. initView sets up the pull gestures and starts the
 * first load. A pull-down, a broadcast on BaseConstants.action and a club-created flag seen in
 * onResume each go back to page 1, empty ClubInfoList and drop the adapter, so the next successful
 * response builds a new one. isRefresh marks loads started by a pull gesture, so only the other
 * loads show the progress dialog.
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
import com.belrimex.huihang.app.ClubDetailsActivity;
import com.belrimex.huihang.app.CreateClubActivity;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.ClubInfo;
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

public class MyCreatedClubFragment extends BaseFragment{

	PullToRefreshListView lv_club;
	private int totalcount;
	private int pageindex = 1;
	private String pagesize = "10";

	ArrayList<ClubInfo> ClubInfoList;	
	private BaseAdapter adapter;	
    public MyBroadCast myBroadCast;
	private ListView mListView;
	/**
	 * Set by both pull gestures and cleared in both response callbacks.
	 */
	boolean isRefresh;
	
	@Override
	public void onResume() {
		// The static flag is cleared as soon as it is seen, so the reload runs once for each time
		// the flag is set.
		if(CreateClubActivity.isClubCreated){
			CreateClubActivity.isClubCreated = false;
			pageindex = 1;
			ClubInfoList.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			// With the adapter set to null, the next success calls setAdapter, which builds a new
			// adapter and attaches it to the ListView.
			adapter = null;
			GetUserClubListTask();
		}		
		super.onResume();
	}	
	@Override
	public void onDestroy() {
		// The receiver is created only in onCreateView, so it can still be null here.
		if(myBroadCast != null){
			getActivity().unregisterReceiver(myBroadCast);
		}
		super.onDestroy();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myclub, null);
		ClubInfoList = new ArrayList<>();		
		initView(view);

		// Unregisters a receiver from an earlier view creation of this same instance before a new
		// one is registered.
		if (myBroadCast != null) {
			getActivity().unregisterReceiver(myBroadCast);
		}
		myBroadCast = new MyBroadCast();
		myBroadCast.setOnRefreshListener(new MyBroadCast.OnRefreshInterfaceListener() {
			@Override
			public void OnRefreshInterface() {
				pageindex = 1;
				ClubInfoList.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				adapter = null;
				GetUserClubListTask();
			}
		});
		getActivity().registerReceiver(myBroadCast, new IntentFilter(BaseConstants.action));
		return view;
	}

	void initView(View v) {
		lv_club = (PullToRefreshListView) v.findViewById(R.id.lv_club);
		lv_club.setPullLoadEnabled(false);
		lv_club.setScrollLoadEnabled(false);
		mListView = lv_club.getRefreshableView();
		// No list divider is used; each row draws its own tv_line separator.
		mListView.setDivider(null);
		lv_club.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				pageindex = 1;
				ClubInfoList.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				adapter = null;
				GetUserClubListTask();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				pageindex++;
				GetUserClubListTask();				
			}
			
		});
		// This first load runs with isRefresh false, so it shows the dialog. It starts before
		// onCreateView registers the receiver.
		GetUserClubListTask();
	}



	void setAdapter() {
		adapter = new CommonAdapter<ClubInfo>(getActivity(), ClubInfoList, R.layout.item_club) {
			@Override
			public void convert(ViewHolder helper, final ClubInfo item) {	
				TextView tv_clubname = helper.getView(R.id.tv_clubname);
				TextView tv_line = helper.getView(R.id.tv_line);
				RoundImageView iv_clubhead = helper.getView(R.id.iv_clubhead);			
				// The separator is hidden on the last row, comparing the row position with the
				// current list size.
				if(helper.getPosition() == ClubInfoList.size() - 1){
					tv_line.setVisibility(View.GONE);
				}
				tv_clubname.setText(item.getClub_name());
				imageLoader.displayImage(ApiConfig.baseUrl + item.getClub_photo(), iv_clubhead, BaseActivity.getOptions(R.drawable.ditu));
				helper.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();					
						intent.setClass(getActivity(), ClubDetailsActivity.class);
						intent.putExtra("clubid", item.getClub_id());
						startActivity(intent);
					}
				});
			}			
		};
		mListView.setAdapter(adapter);
	}

	private void GetUserClubListTask(){
		
		Type classtype = new TypeToken<DataResult<ArrayList<ClubInfo>>>() {}.getType();
		String url = ApiConfig.getApiPostUrl("GetUserClubList")
				+ "&token=" + LoginUtil.getToken() + "&resid=" + LoginUtil.getResid() 
				+ "&type=" + 0 + "&pageindex=" + pageindex + "&pagesize=" + pagesize;

		// Loads started by a pull gesture already show the pull indicator, so the dialog is
		// skipped for them.
		if(!isRefresh){
			getlDialog().show();
		}
		
		VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<ArrayList<ClubInfo>>>() {
			@Override
			public void onResponse(DataResult<ArrayList<ClubInfo>> response) {
				if (!isAdded()) return;
				getlDialog().dismiss();
				lv_club.setLastUpdatedLabel(setLastUpdateTime());
				lv_club.onPullDownRefreshComplete();
				lv_club.onPullUpRefreshComplete();
				isRefresh = false;
				if(response != null){
					String status = response.getRescode();
					String msg = response.getMsg();
					// The total count is parsed only for a success response, where it is numeric.
					if (status.equals("00"))
						totalcount = Integer.parseInt(response.getTotlecount());
					// Pages count as 10 rows. With totalcount 15, page 1 gives 10 < 15 and enables
					// pull-up, and page 2 gives 20 and disables it. On a failure status the
					// previous totalcount is used.
					if (pageindex * 10 < totalcount) {
						lv_club.setPullLoadEnabled(true);
					}else{
						lv_club.setPullLoadEnabled(false);
					}
					if(status.equals("00")){
						ClubInfoList.addAll(response.getData());
						// A null adapter, either the first load or after a reset, leads to a new
						// adapter; otherwise the existing one is notified about the appended rows.
						if(adapter == null){
							setAdapter();
						}else{
							adapter.notifyDataSetChanged();
							// A page with a single item scrolls the list to the last row.
							if(response.getData().size() == 1){
								mListView.setSelection(ClubInfoList.size()-1);
							}
						}
					}else{
						ToastUtils.show(msg, status, true);
					}
				}				
			}
			@Override
			public void onErrorResponse(VolleyError error) {
				if (!isAdded()) return;
				// Undoes the pull-up increment so the same page is requested again next time; page
				// 1 is left as it is.
				if (pageindex > 1) pageindex--;
				getlDialog().dismiss();
				lv_club.setLastUpdatedLabel(setLastUpdateTime());
				lv_club.onPullDownRefreshComplete();
				lv_club.onPullUpRefreshComplete();
				isRefresh = false;
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				} else {
					String msg = "";
					if (error != null && error.networkResponse != null)
						msg = error.networkResponse.statusCode + "错误！";
					// When a message is present it replaces the status-code text; with neither,
					// the generic load-error text is shown.
					if (error != null && error.getMessage() != null)
						msg = " 原因：" + (error.getMessage().toString().trim());
					if (msg.equals(""))
						msg = "加载错误！";
					ToastUtils.show(msg);
				}
			}
		});
	}


}
