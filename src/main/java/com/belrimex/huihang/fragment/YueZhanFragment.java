/*
 * Shows a paged list of YueZhanInfo posts under a looping ad banner, with three dropdown filters
 * for area, category and sex. Creating the view starts two requests at once: the list request, and
 * the ad request, which on success starts the district request, which on success starts the
 * category request. The filters write the shared fields areaid, cateID and mainsex, which
 * GetYueZhanListTask appends to its URL. Changing a filter resets pageindex to 1, clears
 * YueZhanInfoList and nulls adapter, so the next response rebuilds the list adapter. Pull-down
 * restarts at page 1, pull-up fetches the next page, and a failed request steps the page back.
 */
package com.belrimex.huihang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseApplication;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.app.CheckPersonInfortionActivity;
import com.belrimex.huihang.app.LoginActivity;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.app.TAHomePageActivity;
import com.belrimex.huihang.app.WebViewActivity;
import com.belrimex.huihang.app.YueZhanDetialActivity;
import com.belrimex.huihang.app.YueZhanSearchActivity;
import com.belrimex.huihang.bean.AdInfo;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.CateInfo;
import com.belrimex.huihang.bean.DistrictInfo;
import com.belrimex.huihang.bean.YueZhanInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.pullrefresh.PullToRefreshBase;
import com.belrimex.pullrefresh.PullToRefreshListView;
import com.belrimex.ui.MyGallery;
import com.belrimex.ui.PageIndicatorView;
import com.belrimex.ui.RoundImageView;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Fragment state is shared between the UI callbacks and the Volley response callbacks, which are
 * expected to run on the main thread and update the views directly.
 */
public class YueZhanFragment extends BaseFragment implements View.OnClickListener {
	// 下拉刷新组件
	PullToRefreshListView lv_venues;
	/**
	 * Inner ListView taken from lv_venues; the list adapter, divider and scroll selection are all
	 * applied to it rather than to the wrapper.
	 */
	private ListView mListView;
	// 滚动图片集合
	ArrayList<AdInfo> ad;
	// 自定义适配器
	BaseAdapter adapter, adapter1;
	// 指示滚动图片位置
	private PageIndicatorView view_page;
	// 初始化滚动imageview
	private MyGallery gallery_ad;
	// 弹出框
	private PopupWindow pop, pop1, pop2;
	// 添加文本，区域，项目类型，性别
	private TextView tv_fabu, tv_area, tv_sport, tv_sex, tv_line1, tv_line2;
	// 其余控件
	View v_bg;
	private ImageView iv_sport, iv_area, iv_sex;
	private LinearLayout ll_sport, ll_area, ll_sex;
	// 区域集合
	private ArrayList<DistrictInfo> di;
	//项目集合
	private ArrayList<CateInfo> CateInfoList;
	// 赛事集合
	ArrayList<YueZhanInfo> YueZhanInfoList;
	// 列表数
	private int totalcount, size;
	/**
	 * Sent to the server as the page size, but the paging check in the list response multiplies by
	 * a literal 10, so the two values must be kept in step.
	 */
	private String pagesize = "10";
	/**
	 * One-based page number: reset to 1 on pull-down or filter change, incremented on pull-up, and
	 * decremented on a failed request when above 1.
	 */
	private int pageindex = 1;
	/**
	 * areaid, racetype and mainsex start null and are added to the list URL only once they are
	 * set; cateID starts as "all", which the list request treats as no category filter.
	 */
	private String areaid, racestate, racetype, mainsex, cateID = "all";
	// 布局转换
	private LayoutInflater mInflater;
	public static boolean LoginInCompetition;
	String[] race_state = { "报名成功", "", "", "", "进行中", "已结束" };

	/**
	 * Static factory that attaches the given bundle as the fragment's arguments.
	 */
	public static YueZhanFragment newInstance(Bundle bundle) {
		YueZhanFragment mCompetitionBeforeFragment = new YueZhanFragment();
		mCompetitionBeforeFragment.setArguments(bundle);
		return mCompetitionBeforeFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_yuezhan, null);
		// Created before initView and the requests because the refresh listener and both list
		// callbacks read and write this same list.
		YueZhanInfoList = new ArrayList<YueZhanInfo>();
		initView(view);
		// 获取数据
		GetAdvertListTask();
		// Runs independently of the ad, area and category chain started on the line above, so the
		// list can arrive before or after the filter data.
		GetYueZhanListTask();// 赛事列表
		return view;
	}

	private void initView(View v) {
		gallery_ad = (MyGallery) v.findViewById(R.id.gallery_ad);
		gallery_ad.setFocusable(true);
		view_page = (PageIndicatorView) v.findViewById(R.id.view_page);
		tv_fabu = (TextView) v.findViewById(R.id.tv_fabu);
		tv_area = (TextView) v.findViewById(R.id.tv_area);
		tv_sport = (TextView) v.findViewById(R.id.tv_sport);
		tv_sex = (TextView) v.findViewById(R.id.tv_sex);
		tv_line1 = (TextView) v.findViewById(R.id.tv_line1);
		tv_line2 = (TextView) v.findViewById(R.id.tv_line2);
		iv_area = (ImageView) v.findViewById(R.id.iv_area);
		iv_sport = (ImageView) v.findViewById(R.id.iv_sport);
		iv_sex = (ImageView) v.findViewById(R.id.iv_sex);
		ll_area = (LinearLayout) v.findViewById(R.id.ll_area);
		ll_sport = (LinearLayout) v.findViewById(R.id.ll_sport);
		ll_sex = (LinearLayout) v.findViewById(R.id.ll_sex);
		v_bg = v.findViewById(R.id.v_bg);
		ll_area.setOnClickListener(this);
		ll_sport.setOnClickListener(this);
		ll_sex.setOnClickListener(this);
		v.findViewById(R.id.iv_search).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 Intent intent = new Intent(getActivity(),YueZhanSearchActivity.class);
						 startActivity(intent);
						
					}
				});
		lv_venues = (PullToRefreshListView) v.findViewById(R.id.lv_venues);

		// Pull-up loading starts disabled; the list response turns it on only while more pages
		// remain on the server.
		lv_venues.setPullLoadEnabled(false);
		lv_venues.setScrollLoadEnabled(false);
		mListView = lv_venues.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.drawable.divider1));
		// Gap between rows is 10dp converted to pixels for the current display.
		mListView.setDividerHeight(Dp2Px(getActivity(), 10));

		lv_venues
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Full reload: the page resets, rows are cleared and the adapter is
						// notified at once, so stale rows disappear before the new first page
						// arrives.
						pageindex = 1;
						YueZhanInfoList.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						GetYueZhanListTask();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Requests the next page; the response appends it to YueZhanInfoList, and
						// on failure the error callback undoes this increment.
						pageindex++;
						GetYueZhanListTask();
					}
				});

		gallery_ad
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// 监听当前滑动到哪一项
						view_page.setCurrentPage(position % size);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		tv_fabu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Logged-out users go to login, started through the host activity with request
				// code 200 so the result is delivered to that activity; logged-in users go
				// straight to the publish check screen.
				if (!LoginUtil.isLogin()) {
					intent.setClass(getActivity(), LoginActivity.class);
					getActivity().startActivityForResult(intent, 200);
				} else {
					intent.setClass(getActivity(),
							CheckPersonInfortionActivity.class);
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * Builds an endless-looking gallery: getCount reports Integer.MAX_VALUE and every position is
	 * mapped back onto data with a modulo.
	 */
	private void setADAdapater(final ArrayList<AdInfo> data) {
		// Stored for the selection listener in initView, which uses it to convert gallery
		// positions into indicator pages.
		size = data.size();
		mInflater = LayoutInflater.from(getActivity());
		adapter1 = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated for every call; convertView is not reused.
				View view = mInflater.inflate(R.layout.item_cdyy_ad, null);
				ImageView iv_advert = (ImageView) view
						.findViewById(R.id.iv_advert);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_advert
						.getLayoutParams();
				// Stretches each ad image to the width held in BaseApplication.w so that one ad
				// fills the gallery.
				lp.width = BaseApplication.w;
				iv_advert.setLayoutParams(lp);
				imageLoader.displayImage(ApiConfig.baseUrl
						+ data.get(position % data.size()).getAd_photo(),
						iv_advert, BaseActivity.getOptions(R.drawable.ditu));
				return view;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return data.get(position);
			}

			@Override
			public int getCount() {
				// A count of Integer.MAX_VALUE lets the user keep scrolling in either direction
				// without reaching an end.
				int count = Integer.MAX_VALUE;
				return count;
			}
		};
		gallery_ad.setAdapter(adapter1);
		// 默认中间项
		gallery_ad.setSelection(data.size() * 100);
		view_page.setTotalPage(data.size());
		view_page.setCurrentPage(0);

		gallery_ad.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The same modulo maps the clicked position to a real ad; an ad whose link is
				// blank after trimming does nothing on click.
				String url = data.get(position % data.size()).getAd_linkurl();
				if (!url.trim().equals("")) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), WebViewActivity.class);
					intent.putExtra("name", data.get(position % data.size())
							.getAd_title());
					intent.putExtra("url", url);
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Highlights the area header, then shows a dropdown of districts headed by a "全部地区" entry that
	 * only has a name set.
	 */
	protected void showPopup(final ArrayList<DistrictInfo> data) {
		tv_line1.setVisibility(View.INVISIBLE);
		ll_area.setBackgroundColor(getResources().getColor(R.color.white));
		tv_area.setTextColor(getResources().getColor(R.color.blue_bg));
		iv_area.setImageResource(R.drawable.wdyd_jt);
		ArrayList<DistrictInfo> d = new ArrayList<DistrictInfo>();
		// 手动添加对应全部项
		DistrictInfo di = new DistrictInfo();
		di.setDistrictName("全部地区");
		d.add(di);
		d.addAll(data);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popwin_list, null);
		ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
		// The window and its adapter are built only on the first call; later calls reuse that
		// window and the list it was built with.
		if (pop == null) {
			lv_list.setAdapter(new CommonAdapter<DistrictInfo>(getActivity(),
					d, R.layout.item_checkbox) {

				@Override
				public void convert(ViewHolder helper,
						final DistrictInfo item) {
					CheckBox view = (CheckBox) helper.getView(R.id.cb_content);
					TextView tv_content = (TextView) helper
							.getView(R.id.tv_content);
					tv_content.setText(item.getDistrictName());

					tv_content.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping the name already shown only closes the popup; any other
							// choice stores its ID and reloads the list from page 1.
							if (!tv_area.getText().toString()
									.equals(item.getDistrictName())) {
								tv_area.setText(item.getDistrictName());
								areaid = item.getID();// 根据点击项获得id
								getlDialog().show();
								pageindex = 1;
								YueZhanInfoList.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								// Clearing adapter makes the next successful list response call
								// setCompetitionAdapater and attach a fresh adapter.
								adapter = null;
								GetYueZhanListTask();
							}
							pop.dismiss();
						}
					});

				}
			});
			// 弹出框动态大小
			int height;
			// Up to 8 rows wrap their content; more rows are capped at 115 * 8 = 920 pixels and
			// scroll inside the window.
			if (d.size() <= 8) {
				height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				height = 115 * 8;
			}
			// 窗体下拉
			pop = new PopupWindow(view, ll_area.getWidth(), height, false);
			// 设置背景，去掉边框
			pop.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_trans));
			// 响应区域外点击事件
			pop.setOutsideTouchable(true);
			// With a background drawable set, outside-touchable and focusable together let a tap
			// outside or the back key close the popup.
			pop.setFocusable(true);
		}

		// 设置位置
		if (!pop.isShowing()) {
			pop.showAsDropDown(ll_area, 0, 0);
			v_bg.setVisibility(View.VISIBLE);
		}
		// 窗体消失执行
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				v_bg.setVisibility(View.GONE);
				tv_line1.setVisibility(View.VISIBLE);
				ll_area.setBackgroundColor(getResources().getColor(
						R.color.touming));
				tv_area.setTextColor(getResources().getColor(R.color.white));
				iv_area.setImageResource(R.drawable.hhw_bs_js_xl);
			}
		});
	}

	/**
	 * Same flow as showPopup for categories; the prepended entry has id "all", so choosing it
	 * drops the cateid parameter from the list URL.
	 */
	protected void showPopup1(final ArrayList<CateInfo> data) {
		// Both divider lines are hidden because the category header sits between the other two
		// headers.
		tv_line1.setVisibility(View.INVISIBLE);
		tv_line2.setVisibility(View.INVISIBLE);
		ll_sport.setBackgroundColor(getResources().getColor(R.color.white));
		tv_sport.setTextColor(getResources().getColor(R.color.blue_bg));
		iv_sport.setImageResource(R.drawable.wdyd_jt);
		ArrayList<CateInfo> d = new ArrayList<CateInfo>();
		CateInfo ci = new CateInfo();
		ci.setCate_name("全部类型");
		ci.setCate_id("all");
		d.add(ci);
		d.addAll(data);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popwin_list, null);
		ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
		if (pop1 == null) {
			lv_list.setAdapter(new CommonAdapter<CateInfo>(getActivity(), d,
					R.layout.item_checkbox) {

				@Override
				public void convert(ViewHolder helper, final CateInfo item) {
					CheckBox view = (CheckBox) helper.getView(R.id.cb_content);
					TextView tv_content = (TextView) helper
							.getView(R.id.tv_content);
					tv_content.setText(item.getCate_name());
					tv_content.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!tv_sport.getText().toString()
									.equals(item.getCate_name())) {
								tv_sport.setText(item.getCate_name());
								cateID = item.getCate_id();
								getlDialog().show();
								pageindex = 1;
								YueZhanInfoList.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								adapter = null;
								GetYueZhanListTask();
							}
							pop1.dismiss();
						}
					});

				}
			});
			// 弹出框动态大小
			int height;
			if (d.size() <= 8) {
				height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				height = 115 * 8;
			}
			pop1 = new PopupWindow(view, ll_sport.getWidth(), height, false);
			pop1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_trans));
			pop1.setOutsideTouchable(true);
			pop1.setFocusable(true);
		}

		if (!pop1.isShowing()) {
			pop1.showAsDropDown(ll_sport, 0, 0);
			v_bg.setVisibility(View.VISIBLE);
		}
		pop1.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				v_bg.setVisibility(View.GONE);
				tv_line1.setVisibility(View.VISIBLE);
				tv_line2.setVisibility(View.VISIBLE);
				ll_sport.setBackgroundColor(getResources().getColor(
						R.color.touming));
				tv_sport.setTextColor(getResources().getColor(R.color.white));
				iv_sport.setImageResource(R.drawable.hhw_bs_js_xl);
			}
		});
	}

	/**
	 * Offers a fixed set of five sex options; the data argument is not read, and onClick passes
	 * null.
	 */
	protected void showPopup2(ArrayList<CateInfo> data) {
		tv_line2.setVisibility(View.INVISIBLE);
		ll_sex.setBackgroundColor(getResources().getColor(R.color.white));
		tv_sex.setTextColor(getResources().getColor(R.color.blue_bg));
		iv_sex.setImageResource(R.drawable.wdyd_jt);
		ArrayList<String> d = new ArrayList<String>();
		d.add("不限性别");
		d.add("发布 男");
		d.add("发布 女");
		d.add("应战 男");
		d.add("应战 女");
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popwin_list, null);
		ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
		if (pop2 == null) {
			lv_list.setAdapter(new CommonAdapter<String>(getActivity(), d,
					R.layout.item_checkbox) {

				@Override
				public void convert(ViewHolder helper, final String item) {
					CheckBox view = (CheckBox) helper.getView(R.id.cb_content);
					TextView tv_content = (TextView) helper
							.getView(R.id.tv_content);
					tv_content.setText(item);
					tv_content.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!tv_sex.getText().toString().equals(item)) {
								tv_sex.setText(item);
								// Each label maps to a code sent as mainsex: "00" for any,
								// "01"/"02" for publisher male/female and "03"/"04" for responder
								// male/female.
								if (item.equals("不限性别")) {
									mainsex = "00";
								} else if (item.equals("发布 男")) {
									mainsex = "01";
								} else if (item.equals("发布 女")) {
									mainsex = "02";
								} else if (item.equals("应战 男")) {
									mainsex = "03";
								} else if (item.equals("应战 女")) {
									mainsex = "04";
								}
								getlDialog().show();
								pageindex = 1;
								YueZhanInfoList.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								adapter = null;
								GetYueZhanListTask();
							}
							pop2.dismiss();
						}
					});

				}
			});
			// Always WRAP_CONTENT, since the five fixed rows never need the 8-row cap used by the
			// other popups.
			pop2 = new PopupWindow(view, ll_sex.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			pop2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_trans));
			pop2.setOutsideTouchable(true);
			pop2.setFocusable(true);
		}

		if (!pop2.isShowing()) {
			pop2.showAsDropDown(ll_sex, 0, 0);
			v_bg.setVisibility(View.VISIBLE);
		}
		pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				v_bg.setVisibility(View.GONE);
				tv_line2.setVisibility(View.VISIBLE);
				ll_sex.setBackgroundColor(getResources().getColor(
						R.color.touming));
				tv_sex.setTextColor(getResources().getColor(R.color.white));
				iv_sex.setImageResource(R.drawable.hhw_bs_js_xl);
			}
		});
	}

	// 获取赛事列表
	private void GetYueZhanListTask() {
		// The TypeToken keeps the full generic type so the JSON reply parses into a DataResult
		// holding an ArrayList of YueZhanInfo.
		Type classtype = new TypeToken<DataResult<ArrayList<YueZhanInfo>>>() {
		}.getType();
		// Every request carries the session token, resid and current paging; the optional filters
		// are appended below.
		String url = ApiConfig.getApiPostUrl("GetYueZhanList")
				+ "&token=" + LoginUtil.getToken() + "&resid="
				+ LoginUtil.getResid() + "&pageindex=" + pageindex
				+ "&pagesize=" + pagesize;
		if (!cateID.equals("all")) {
			url += "&cateid=" + cateID;
		}
		if (areaid != null) {
			url += "&areaid=" + areaid;
		}
		if (racetype != null) {
			url += "&racetype=" + racetype;
		}
		if (mainsex != null) {
			url += "&mainsex=" + mainsex;
		}
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<YueZhanInfo>>>() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Drops responses that arrive after the fragment has left its activity,
						// since getString and the resource calls need it attached.
						if (!isAdded()) return;
						getlDialog().dismiss();
						// Steps back a failed pull-up so the next pull-up asks for the same page
						// again.
						if (pageindex > 1) {
							pageindex--;
						}
						lv_venues.setLastUpdatedLabel(setLastUpdateTime());
						// Both refresh states are completed, because this one callback serves
						// pull-down and pull-up requests alike.
						lv_venues.onPullDownRefreshComplete();
						lv_venues.onPullUpRefreshComplete();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							// The reason text replaces the status text when both exist; for
							// example a 500 with no message shows "500错误！", and with neither the
							// generic "加载错误！" is used.
							if (arg0 != null
									&& arg0.networkResponse != null) {
								msg = arg0.networkResponse.statusCode + "错误！";
							}
							if (arg0 != null && arg0.getMessage() != null) {
								msg = " 原因："
										+ arg0.getMessage().toString().trim();
							}
							if (msg.equals("")) {
								msg = "加载错误！";
							}
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(
							DataResult<ArrayList<YueZhanInfo>> arg0) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						lv_venues.setLastUpdatedLabel(setLastUpdateTime());
						lv_venues.onPullDownRefreshComplete();
						lv_venues.onPullUpRefreshComplete();
						if (arg0 != null) {
							String status = arg0.getRescode();
							String msg = arg0.getMsg();
							// totalcount is refreshed only on code "00"; for other codes the
							// paging check below uses the last stored total.
							if (status.equals("00"))
								totalcount = Integer.parseInt(arg0.getTotlecount());
							// Enables pull-up only while loaded pages fall short of the total;
							// with 25 items, page 2 gives 20 < 25 (enabled) and page 3 gives 30
							// (disabled).
							if (pageindex * 10 < totalcount) {
								lv_venues.setPullLoadEnabled(true);
							} else {
								lv_venues.setPullLoadEnabled(false);
							}
							if (status.equals("00")) {
								// Appends the page to the shared list, which the adapter reads
								// directly, so notifyDataSetChanged is enough to show it.
								YueZhanInfoList.addAll(arg0.getData());
								if (adapter == null) {
									setCompetitionAdapater();
								} else {
									System.out.println("绑定适配器");
									adapter.notifyDataSetChanged();
									// When a page brings back exactly one item, the list scrolls
									// to the last row.
									if (arg0.getData().size() == 1) {
										mListView.setSelection(YueZhanInfoList
												.size() - 1);
									}
								}
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});

	}

	// 设置列表适配器
	private void setCompetitionAdapater() {
		// Binds the shared YueZhanInfoList instance, so later appends and clears reach this
		// adapter without rebuilding it.
		adapter = new CommonAdapter<YueZhanInfo>(getActivity(),
				YueZhanInfoList, R.layout.item_yuezhan) {
			@Override
			public void convert(ViewHolder helper, final YueZhanInfo item) {
				// The ll_yingzhan section is hidden in every row of this list.
				helper.getView(R.id.ll_yingzhan).setVisibility(View.GONE);
				TextView tv_yuezhanname = (TextView) helper
						.getView(R.id.tv_yuezhanname);
				TextView tv_age_limit = (TextView) helper
						.getView(R.id.tv_age_limit);

				TextView tv_height_limit = (TextView) helper
						.getView(R.id.tv_height_limit);
				TextView tv_addr = (TextView) helper.getView(R.id.tv_addr);
				TextView tv_time = (TextView) helper.getView(R.id.tv_time);
				TextView tv_name = (TextView) helper.getView(R.id.tv_name);
				TextView tv_type = (TextView) helper.getView(R.id.tv_type);
				RoundImageView iv_head = (RoundImageView) helper
						.getView(R.id.iv_head);

				tv_yuezhanname.setText(item.getYz_title());
				tv_age_limit.setText("要求年龄：" + item.getYz_agerange());
				tv_height_limit.setText("要求身高：" + item.getYz_heightrange());
				tv_addr.setText("约战地点：" + item.getYz_sellerareaname() + " "
						+ item.getYz_sellername());
				tv_time.setText("约战时间：" + item.getYz_yytime());
				tv_name.setText(item.getYz_mainusername());
				imageLoader.displayImage(ApiConfig.baseUrl
						+ item.getYz_mainuserphoto(), iv_head,
						BaseActivity.getOptions(R.drawable.ditu));
				// Type "1" is labelled "个人" with its badge; any other value is shown as "多人".
				if (item.getYz_type().equals("1")) {
					tv_type.setText("个人");
					tv_type.setBackgroundResource(R.drawable.hhw_bs_js_gr);
				} else {
					tv_type.setText("多人");
					tv_type.setBackgroundResource(R.drawable.hhw_bs_js_yl);

				}
				// The avatar area opens the publisher's home page with their user id, or the login
				// screen (request code 200) when logged out.
				helper.getView(R.id.ll_left).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								if (LoginUtil.isLogin()) {
									intent.setClass(getActivity(),
											TAHomePageActivity.class);
									intent.putExtra("userid",
											item.getYz_mainuserid());
									getActivity().startActivity(intent);
								} else {
									intent.setClass(getActivity(),
											LoginActivity.class);
									getActivity().startActivityForResult(
											intent, 200);
								}

							}
						});
				// The rest of the row opens the detail screen with the post id and the extra
				// "yuezhan" set to true.
				helper.getConvertView().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										YueZhanDetialActivity.class);
								intent.putExtra("yzid", item.getYz_id());
								intent.putExtra("yuezhan", true);
								getActivity().startActivity(intent);

							}
						});

			}
		};
		mListView.setAdapter(adapter);
	}

	// 获取所有区域
	private void GetAreaListByCityIdTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<DistrictInfo>>>() {
		}.getType();
		// Districts are requested for the city id stored by LoginUtil.
		String url = ApiConfig.getApiPostUrl("GetAreaListByCityId")
				+ "&token=" + LoginUtil.getToken() + "&resid="
				+ LoginUtil.getResid() + "&cityid=" + LoginUtil.getCityID();
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<DistrictInfo>>>() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (arg0 != null
									&& arg0.networkResponse != null) {
								msg = arg0.networkResponse.statusCode + "错误！";
							}
							if (arg0 != null && arg0.getMessage() != null) {
								msg = " 原因："
										+ arg0.getMessage().toString().trim();
							}
							if (msg.equals("")) {
								msg = "加载错误！";
							}
							ToastUtils.show(msg);
						}

					}

					@Override
					public void onResponse(
							DataResult<ArrayList<DistrictInfo>> arg0) {
						if (!isAdded()) return;
						if (arg0 != null) {
							String status = arg0.getRescode();
							String msg = arg0.getMsg();
							if (status.equals("00")) {
								// Stores the districts used by the area tab, then starts the
								// category request, so categories load only after districts
								// succeed.
								di = arg0.getData();
								GetAllCateListTask();
							} else {
								ToastUtils.show(msg, status);

							}
						}
					}
				});
	}

	// 加载滚动图片
	private void GetAdvertListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<AdInfo>>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetAdvertList")
				+ "&token=" + LoginUtil.getToken() + "&resid="
				+ LoginUtil.getResid() + "&adtype=" + 0;
		// The loading dialog shown here is closed by a list response, a category response or any
		// error callback, not by this request's success.
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<AdInfo>>>() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (arg0 != null
									&& arg0.networkResponse != null) {
								msg = arg0.networkResponse.statusCode + "错误！";
							}
							if (arg0 != null && arg0.getMessage() != null) {
								msg = " 原因："
										+ arg0.getMessage().toString().trim();
							}
							if (msg.equals("")) {
								msg = "加载错误！";
							}
							ToastUtils.show(msg);
						}

					}

					@Override
					public void onResponse(DataResult<ArrayList<AdInfo>> arg0) {
						if (!isAdded()) return;
						if (arg0 != null) {
							String status = arg0.getRescode();
							String msg = arg0.getMsg();
							if (status.equals("00")) {
								ad = arg0.getData();
								// A null or empty ad list skips the banner, but the area request
								// still runs.
								if (ad != null && ad.size() > 0) {
									setADAdapater(ad);
								}
								// District loading waits for a successful ad reply; an ad error or
								// non-"00" code stops the chain, leaving the area and category
								// tabs inactive.
								GetAreaListByCityIdTask();//加载区域
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});

	}

	// 加载所有类型
	private void GetAllCateListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<CateInfo>>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetAllCateList")
				+ "&token=" + LoginUtil.getToken() + "&resid="
				+ LoginUtil.getResid();
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<CateInfo>>>() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (arg0 != null
									&& arg0.networkResponse != null) {
								msg = arg0.networkResponse.statusCode + "错误！";
							}
							if (arg0 != null && arg0.getMessage() != null) {
								msg = " 原因："
										+ arg0.getMessage().toString().trim();
							}
							if (msg.equals("")) {
								msg = "加载错误！";
							}
							ToastUtils.show(msg);
						}

					}

					@Override
					public void onResponse(
							DataResult<ArrayList<CateInfo>> arg0) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (arg0 != null) {
							String status = arg0.getRescode();
							String msg = arg0.getMsg();
							if (status.equals("00")) {
								// Once this is set the category tab can open its popup; before
								// then taps on it do nothing.
								CateInfoList = arg0.getData();
							} else {
								ToastUtils.show(msg, status);

							}
						}
					}
				});
	}

	// 绑定单击事件
	@Override
	public void onClick(View v) {
		// The area and category tabs respond only after their data has loaded; the sex tab always
		// opens.
		switch (v.getId()) {
		case R.id.iv_search:
			Intent intent = new Intent();
			intent.setClass(getActivity(), YueZhanSearchActivity.class);
			startActivity(intent);

			break;
		case R.id.ll_area:
			if (di != null) {
				showPopup(di);
			}
			break;
		case R.id.ll_sport:
			if (CateInfoList != null) {
				showPopup1(CateInfoList);
			}
			break;
		case R.id.ll_sex:
			// Passes null because showPopup2 builds its own fixed option list.
			showPopup2(null);
			break;
		}

	}
}
