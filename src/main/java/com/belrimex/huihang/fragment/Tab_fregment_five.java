/*
 * Lists a race's notices page by page in a pull-to-refresh list. The pull-event listener records
 * the direction of each pull; the refresh listener reads it and either resets to page 1 or
 * advances the page, then calls GetBisaiGuiChengTask. That method requests pageindex with pagesize
 * rows. Page 1 replaces the list and installs a new adapter, while later pages are appended to the
 * list. Tapping a notice opens its page in WebViewActivity.
 */
package com.belrimex.huihang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.app.WebViewActivity;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.BiSaiTongzhi;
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
import java.util.Random;

public class Tab_fregment_five extends BaseFragment {

	PullToRefreshListView list;
	ListView list_news;
	/**
	 * Direction of the most recent pull, set by onPullEvent before onRefresh reads it. While it is
	 * still null, a refresh loads nothing.
	 */
	PullToRefreshBase.Mode type_location;
	Newsadapter adapter;
	int pageindex=1;//当前的页码
	int pagesize=10;//每页的记录的条数
	/**
	 * Backing list read by both the adapter and the item-click handler; it is replaced on page 1
	 * and appended to on later pages.
	 */
	List<BiSaiTongzhi>myguanzhulist=new ArrayList<BiSaiTongzhi>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fregment_tab_five, null);
		list = (PullToRefreshListView) view.findViewById(R.id.list_news);
		list_news = list.getRefreshableView();
		outonclick();
		return view;
	}

	private void outonclick() {
		list_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Random rand = new Random();
				int randomnum = rand.nextInt(99999999);
				Intent intent=new Intent();
				intent.setClass(getActivity(), WebViewActivity.class);
				// The -1 offset skips the pull-to-refresh header row at position 0, so the first
				// notice row maps to index 0.
				intent.putExtra("name", myguanzhulist.get(position-1).getNotice_title());
				intent.putExtra("url", ApiConfig.baseUrl+"/pageUtil/raceNotice.aspx?id="+myguanzhulist.get(position-1).getNotice_id()+"&random="+randomnum);
				startActivity(intent);
			}
		});
		// BOTH enables pulling from the top to reload and pulling from the bottom to load the next
		// page.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(type_location==PullToRefreshBase.Mode.PULL_FROM_START){
					pageindex=1;
					GetBisaiGuiChengTask();
				}else if(type_location==PullToRefreshBase.Mode.PULL_FROM_END){
					// The page is advanced before the request. If the request fails, the error
					// handler steps it back; for example 3 becomes 4, the load fails, and it
					// returns to 3, so the next pull asks for page 4 again.
					pageindex++;
					GetBisaiGuiChengTask();
				}
			}
		});
		list.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
									PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				type_location=direction;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads the list from page 1.
		pageindex=1;
		GetBisaiGuiChengTask();
	}


	public class Newsadapter extends BaseAdapter {

		TextView text_news_tital, text_new_time, text_new_detial;
		@Override
		public int getCount() {
			return myguanzhulist.size();
		}

		/**
		 * getItem and getItemId return placeholders; the item-click handler reads myguanzhulist
		 * directly instead.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHilder viewHilder=null;
			// Recycled rows reuse the ViewHilder stored in their tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				viewHilder=new ViewHilder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.iterm_gonggao, null);
				viewHilder.text_news_tital = (TextView) convertView.findViewById(R.id.text_news_tital);
				viewHilder.text_new_detial = (TextView) convertView.findViewById(R.id.text_news_detial);
				viewHilder.text_new_time = (TextView) convertView.findViewById(R.id.text_nowtime);
				convertView.setTag(viewHilder);
			}else{
				viewHilder=(ViewHilder) convertView.getTag();
			}
			viewHilder.text_news_tital.setText(myguanzhulist.get(position).getNotice_title());
			viewHilder.text_new_time.setText(myguanzhulist.get(position).getNotice_createtime());
			viewHilder.text_new_detial.setText(myguanzhulist.get(position).getNotice_remark());
			return convertView;
		}

		public class ViewHilder {
			TextView text_news_tital, text_new_time, text_new_detial;
		}


	}



	/**
	 * 获取比赛的通知的信息
	 */
	private void GetBisaiGuiChengTask() {
		Type classtype = new TypeToken<DataResult<List<BiSaiTongzhi>>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetRaceNoticeList")
				+ "&token=" + LoginUtil.getToken() + "&resid=" + LoginUtil.getResid() + "&raceid=" + LoginUtil.getRaceid()
				+ "&pageindex=" + pageindex + "&pagesize=" + pagesize;
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<List<BiSaiTongzhi>>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						// Only pages above 1 are stepped back, so the page number never drops
						// below 1.
						if (pageindex > 1) pageindex--;
						getlDialog().dismiss();
						// The refresh indicator is stopped on both success and failure, so the
						// list can be pulled again.
						list.onRefreshComplete();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String err = "";
							if (error != null && error.networkResponse != null)
								err = error.networkResponse.statusCode + "错误！";
							if (error != null && error.getMessage() != null) {
								err = " 原因：" + error.getMessage().toString().trim();
							}
							if (err.equals(""))
								err = "加载错误！";
							ToastUtils.show(err);
						}
					}

					@Override
					public void onResponse(
							DataResult<List<BiSaiTongzhi>> result) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						list.onRefreshComplete();
						if (result != null) {
							String rescode = result.getRescode();
							String message = result.getMsg();
							if (rescode.equals("00")) {
								// Page 1 swaps in the server's list and a fresh adapter. Later
								// pages keep the current list, add the new rows to it and notify
								// the existing adapter.
								if (pageindex == 1) {
									myguanzhulist.clear();
									myguanzhulist = result.getData();
									adapter=new Newsadapter();
									list_news.setAdapter(adapter);
								} else {
									for (int i = 0; i < result.getData().size(); i++) {
										myguanzhulist.add(result.getData().get(i));
									}
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}
							} else {
								ToastUtils.show(message, rescode);
							}
						}
					}
				});

	}



}
