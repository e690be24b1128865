/*
 * Shows the clubs the logged-in user has joined as a paged pull-to-refresh list, loaded from the
 * GetUserClubList API with type=1. onCreateView builds the list, and initView issues the first
 * request. A receiver registered for BaseConstants.action resets paging and reloads everything.
 * Each successful page is appended to ClubInfoList, the list the adapter reads. The adapter is
 * built lazily on the first successful page and set to null on a full reload so that the next page
 * rebuilds it. onResume drops the club the user just left in ClubDetailsActivity.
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

/**
 * 我加入的会所
 * 
 */
public class MyJoinedClubFragment extends BaseFragment
{

	/**
	 * Page to request next, starting at 1. Full reloads reset it to 1 and pull-up increments it.
	 * An error steps it back, so the same page is asked for again.
	 */
	private int pageindex = 1;
	private String pagesize = "10";// 每页显示数量
	private ListView mListView;
	/**
	 * Server total from the last "00" response. onResponse compares it with pageindex * 10 to
	 * decide whether pull-up loading stays enabled.
	 */
	private int totalcount;

	/**
	 * True while a pull-gesture request is pending, which stops GetUserClubListTask from showing
	 * the loading dialog. Both the success and error handlers reset it to false.
	 */
	boolean isRefresh;

	ArrayList<ClubInfo> ClubInfoList;
	private BaseAdapter adapter;
	public MyBroadCast myBroadCast;

	@Override
	public void onResume()
	{
		// ClubDetailsActivity sets these static fields when the user leaves a club. The flag is
		// cleared first so the removal runs once per exit. Rows are then matched by club id before
		// the list is redrawn.
		if (ClubDetailsActivity.isExitClub)
		{
			System.out.println("刷新");
			ClubDetailsActivity.isExitClub = false;
			for (int i = 0; i < ClubInfoList.size(); i++)
			{
				if (ClubInfoList.get(i).getClub_id().equals(ClubDetailsActivity.clubID))
				{
					ClubInfoList.remove(i);
				}
			}
			adapter.notifyDataSetChanged();
		}

		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		if (myBroadCast != null)
		{
			getActivity().unregisterReceiver(myBroadCast);
		}
		super.onDestroy();

	}

	PullToRefreshListView lv_club;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_myclub, null);
		ClubInfoList = new ArrayList<ClubInfo>();
		initView(view);

		// Drops a receiver left from an earlier view creation, so only one instance listens on the
		// activity.
		if (myBroadCast != null)
		{
			getActivity().unregisterReceiver(myBroadCast);
		}
		myBroadCast = new MyBroadCast();
		myBroadCast.setOnRefreshListener(new MyBroadCast.OnRefreshInterfaceListener()
		{

			@Override
			public void OnRefreshInterface()
			{
				// A broadcast triggers a full reload: it clears the data, discards the adapter so
				// the next success calls setAdapter, and fetches page 1.
				pageindex = 1;
				ClubInfoList.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				adapter = null;
				GetUserClubListTask();

			}
		});
		getActivity().registerReceiver(myBroadCast, new IntentFilter(BaseConstants.action));

		return view;
	}

	void initView(View v)
	{
		lv_club = (PullToRefreshListView) v.findViewById(R.id.lv_club);
		lv_club.setPullLoadEnabled(false);
		lv_club.setScrollLoadEnabled(false);

		mListView = lv_club.getRefreshableView();
		mListView.setDivider(null);

		lv_club.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				isRefresh = true;
				pageindex = 1;
				ClubInfoList.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				adapter = null;
				GetUserClubListTask();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				isRefresh = true;
				pageindex++;
				GetUserClubListTask();

			}
		});

		// 加载数据
		GetUserClubListTask();

	}

	void setAdapter()
	{
		adapter = new CommonAdapter<ClubInfo>(getActivity(), ClubInfoList, R.layout.item_club)
		{

			@Override
			public void convert(ViewHolder helper, final ClubInfo item)
			{
				TextView tv_clubname = helper.getView(R.id.tv_clubname);
				TextView tv_line = helper.getView(R.id.tv_line);
				RoundImageView iv_clubhead = helper.getView(R.id.iv_clubhead);
				// Hides the separator line under the last row.
				if (helper.getPosition() == ClubInfoList.size() - 1)
				{
					tv_line.setVisibility(View.GONE);
				}

				tv_clubname.setText(item.getClub_name());

				imageLoader.displayImage(ApiConfig.baseUrl + item.getClub_photo(), iv_clubhead, BaseActivity.getOptions(R.drawable.ditu));

				// 点击事件，查看会所详情
				helper.getConvertView().setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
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

	@SuppressWarnings("serial")
	private void GetUserClubListTask()
	{

		Type classtype = new TypeToken<DataResult<ArrayList<ClubInfo>>>()
		{

		}.getType();

		String url = ApiConfig.getApiPostUrl("GetUserClubList") + "&token=" + LoginUtil.getToken() + "&resid=" + LoginUtil.getResid() + "&type=1" + "&pageindex=" + pageindex
				+ "&pagesize=" + pagesize;

		if (!isRefresh)
			getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<ArrayList<ClubInfo>>>()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (!isAdded()) return;
				// Undoes the pull-up increment so that the next pull requests the same page again.
				if (pageindex > 1) pageindex--;
				getlDialog().dismiss();
				lv_club.setLastUpdatedLabel(setLastUpdateTime());
				lv_club.onPullDownRefreshComplete();
				lv_club.onPullUpRefreshComplete();
				isRefresh = false;
				if (!NetworkUtils.isNetworkAvailable())
				{
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				}
				else
				{
					String msg = "";
					if (error != null && error.networkResponse != null)
					{
						msg = (error.networkResponse.statusCode + "错误！");
					}
					if (error != null && error.getMessage() != null)
					{
						// This assigns rather than appends, so when both a status code and a
						// message exist, only the reason text is shown.
						msg = (" 原因：" + error.getMessage().toString().trim());
					}
					if (msg.equals(""))
					{
						msg = "加载错误！";
					}
					ToastUtils.show(msg);
				}

			}

			@Override
			public void onResponse(DataResult<ArrayList<ClubInfo>> response)
			{
				if (!isAdded()) return;
				getlDialog().dismiss();
				lv_club.setLastUpdatedLabel(setLastUpdateTime());
				lv_club.onPullDownRefreshComplete();
				lv_club.onPullUpRefreshComplete();
				isRefresh = false;
				if (response != null)
				{
					String status = response.getRescode();
					String msg = response.getMsg();

					// 总数超过已加载的页数时启用上拉加载，否则禁用
					if (status.equals("00"))
						totalcount = Integer.parseInt(response.getTotlecount());
					// Example: a totalcount of 25 keeps pull-up enabled on page 2 (20 < 25) and
					// disables it on page 3 (30 >= 25). A non-"00" status reuses the previous
					// totalcount.
					if (pageindex * 10 < totalcount)
					{
						lv_club.setPullLoadEnabled(true);
					}
					else
					{
						lv_club.setPullLoadEnabled(false);
					}

					if (status.equals("00"))
					{
						// 会所列表
						ClubInfoList.addAll(response.getData());

						// On the first load, or after a full reload, a new adapter is bound to
						// ClubInfoList. Otherwise the appended rows are shown by notifying the
						// adapter, and a page holding exactly one item scrolls to that last row.
						if (adapter == null)
						{

							setAdapter();

						}
						else
						{
							adapter.notifyDataSetChanged();
							if (response.getData().size() == 1)
								mListView.setSelection(ClubInfoList.size() - 1);
						}

					}
					else
					{
						ToastUtils.show(msg, status, true);
					}
				}

			}
		});

	}
}
