/*
 * Shows the signed-in user's coupon list loaded from the server, with an optional mode for picking
 * one coupon to apply to a payment. onCreateView reads the type, choose and allMoney arguments,
 * builds the views, registers a broadcast receiver that reloads the list, and starts the first
 * request. Each successful response appends to the shared data list, and the first one creates the
 * adapter. In choose mode, coupons whose spending threshold exceeds allPay are greyed out, and the
 * others can be picked one at a time. The confirm button then broadcasts the chosen coupon and the
 * checkbox state, and closes the host activity.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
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
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.CouponInfo;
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

public class YouHuiQuanFragment extends BaseFragment {

	/**
	 * A new receiver is created on each onCreateView, and any earlier one is unregistered first so
	 * only one stays registered; onDestroy unregisters it.
	 */
	public MyBroadCast myBroadCast;

	PullToRefreshListView lv_message;

	private int totalcount;
	private String pagesize = "10";
	/**
	 * One-based page counter: reset to 1 on refresh, incremented on pull-up, and stepped back
	 * after a failed load when above 1.
	 */
	private int pageindex = 1;
	/**
	 * Backing list shared with the adapter; it is cleared on refresh and appended to on each
	 * successful response.
	 */
	ArrayList<CouponInfo> data = new ArrayList<CouponInfo>();

	DisplayMetrics dm;
	String type;
	CheckBox cb;
	TextView tv_confirm;
	CouponInfo mCouponInfo;
	ListView mListView;
	FrameLayout fl_xz;

	boolean choose;
	/**
	 * "-1" means no amount was passed. In that case allPay stays -1, so in choose mode every
	 * coupon whose threshold is 0 or more is greyed out.
	 */
	String allMoney = "-1";
	int allPay = -1;

	public static YouHuiQuanFragment newInstance(Bundle b) {
		YouHuiQuanFragment fragment = new YouHuiQuanFragment();
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments() must be non-null, which newInstance guarantees by always setting a
		// bundle.
		type = getArguments().getString("type", "-1");
		choose = getArguments().getBoolean("choose", false);
		allMoney = getArguments().getString("allMoney", "-1");
		if (!allMoney.equals("-1")) {
			try {
				// The cast truncates the fraction, e.g. "99.99" becomes 99; an unparsable amount
				// leaves allPay at -1.
				allPay = (int) Double.parseDouble(allMoney);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		View view = inflater.inflate(R.layout.fragment_message, null);

		initView(view);
		if (myBroadCast != null) {
			getActivity().unregisterReceiver(myBroadCast);
		}
		myBroadCast = new MyBroadCast();
		myBroadCast.setOnRefreshListener(new MyBroadCast.OnRefreshInterfaceListener() {

			@Override
			public void OnRefreshInterface() {
				pageindex = 1;
				data.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				GetUserCouponListTask();

			}
		});
		getActivity().registerReceiver(myBroadCast,
				new IntentFilter(BaseConstants.action));

		// The dialog is dismissed in both the error and the success callback.
		getlDialog().show();
		GetUserCouponListTask();
		return view;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(myBroadCast);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		System.out.println("onResume");
		initData();
		super.onResume();
	}

	private void initView(View view) {
		cb = (CheckBox) view.findViewById(R.id.cb);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Ticking the "no coupon" box clears every row's selection; unticking it leaves
				// the rows unchanged.
				if(isChecked){
					for (int i = 0; i < data.size(); i++) {
						data.get(i).setChecked(false);
					}
					adapter.notifyDataSetChanged();
					
				}
				
			}
		});
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Takes the first checked coupon, or falls back to an empty CouponInfo so the
				// extra is never null.
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).isChecked()) {
						mCouponInfo = data.get(i);
						break;
					}
				}
				if (mCouponInfo == null) {
					mCouponInfo = new CouponInfo();
				}
				Intent intent = new Intent(BaseConstants.action2);
				intent.putExtra("CouponInfo", mCouponInfo);
				intent.putExtra("isUseYHQ", cb.isChecked());
				getActivity().sendBroadcast(intent);
				getActivity().finish();
			}
		});

		fl_xz = (FrameLayout) view.findViewById(R.id.fl_xz);
		lv_message = (PullToRefreshListView) view
				.findViewById(R.id.lv_message);
		// Pull-up and scroll loading start disabled; onResponse decides the pull-load state again
		// after each load.
		lv_message.setPullLoadEnabled(false);
		lv_message.setScrollLoadEnabled(false);
		mListView = lv_message.getRefreshableView();
		mListView.setDivider(null);
		lv_message
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageindex = 1;
						data.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						GetUserCouponListTask();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageindex++;
						GetUserCouponListTask();
					}
				});
		// In choose mode the bottom bar is shown. It is measured with UNSPECIFIED specs to get its
		// natural height before layout, and that height becomes the list's bottom margin so the
		// last rows are not hidden under the bar. This requires the list's layout params to be
		// FrameLayout.LayoutParams.
		if (choose) {
			fl_xz.setVisibility(View.VISIBLE);
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			fl_xz.measure(w, h);
			int height = fl_xz.getMeasuredHeight();
			FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) lv_message
					.getLayoutParams();
			lp.bottomMargin = height;
		}

	}

	BaseAdapter adapter;

	/**
	 * Builds the row adapter over data; it is called only once, from the first successful
	 * response.
	 */
	private void setAdapater() {
		adapter = new CommonAdapter<CouponInfo>(getActivity(), data,
				R.layout.item_youhuiquan) {
			@Override
			public void convert(final ViewHolder helper, final CouponInfo item) {
				TextView tv_money = (TextView) helper.getView(R.id.tv_money);
				TextView tv_cpname = (TextView) helper.getView(R.id.tv_cpname);
				// Type "1" uses the normal coupon background and "3" the grey expired style; other
				// values keep the layout's default look.
				if (type.equals("1")) {
					helper.getView(R.id.ll_content).setBackgroundResource(
							R.drawable.youhui);
				} else if (type.equals("3")) {
					helper.getView(R.id.ll_content).setBackgroundResource(
							R.drawable.guoqi);
					tv_money.setTextColor(getResources().getColor(R.color.gray_2));
					tv_cpname.setTextColor(getResources().getColor(R.color.gray_2));
				}
				// heig is measured once from the first bound row and is then used as the width of
				// the amount text in every row.
				if (heig == 0) {
					int w = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					helper.getView(R.id.ll_content).measure(w, h);
					heig = helper.getView(R.id.ll_content).getMeasuredHeight();
				}
				LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tv_money
						.getLayoutParams();
				lp1.width = heig;
				tv_money.setText("¥" + item.getVou_amount());
				tv_cpname.setText(item.getVou_type());
				// The threshold is truncated to whole units, e.g. "100.5" is shown as 100; an
				// unparsable value shows 0.
				int Vou_fullamount = 0;
				try {
					Vou_fullamount = (int) Double.parseDouble(item
							.getVou_fullamount());
				} catch (Exception e) {
					e.printStackTrace();
				}
				((TextView) helper.getView(R.id.tv_rule)).setText("●消费满"
						+ Vou_fullamount + "元可抵用");

				((TextView) helper.getView(R.id.tv_date)).setText("●至"
						+ item.getVou_passtime());
				helper.getView(R.id.ll_del).setVisibility(View.GONE);
				if (choose) {
					// Defaults to Integer.MAX_VALUE so that an unparsable threshold makes the
					// coupon unselectable. Example: with allPay 80, a threshold of "100" is greyed
					// out and loses its click listener, while "50" can be picked.
					int Vou_fullamount2 = Integer.MAX_VALUE;
					try {
						Vou_fullamount2 = (int) Double.parseDouble(item
								.getVou_fullamount());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (Vou_fullamount2 > allPay) {
						helper.getView(R.id.iv_xz).setVisibility(View.GONE);
						helper.getView(R.id.fl_content).setOnClickListener(null);
						helper.getView(R.id.ll_content)
								.setBackgroundResource(R.drawable.guoqi);
						tv_money.setTextColor(getResources().getColor(
								R.color.gray_2));
						tv_cpname.setTextColor(getResources().getColor(
								R.color.gray_2));
					} else {
						if (item.isChecked()) {
							helper.getView(R.id.iv_xz).setVisibility(
									View.VISIBLE);
						} else {
							helper.getView(R.id.iv_xz).setVisibility(View.GONE);
						}
						helper.getView(R.id.fl_content).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Unticks the "no coupon" box, toggles this item and
										// clears every other position, so at most one coupon stays
										// checked.
										cb.setChecked(false);
										if (item.isChecked()) {
											item.setChecked(false);
										} else {
											item.setChecked(true);
										}
										for (int i = 0; i < data.size(); i++) {
											if (i != helper.getPosition()) {
												data.get(i).setChecked(false);
											}
										}
										adapter.notifyDataSetChanged();
									}
								});

					}
				}
				// On ACTION_DOWN, looks at each visible row other than this one. The first row
				// found scrolled sideways is closed and the touch is consumed (returns true), so
				// this touch only closes that open row.
				helper.getView(R.id.ll_content).setOnTouchListener(
						new View.OnTouchListener() {
							float x;
							float y;

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									isClick = true;
									x = event.getX();
									y = event.getY();
									for (int i = mListView
											.getFirstVisiblePosition(); i < mListView
											.getLastVisiblePosition() + 1; i++) {
										// getChildAt counts only visible children, so the adapter
										// position is converted to a child index by subtracting
										// the first visible position.
										int j = i
												- mListView
														.getFirstVisiblePosition();
										if (i != helper.getPosition()) {
											if (mListView.getChildAt(j)
													.getScrollX() > 0) {
												// Repeats scrollTo and computeScroll until the row's
												// scrollX reads 0.
												while (mListView.getChildAt(j)
														.getScrollX() > 0) {
													mListView.getChildAt(j)
															.scrollTo(0, 0);
													mListView.getChildAt(j)
															.computeScroll();
												}
												return true;
											}
										}
									}
									break;
								case MotionEvent.ACTION_MOVE:
									break;
								case MotionEvent.ACTION_UP:
									break;
								}

								return false;
							}
						});

				HorizontalScrollView hsv = (HorizontalScrollView) helper
						.getView(R.id.hsv);
				// While this row is being dragged sideways, every other visible row is reset to
				// closed. It returns false so the HorizontalScrollView still handles the drag
				// itself.
				hsv.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_MOVE) {
							for (int i = mListView.getFirstVisiblePosition(); i < mListView
									.getLastVisiblePosition() + 1; i++) {
								int j = i - mListView.getFirstVisiblePosition();
								if (i != helper.getPosition()) {
									while (mListView.getChildAt(j)
											.getScrollX() > 0) {
										mListView.getChildAt(j).scrollTo(0, 0);
										mListView.getChildAt(j)
												.computeScroll();
									}
								}
							}
							return false;
						} else {
							return false;
						}
					}
				});

				helper.getView(R.id.ll_del).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});
			}
		};
		mListView.setAdapter(adapter);
	}

	/**
	 * Zero means the row height has not been measured yet.
	 */
	int heig = 0;

	private void initData() {
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	/* 刷新数据 */
	private void notifyDataChanged(BaseAdapter adapter) {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Snaps each visible row either open or closed. If it is scrolled at least half the delete
	 * area's width it opens fully, otherwise it closes. Example with w=200: scrollX 100 opens to
	 * 200, while 99 closes to 0.
	 */
	public void fuyuan() {
		System.out.println("..........");
		for (int i = 0; i < mListView.getChildCount(); i++) {
			int w = mListView.getChildAt(i).findViewById(R.id.ll_del)
					.getWidth();
			if (mListView.getChildAt(i).getScrollX() >= w / 2) {
				mListView.getChildAt(i).scrollTo(w, 0);
			} else {
				mListView.getChildAt(i).scrollTo(0, 0);
			}
		}
	}

	/************************* 接口区 ****************************/
	/**
	 * 获取优惠券列表
	 */
	private void GetUserCouponListTask() {
		// The TypeToken keeps the nested generic type so the JSON can be parsed into
		// DataResult<ArrayList<CouponInfo>>.
		Type classtype = new TypeToken<DataResult<ArrayList<CouponInfo>>>() {
		}.getType();

		// The query carries the login token, resid and the coupon type from the arguments.
		String url = ApiConfig.getApiPostUrl("GetUserCouponList") + "&token="
				+ LoginUtil.getToken() + "&resid=" + LoginUtil.getResid()
				+ "&type=" + type;
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<CouponInfo>>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Drops callbacks that arrive after the fragment is detached, where
						// getString and getActivity could not be used.
						if (!isAdded()) return;
						// Undoes the pull-up increment so that the next pull-up asks for the same
						// page again.
						if (pageindex > 1) pageindex--;
						lv_message.setLastUpdatedLabel(setLastUpdateTime());
						lv_message.onPullDownRefreshComplete();
						lv_message.onPullUpRefreshComplete();
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg = error.networkResponse.statusCode + "错误！";
							}
							// The error's message replaces the status-code text when both exist,
							// e.g. a 500 error with the message "timeout" shows " 原因：timeout".
							if (error != null && error.getMessage() != null)
								msg = " 原因：" + error.getMessage().toString().trim();
							if (msg.equals(""))
								msg = "加载错误！";
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(DataResult<ArrayList<CouponInfo>> response) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						lv_message.setLastUpdatedLabel(setLastUpdateTime());
						lv_message.onPullDownRefreshComplete();
						lv_message.onPullUpRefreshComplete();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							// "00" marks success, and in that case totlecount must be an integer
							// string or Integer.parseInt throws.
							if (status.equals("00"))
								totalcount = Integer.parseInt(response.getTotlecount());
							if ((pageindex) * 10 > Integer.MAX_VALUE) {
								lv_message.setPullLoadEnabled(true);
							} else {
								lv_message.setPullLoadEnabled(false);
							}
							if (status.equals("00")) {

								// Pages are appended to the list, never replaced. After the first
								// page a notify refreshes the rows, and a page of exactly one item
								// scrolls to the last row.
								data.addAll(response.getData());
								if (adapter == null) {
									setAdapater();
								} else {
									adapter.notifyDataSetChanged();
									if (response.getData().size() == 1) {
										mListView.setSelection(data.size() - 1);
									}
								}

							} else {

								// On a non-success code, the server's message and status are shown
								// instead of changing the list.
								ToastUtils.show(msg, status, true);

							}
						}
					}
				});
	}
	/**
	 * Static, so the flag is shared by all instances; every row's ACTION_DOWN sets it to true.
	 */
	public static boolean isClick;
}
