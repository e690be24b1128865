/*
 * Lists system messages of the category given by the "type" argument, paged through the
 * GetSysMessageList API, with rows that swipe left to reveal a delete button. Each row's content
 * is sized to the screen width (dm, refreshed in onResume). This keeps the delete button
 * off-screen inside a HorizontalScrollView until the row is scrolled. Touch listeners close other
 * open rows while one is used. Delete posts DelSysMessage and removes the row only after the
 * server answers "00". Pull-down and the BaseConstants.action broadcast reload from page 1, while
 * pull-up appends the next page to data, the list the adapter reads.
 */
package com.belrimex.huihang.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseConstants;
import com.belrimex.base.DataResult;
import com.belrimex.handle.MyBroadCast;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.app.MessageDetailActivity;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.LoginInfo;
import com.belrimex.huihang.bean.SysMessageInfo;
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
import java.util.HashMap;
import java.util.Map;

public class SystemMessageFragment extends BaseFragment
{
	// 每页显示数量
	private String pagesize = "10";
	/**
	 * Next page to request. Reloads reset it to 1 and pull-up increments it. Errors and non-"00"
	 * replies step it back so the page is retried.
	 */
	private int pageindex = 1;

	// 消息对象
	ArrayList<SysMessageInfo> data = new ArrayList<SysMessageInfo>();
	PullToRefreshListView lv_message;

	DisplayMetrics dm;
	BaseAdapter adapter;
	ListView mListView;

	private int totalcount;

	public MyBroadCast myBroadCast;
	/**
	 * Set to true on every touch-down on a row's content area.
	 */
	public static boolean isClick = false;

	/**
	 * The bundle's "type" string is sent as the type query parameter. When it equals "1", each
	 * row's delete button is hidden. A missing key falls back to "-1".
	 */
	public static SystemMessageFragment newInstance(Bundle bundle)
	{
		SystemMessageFragment mSystemMessageFragment = new SystemMessageFragment();
		mSystemMessageFragment.setArguments(bundle);
		return mSystemMessageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.fragment_message, null);

		initView(view);
		// Replaces any receiver registered by an earlier view creation, so only one listens on the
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
				// The adapter is kept and only data is cleared, so the next response's addAll
				// refills the same adapter list.
				pageindex = 1;
				data.clear();
				if (adapter != null)
				{
					adapter.notifyDataSetChanged();
				}
				GetSysMessageListTask();
			}
		});
		getActivity().registerReceiver(myBroadCast, new IntentFilter(BaseConstants.action));
		GetSysMessageListTask();

		return view;
	}

	@Override
	public void onDestroy()
	{
		getActivity().unregisterReceiver(myBroadCast);
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		System.out.println("onResume");
		// Refreshes the display metrics on each resume; convert reads dm.widthPixels to size every
		// row.
		initData();
		super.onResume();
	}

	private void initView(View view)
	{
		lv_message = (PullToRefreshListView) view.findViewById(R.id.lv_message);
		lv_message.setPullLoadEnabled(false);
		lv_message.setScrollLoadEnabled(false);

		mListView = lv_message.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.drawable.divider));
		// The adapter field outlives the view, so a recreated view is rebound to the existing
		// adapter instead of waiting for a new response.
		if (adapter != null)
		{
			mListView.setAdapter(adapter);
		}

		lv_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				pageindex = 1;
				data.clear();
				if (adapter != null)
				{
					adapter.notifyDataSetChanged();
				}
				GetSysMessageListTask();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				pageindex++;
				GetSysMessageListTask();

			}
		});

	}

	private void setAdapater()
	{
		adapter = new CommonAdapter<SysMessageInfo>(getActivity(), data, R.layout.item_message)
		{

			@Override
			public void convert(final ViewHolder helper, final SysMessageInfo item)
			{
				// Making the content exactly screen-wide pushes ll_del past the right edge of the
				// scroll view, so it shows only after a left swipe.
				LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) helper.getView(R.id.ll_content).getLayoutParams();
				lp.width = dm.widthPixels;

				// A recycled row may keep an earlier scroll offset; resetting to 0 shows it
				// closed.
				helper.getView(R.id.hsv).scrollTo(0, 0);
				((TextView) helper.getView(R.id.tv_title)).setText(item.getMsg_title());
				((TextView) helper.getView(R.id.tv_content)).setText(item.getMsg_content());
				if (getArguments().getString("type", "-1").equals("1"))
				{
					helper.getView(R.id.ll_del).setVisibility(View.GONE);
				}
				helper.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent();
						intent.setClass(getActivity(), MessageDetailActivity.class);
						intent.putExtra("SysMessageInfo", item);
						startActivity(intent);
					}
				});
				helper.getView(R.id.ll_content).setOnTouchListener(new View.OnTouchListener()
				{
					float x, y;

					public boolean onTouch(View v, MotionEvent event)
					{
						switch (event.getAction())
						{
							case MotionEvent.ACTION_UP:
								break;
							case MotionEvent.ACTION_DOWN:
								isClick = true;
								x = event.getX();
								y = event.getY();
								// Scans the visible rows, where j turns an adapter position into a
								// child index (first visible 5, position 7 gives child 2). The
								// first other open row found is closed and the touch is consumed,
								// so this tap shuts that row instead of opening the message.
								for (int i = mListView.getFirstVisiblePosition(); i < mListView.getLastVisiblePosition() + 1; i++)
								{
									int j = i - mListView.getFirstVisiblePosition();
									if (i != helper.getPosition() && mListView.getChildAt(j).getScrollX() > 0)
									{
										// computeScroll follows each scrollTo, repeating until the
										// child reports a scrollX of 0.
										while (mListView.getChildAt(j).getScrollX() > 0)
										{
											mListView.getChildAt(j).scrollTo(0, 0);
											mListView.getChildAt(j).computeScroll();
										}
										return true;
									}
								}
								break;
						}
						return false;
					}
				});

				HorizontalScrollView hsv = (HorizontalScrollView) helper.getView(R.id.hsv);
				hsv.setOnTouchListener(new View.OnTouchListener()
				{

					public boolean onTouch(View v, MotionEvent event)
					{
						switch (event.getAction())
						{
							case MotionEvent.ACTION_UP:
								break;
							case MotionEvent.ACTION_MOVE:
								// While this row is dragged, every other visible row is forced
								// closed. Returning false lets the HorizontalScrollView still
								// process the move.
								for (int i = mListView.getFirstVisiblePosition(); i < mListView.getLastVisiblePosition() + 1; i++)
								{
									int j = i - mListView.getFirstVisiblePosition();
									if (i != helper.getPosition())
									{
										while (mListView.getChildAt(j).getScrollX() > 0)
										{
											mListView.getChildAt(j).scrollTo(0, 0);
											mListView.getChildAt(j).computeScroll();
										}
									}
								}

								return false;

						}
						return false;
					}
				});

				helper.getView(R.id.ll_del).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The position captured at bind time is the index removed from data once
						// the server confirms the delete.
						DelSysMessageTask(item.getMsg_id(), helper.getPosition());
					}
				});
			}
		};
		mListView.setAdapter(adapter);
	}

	private void initData()
	{
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	private void notifyDataChanged(BaseAdapter adapter)
	{
		adapter.notifyDataSetChanged();
	}

	// 按滑动距离将各条目复位为展开或收起
	public void fuyuan()
	{
		System.out.println("..........");
		for (int i = 0; i < mListView.getChildCount(); i++)
		{
			int w = mListView.getChildAt(i).findViewById(R.id.ll_del).getWidth();
			// Example: with a 160px delete button, a scrollX of 90 reaches the 80 threshold and
			// snaps open to 160, while 70 snaps closed.
			if (mListView.getChildAt(i).getScrollX() >= w / 2)
			{
				mListView.getChildAt(i).scrollTo(w, 0);
			}
			else
			{
				mListView.getChildAt(i).scrollTo(0, 0);
			}
		}
	}

	// 信息列表
	@SuppressWarnings("serial")
	private void GetSysMessageListTask()
	{

		Type classtype = new TypeToken<DataResult<ArrayList<SysMessageInfo>>>()
		{

		}.getType();

		// The type argument selects the message category, defaulting to "-1" as convert does.
		String url = ApiConfig.getApiPostUrl("GetSysMessageList") + "&token=" + LoginUtil.getToken() + "&resid=" + LoginUtil.getResid() + "&type="
				+ getArguments().getString("type", "-1") + "&pageindex=" + pageindex + "&pagesize=" + pagesize;

		VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<ArrayList<SysMessageInfo>>>()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (!isAdded()) return;
				lv_message.setLastUpdatedLabel(setLastUpdateTime());
				lv_message.onPullDownRefreshComplete();
				lv_message.onPullUpRefreshComplete();
				// Undoes the pull-up increment so that the next pull retries the same page.
				if (pageindex > 1)
				{
					pageindex--;
				}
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
			public void onResponse(DataResult<ArrayList<SysMessageInfo>> response)
			{
				if (!isAdded()) return;
				lv_message.setLastUpdatedLabel(setLastUpdateTime());
				lv_message.onPullDownRefreshComplete();
				lv_message.onPullUpRefreshComplete();
				if (response != null)
				{
					String status = response.getRescode();
					String msg = response.getMsg();

					// 总数超过已加载的页数时启用上拉加载，否则禁用
					if (status.equals("00"))
						totalcount = Integer.parseInt(response.getTotlecount());
					// Example: a totalcount of 25 keeps pull-up enabled on page 2 (20 < 25) and
					// disables it on page 3 (30 >= 25).
					if (pageindex * 10 < totalcount)
					{
						lv_message.setPullLoadEnabled(true);
					}
					else
					{
						lv_message.setPullLoadEnabled(false);
					}

					if (status.equals("00"))
					{
						// 消息列表
						data.addAll(response.getData());

						// The adapter is built on the first successful page. Later pages only
						// notify it, and a page of exactly one item scrolls to that last row.
						if (adapter == null)
						{
							setAdapater();

						}
						else
						{
							adapter.notifyDataSetChanged();
							if (response.getData().size() == 1)
								mListView.setSelection(data.size() - 1);
						}

					}
					else
					{
						// A rejected page is also stepped back so it can be requested again.
						if (pageindex > 1)
						{
							pageindex--;
						}
						ToastUtils.show(msg, status, true);
					}
				}

			}
		});

	}

	@SuppressWarnings({ "serial", "unchecked" })
	private void DelSysMessageTask(final String msgid, final int position)
	{
		// Only rescode and msg of the reply are read.
		Type classtype = new TypeToken<DataResult<LoginInfo>>()
		{

		}.getType();

		Map<String, String> param = new HashMap<String, String>();
		param.put("resid", LoginUtil.getResid());
		param.put("token", LoginUtil.getToken());
		param.put("msgid", msgid);

		String url = ApiConfig.getApiPostUrl("DelSysMessage");

		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype, new ResponseListener<DataResult<LoginInfo>>()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (!isAdded()) return;
				getlDialog().dismiss();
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
			public void onResponse(DataResult<LoginInfo> response)
			{
				if (!isAdded()) return;
				getlDialog().dismiss();

				if (response != null)
				{
					String status = response.getRescode();
					String msg = response.getMsg();

					if (status.equals("00"))
					{
						// Removes by the bound index, then redraws through notifyDataChanged.
						data.remove(position);
						notifyDataChanged(adapter);
					}
					else
					{
						ToastUtils.show(msg);
					}
				}

			}
		});
	}
}
