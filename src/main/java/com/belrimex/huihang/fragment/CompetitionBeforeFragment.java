/*
 * Shows a paged, filterable list of competitions loaded from the server, with a looping ad gallery
 * above it. onCreateView reads the arguments (racestate, where, ad, di, CateInfoList), registers a
 * broadcast receiver that reloads the list, wires the views and sends the first request. Three
 * dropdown popups set the area, category and race-type filters. Picking a new entry resets
 * pageindex to 1, clears CompetitionInfoList, drops the adapter and fetches again.
 * GetAllRaceListTask builds the query from these shared fields and appends each page to the list;
 * the row adapter is created on the first successful response after a reset.
 */
package com.belrimex.huihang.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import com.belrimex.application.BaseConstants;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.handle.MyBroadCast;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.app.LoginActivity;
import com.belrimex.huihang.app.MatchMainActivity;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.bean.AdInfo;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.CateInfo;
import com.belrimex.huihang.bean.CompetitionInfo;
import com.belrimex.huihang.bean.DistrictInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.pullrefresh.PullToRefreshBase;
import com.belrimex.pullrefresh.PullToRefreshListView;
import com.belrimex.ui.MyGallery;
import com.belrimex.ui.PageIndicatorView;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Handles clicks for the three filter bars (ll_area, ll_sport, ll_nearby) through onClick at the
 * end of the class.
 */
public class CompetitionBeforeFragment extends BaseFragment implements View.OnClickListener {
	private LayoutInflater mInflater;
	BaseAdapter adapter1;
	private MyGallery gallery_ad;
	private TextView tv_area, tv_sport, tv_nearby,tv_line1,tv_line2;
	private ImageView iv_area, iv_sport, iv_nearby;
	private LinearLayout ll_area, ll_sport, ll_nearby;
	private PopupWindow pop;
	private PopupWindow pop1;
	private PopupWindow pop2;
	PullToRefreshListView lv_venues;
	private ListView mListView;
	ArrayList<CompetitionInfo> CompetitionInfoList;
	BaseAdapter adapter;
	/**
	 * Sent as the pagesize query parameter. With 10 per page, pageindex 3 asks for items 21–30.
	 */
	private String pagesize = "10";
	/**
	 * Starts at 1. Pull-up raises it, a failed request lowers it again, and any reload sets it
	 * back to 1.
	 */
	private int pageindex = 1;
	/**
	 * Total number of items reported by the server. It is refreshed only on rescode "00" and
	 * decides whether pull-up loading stays enabled.
	 */
	private int totalcount = 0;
	/**
	 * Left null when there is no type filter; showPopup2 sets "0" for team and "1" for individual,
	 * and the value is sent as racetype.
	 */
	private String racetype;
	/**
	 * Taken from the arguments and sent unchanged as racestate; the values "5" and "6" also set
	 * the isguoqi extra to 0 when a row is tapped.
	 */
	private String racestate;
	/**
	 * Number of ads. The gallery selection listener uses it as the modulus for the page indicator,
	 * and setADAdapater sets it.
	 */
	private int size;
	View v_bg;
	/**
	 * Indexed by the state code minus 1, so state "5" gives index 4. onCreateView fills slots 0, 2
	 * and 3 depending on where, and each instance has its own copy.
	 */
	String[] race_state = { "报名成功", "", "", "", "进行中", "已结束" };
	int[] color = {R.color.green_1,0,0,0,R.color.green_1,R.color.black};
	private ArrayList<AdInfo> ad;
	private ArrayList<CateInfo> CateInfoList;
	private ArrayList<DistrictInfo> di;
	/**
	 * cateID "all" and a null areaid both mean the request carries no cateid or areaid parameter.
	 */
	private String cateID = "all", areaid,where;
	private PageIndicatorView view_page;
    private String p;
    public static boolean LoginInCompetition = false;
    /**
     * The caller's bundle has to supply the keys read in onCreateView; getArguments() is used
     * there without a null check.
     */
    public static CompetitionBeforeFragment newInstance(Bundle args) {
		CompetitionBeforeFragment fragment = new CompetitionBeforeFragment();
		fragment.setArguments(args);
		return fragment;
	}
    public MyBroadCast myBroadCast;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// If the view is rebuilt for the same instance, the old receiver is unregistered first so
		// only one stays registered.
		View view = inflater.inflate(R.layout.fragment_competition_son, null);
		if (myBroadCast != null) {
			getActivity().unregisterReceiver(myBroadCast);
		}
		myBroadCast = new MyBroadCast();
		// A broadcast on BaseConstants.action reloads from page 1, in the same way as pull-down.
		myBroadCast.setOnRefreshListener(new MyBroadCast.OnRefreshInterfaceListener() {
			@Override
			public void OnRefreshInterface() {
				pageindex = 1;
				CompetitionInfoList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				GetAllRaceListTask();
			}
		});
		getActivity().registerReceiver(myBroadCast, new IntentFilter(BaseConstants.action));
		// Created anew on every onCreateView. Every reload path and the row adapter work on this
		// list.
		CompetitionInfoList = new ArrayList<CompetitionInfo>();
		racestate = getArguments().getString("racestate");
		where = getArguments().getString("where");
		// "我的比赛" switches to the user's own races: slots 2 and 3 get review labels and
		// GetAllRaceListTask calls GetUserJoinRaceList. Otherwise slot 0 is relabelled.
		if (where!=null&&where.equals("我的比赛")) {
			race_state[2] = "审核中";
			race_state[3] = "审核失败";
		}else{
			race_state[0] = "待报名";
		}
		// Unchecked casts of Serializable arguments. A missing key leaves the field null, and the
		// filter bar then skips its popup in onClick.
		ad = (ArrayList<AdInfo>) getArguments().getSerializable("ad");
		di = (ArrayList<DistrictInfo>) getArguments()
				.getSerializable("di");
		CateInfoList = (ArrayList<CateInfo>) getArguments()
				.getSerializable("CateInfoList");
		initView(view);
		System.out.println(CateInfoList==null);
		// Without categories the whole filter navigation bar is hidden.
		if (CateInfoList==null) {
			view.findViewById(R.id.ll_nav).setVisibility(View.GONE);
		}
		// Shown before the first request; both response callbacks dismiss it.
		getlDialog().show();
		// With no ads, the gallery gets no adapter and size stays 0.
		if (ad!=null && !ad.isEmpty()) {
			setADAdapater(ad);
		}
		GetAllRaceListTask();
		return view;
	}
	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView, so the receiver does not outlive the
		// fragment.
		getActivity().unregisterReceiver(myBroadCast);
		super.onDestroy();
	}
	
	private void initView(View v) {
		gallery_ad = (MyGallery) v.findViewById(R.id.gallery_ad);
		gallery_ad.setFocusable(true);
		view_page = (PageIndicatorView) v.findViewById(R.id.view_page);
		tv_area = (TextView) v.findViewById(R.id.tv_area);
		tv_sport = (TextView) v.findViewById(R.id.tv_sport);
		tv_nearby = (TextView) v.findViewById(R.id.tv_nearby);
		tv_line1 = (TextView) v.findViewById(R.id.tv_line1);
		tv_line2 = (TextView) v.findViewById(R.id.tv_line2);
		iv_area = (ImageView) v.findViewById(R.id.iv_area);
		iv_sport = (ImageView) v.findViewById(R.id.iv_sport);
		iv_nearby = (ImageView) v.findViewById(R.id.iv_nearby);
		ll_area = (LinearLayout) v.findViewById(R.id.ll_area);
		ll_sport = (LinearLayout) v.findViewById(R.id.ll_sport);
		ll_nearby = (LinearLayout) v.findViewById(R.id.ll_nearby);
		v_bg = v.findViewById(R.id.v_bg);
		ll_area.setOnClickListener(this);
		ll_sport.setOnClickListener(this);
		ll_nearby.setOnClickListener(this);
		lv_venues = (PullToRefreshListView) v.findViewById(R.id.lv_venues);
		// Pull-up starts disabled; onResponse turns it on only while more pages remain.
		lv_venues.setPullLoadEnabled(false);
		lv_venues.setScrollLoadEnabled(false);
		mListView = (ListView) lv_venues.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.drawable.divider1));
		mListView.setDividerHeight(Dp2Px(getActivity(), 10));
		lv_venues.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page 1. The list is cleared and the adapter notified
				// before the request, so stale rows go away at once.
				pageindex = 1;
				CompetitionInfoList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				GetAllRaceListTask();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Asks for the next page; onErrorResponse undoes the increment so a retry requests
				// the same page.
				pageindex++;
				GetAllRaceListTask();
			}
		});
		gallery_ad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps the large gallery position back to an ad index; with 3 ads, position 301
				// becomes indicator page 1.
				view_page.setCurrentPage(position % size);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Makes the gallery look endless: getCount reports Integer.MAX_VALUE and getView takes the
	 * position modulo the ad count.
	 */
	private void setADAdapater(final ArrayList<AdInfo> data) {
		size = data.size();
		mInflater = LayoutInflater.from(getActivity());
		adapter1 = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call; convertView is not reused.
				convertView = mInflater.inflate(R.layout.item_cdyy_ad, null);
				ImageView iv_advert = (ImageView) convertView
						.findViewById(R.id.iv_advert);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_advert.getLayoutParams();
				// Each ad image is stretched to BaseApplication.w wide.
				lp.width = BaseApplication.w;
				iv_advert.setLayoutParams(lp);
				imageLoader.displayImage(ApiConfig.baseUrl
						+ data.get(position % data.size()).getAd_photo(),
						iv_advert, BaseActivity.getOptions(R.drawable.ditu));
				return convertView;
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
				return Integer.MAX_VALUE;
			}
		};
		gallery_ad.setAdapter(adapter1);
		// Starts in the middle so the user can scroll both ways. With 3 ads the start is 300, and
		// 300 % 3 = 0 shows the first ad, matching indicator page 0.
		gallery_ad.setSelection(data.size() * 100);
		view_page.setTotalPage(data.size());
		view_page.setCurrentPage(0);
	}

	/**
	 * Highlights the area bar and opens a dropdown of districts headed by a "全部地区" entry.
	 */
	protected void showPopup(final ArrayList<DistrictInfo> data) {
		tv_line1.setVisibility(View.INVISIBLE);
		ll_area.setBackgroundColor(getResources().getColor(R.color.white));
		tv_area.setTextColor(getResources().getColor(R.color.blue_bg));
		iv_area.setImageResource(R.drawable.wdyd_jt);
		final ArrayList<DistrictInfo> d=new ArrayList<DistrictInfo>();
		DistrictInfo di=new DistrictInfo();
		di.setDistrictName("全部地区");
		d.add(di);
		d.addAll(data);
		View view = LayoutInflater.from(getActivity())
				.inflate(R.layout.popwin_list, null);
		ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
		// The popup and its list are built only on the first call. Later calls reuse pop and the
		// list it was built with, and the freshly inflated view is discarded.
		if (pop == null) {
			lv_list.setAdapter(new CommonAdapter<DistrictInfo>(getActivity(),
					d, R.layout.item_checkbox) {
				@Override
				public void convert(ViewHolder helper, final DistrictInfo item) {
					CheckBox view = helper.getView(R.id.cb_content);
					TextView tv_content = helper.getView(R.id.tv_content);
					tv_content.setText(item.getDistrictName());
					tv_content.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Reselecting the entry already shown only closes the popup. A new
							// choice stores its ID and reloads from page 1.
							if (!tv_area.getText().toString().equals(item.getDistrictName())) {
								tv_area.setText(item.getDistrictName());
								areaid = item.getID();
								getlDialog().show();
								pageindex = 1;
								CompetitionInfoList.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								// Cleared so onResponse builds a fresh adapter through
								// setCompetitionAdapater instead of notifying the old one.
								adapter = null;
								GetAllRaceListTask();
							}
							pop.dismiss();
						}
					});
				}
			});
			int height;
			// Up to 8 rows wrap their content; longer lists are capped at 920 px and scroll.
			if (d.size() <= 8) {
				height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				height = 920;
			}
			// Sized to ll_area as measured on the first open.
			pop = new PopupWindow(view, ll_area.getWidth(), height,false);
			pop.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_trans));
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
		}
		if (!pop.isShowing()) {
			pop.showAsDropDown(ll_area, 0, 0);
			v_bg.setVisibility(View.VISIBLE);
		}
		// Set again on every open. On dismiss it restores the bar's transparent background, white
		// text, down arrow and divider, and hides the dimming view.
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
	 * Same flow as showPopup for categories. The prepended "全部类型" entry carries cate_id "all", so
	 * choosing it removes the cateid filter.
	 */
	protected void showPopup1(final ArrayList<CateInfo> data) {
		tv_line1.setVisibility(View.INVISIBLE);
		tv_line2.setVisibility(View.INVISIBLE);
		ll_sport.setBackgroundColor(getResources().getColor(R.color.white));
		tv_sport.setTextColor(getResources().getColor(R.color.blue_bg));
		iv_sport.setImageResource(R.drawable.wdyd_jt);
		final ArrayList<CateInfo> d=new ArrayList<CateInfo>();
		CateInfo ci=new CateInfo();
		ci.setCate_name("全部类型");
		ci.setCate_id("all");
		d.add(ci);
		d.addAll(data);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwin_list, null);
		ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
		if (pop1 == null) {
			lv_list.setAdapter(new CommonAdapter<CateInfo>(getActivity(), d, R.layout.item_checkbox) {
				@Override
				public void convert(ViewHolder helper, final CateInfo item) {
					CheckBox view = helper.getView(R.id.cb_content);
					TextView tv_content = helper.getView(R.id.tv_content);
					tv_content.setText(item.getCate_name());
					tv_content.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!tv_sport.getText().toString().equals(item.getCate_name())) {
								tv_sport.setText(item.getCate_name());
								cateID = item.getCate_id();
								getlDialog().show();
								pageindex = 1;
								CompetitionInfoList.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								adapter = null;
								GetAllRaceListTask();
							}
							pop1.dismiss();
						}
					});
				}
			});
			int height;
			if (d.size() <= 8) {
				height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				// Long lists are limited to eight 36dp rows.
				height = Dp2Px(getActivity(), 36f) * 8;
			}
			pop1 = new PopupWindow(view, ll_sport.getWidth(), height,false);
			pop1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans));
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
				ll_sport.setBackgroundColor(getResources().getColor(R.color.touming));
				tv_sport.setTextColor(getResources().getColor(R.color.white));
				iv_sport.setImageResource(R.drawable.hhw_bs_js_xl);
			}
		});
	}

	/**
	 * The data argument is not read; the three fixed choices come from the list below.
	 */
	protected void showPopup2(final ArrayList<CateInfo> data) {
		tv_line2.setVisibility(View.INVISIBLE);
		ll_nearby.setBackgroundColor(getResources().getColor(R.color.white));
		tv_nearby.setTextColor(getResources().getColor(R.color.blue_bg));
		iv_nearby.setImageResource(R.drawable.wdyd_jt);
		final ArrayList<String> d=new ArrayList<String>();
		d.add("不限类型");
		d.add("团体");
		d.add("个人");
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popwin_list, null);
		ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
		if (pop2 == null) {
			lv_list.setAdapter(new CommonAdapter<String>(getActivity(), d,
					R.layout.item_checkbox) {
				@Override
				public void convert(ViewHolder helper, final String item) {
					CheckBox view = helper.getView(R.id.cb_content);
					TextView tv_content = helper.getView(R.id.tv_content);
					tv_content.setText(item);
					tv_content.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!tv_nearby.getText().toString().equals(item)) {
								tv_nearby.setText(item);
								// Maps the label to the racetype code. "不限类型" clears it, so the
								// parameter is left out.
								if(item.equals("团体")){
									racetype = "0";
								}else if(item.equals("个人")){
									racetype = "1";
								}else if(item.equals("不限类型")){
									racetype = null;
								}
								getlDialog().show();
								pageindex = 1;
								CompetitionInfoList.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								adapter = null;
								GetAllRaceListTask();
							}
							pop2.dismiss();
						}
					});
				}
			});
			// Width is taken from ll_area, and the height always wraps the three rows.
			pop2 = new PopupWindow(view, ll_area.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT,false);
			pop2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_trans));
			pop2.setOutsideTouchable(true);
			pop2.setFocusable(true);
		}
		if (!pop2.isShowing()) {
			pop2.showAsDropDown(ll_nearby, 0, 0);
			v_bg.setVisibility(View.VISIBLE);
		}
		pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				v_bg.setVisibility(View.GONE);
				tv_line2.setVisibility(View.VISIBLE);
				ll_nearby.setBackgroundColor(getResources().getColor(
						R.color.touming));
				tv_nearby.setTextColor(getResources().getColor(R.color.white));
				iv_nearby.setImageResource(R.drawable.hhw_bs_js_xl);
			}
		});
	}
	/**
	 * Fetches one page for the current filters. The result is appended to CompetitionInfoList or
	 * shown as an error, and the refresh indicators are closed either way.
	 */
	private void GetAllRaceListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<CompetitionInfo>>>(){}.getType();
		String method; 
		if (where!=null&&where.equals("我的比赛")) {
			method = "GetUserJoinRaceList";
		}else{
			method = "GetAllRaceList";
		}
		// Required parameters come first, and each optional filter is appended only when set. For
		// example, page 2 with only racetype "1" ends in "&pageindex=2&pagesize=10&racetype=1".
		String url=ApiConfig.getApiPostUrl(method)+"&token="+LoginUtil.getToken()+"&resid="+LoginUtil.getResid()+"&racestate="+racestate+"&pageindex="+pageindex+"&pagesize="+pagesize;
		if (!cateID.equals("all")) {
			url = url+"&cateid="+cateID;
		}
		if (areaid!=null) {
			url = url+"&areaid="+areaid;
		}
		if (racetype!=null) {
			url = url+"&racetype="+racetype;
		}
		VolleyUtil.getObjectApi(url, classtype,true,new ResponseListener<DataResult<ArrayList<CompetitionInfo>>>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Responses can arrive after the fragment is detached; getString and the views
				// need it attached, so late callbacks return early.
				if (!isAdded()) return;
				// Undoes the pull-up increment so the same page is asked for again; page 1 stays
				// at 1.
				if (pageindex > 1) {
					pageindex--;
				}
				getlDialog().dismiss();
				lv_venues.setLastUpdatedLabel(setLastUpdateTime());
				lv_venues.onPullDownRefreshComplete();
				lv_venues.onPullUpRefreshComplete();
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				} else {
					// If both a status code and a message exist, the message text replaces the
					// status text, since the second assignment overwrites msg. With neither, a
					// generic load-error text is shown.
					String msg = "";
					if (error != null && error.networkResponse != null) {
						msg = error.networkResponse.statusCode + "错误！";
					}
					if (error != null && error.getMessage() != null) {
					msg =" 原因："+error.getMessage().toString().trim();
					}
					if (msg.equals("")) {
						msg = "加载错误！";
					}
					ToastUtils.show(msg);
				}
			}

			@Override
			public void onResponse(DataResult<ArrayList<CompetitionInfo>> response) {
				if (!isAdded()) return;
				getlDialog().dismiss();
				lv_venues.setLastUpdatedLabel(setLastUpdateTime());
				lv_venues.onPullDownRefreshComplete();
				lv_venues.onPullUpRefreshComplete();
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					// If rescode is not "00", the previous totalcount is kept and used in the
					// check below.
					if (status.equals("00"))
						totalcount = Integer.parseInt(response.getTotlecount());
					// With totalcount 25, page 2 (20 < 25) keeps pull-up on; page 3 (30 < 25 is
					// false) turns it off.
					if (pageindex * 10 < totalcount) {
						lv_venues.setPullLoadEnabled(true);
					} else {
						lv_venues.setPullLoadEnabled(false);
					}
					if (status.equals("00")) {
						CompetitionInfoList.addAll(response.getData());
						// adapter is null on the first load and after any filter change, so a new
						// adapter is bound; otherwise the appended rows are shown by notifying it.
						if (adapter == null) {
							setCompetitionAdapater();
						} else {
							adapter.notifyDataSetChanged();
							// When a page brings a single item, the list jumps to the last row.
							if (response.getData().size() == 1) {
								mListView.setSelection(CompetitionInfoList
										.size() - 1);
							}
						}
					} else {
						// A non-"00" rescode shows the server message together with its status
						// code.
						ToastUtils.show(msg, status, true);
					}
				}
			}
		});
	}
	/**
	 * The adapter holds CompetitionInfoList itself, so later addAll plus notifyDataSetChanged
	 * shows the new rows without rebinding.
	 */
	private void setCompetitionAdapater() {
        adapter = new CommonAdapter<CompetitionInfo>(getActivity(), CompetitionInfoList, R.layout.item_competition) {
			@Override
			public void convert(ViewHolder helper, final CompetitionInfo item) {
				ImageView iv_venue = helper.getView(R.id.iv_venue);
				imageLoader.displayImage(ApiConfig.baseUrl + item.getRace_photo(), iv_venue, BaseActivity.getOptions(R.drawable.ditu));
				((TextView) helper.getView(R.id.tv_competitionname)).setText(item.getRace_name());
				((TextView) helper.getView(R.id.tv_venuename)).setText(item.getRace_sellername());
				((TextView) helper.getView(R.id.tv_addr)).setText("地址：" + item.getRace_selleraddr());
				try {
					int index;
					// In the user's own list with racestate "1", the label comes from the
					// registration state; otherwise from race_state. The code minus 1 indexes
					// race_state.
					if (where!=null&&where.equals("我的比赛")&&racestate.equals("1")) {
						index = Integer.parseInt(item.getRacebm_state())-1;
					}else{
						index = Integer.parseInt(item.getRace_state())-1;
					}
					((TextView) helper.getView(R.id.tv_state)).setText(race_state[index]);
					// Text colour follows race_state: "1" blue, "5" green, anything else black.
					if (item.getRace_state().equals("1")) {
						((TextView) helper.getView(R.id.tv_state)).setTextColor(Color.parseColor("#3298D8"));
					} else if (item.getRace_state().equals("5")) {
						((TextView) helper.getView(R.id.tv_state)).setTextColor(Color.parseColor("#61C739"));
					}else{
						((TextView) helper.getView(R.id.tv_state)).setTextColor(Color.parseColor("#000000"));
					}
					 
				} catch (Exception e) {
					// A non-numeric code or one outside 1–6 lands here, leaving the state label
					// and colour as the reused row had them.
					e.printStackTrace();
				}
				TextView  tv_type= helper.getView(R.id.tv_type);
				// Race type "0" is shown as team; any other value is shown as individual.
				if (item.getRace_type().equals("0")) {
					tv_type.setText("团体");
					 tv_type.setBackgroundResource(R.drawable.hhw_bs_js_td);
				}else{
					tv_type.setText("个人");
					 tv_type.setBackgroundResource(R.drawable.hhw_bs_js_gr);
				}
				helper.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// A logged-in user's tap saves the race id, type and category through
						// LoginUtil, then opens MatchMainActivity. The isguoqi extra is 0 for
						// racestate "5" or "6" and 1 otherwise.
						if (LoginUtil.isLogin()) {
							intent.setClass(getActivity(), MatchMainActivity.class);
							LoginUtil.saveRaceid(item.getRace_id());
							LoginUtil.savebmtype(item.getRace_type());
							LoginUtil.savecateid(item.getCate_id());
							if (racestate.equals("5")||racestate.equals("6")) {
								intent.putExtra("isguoqi", 0);
							}else{
								intent.putExtra("isguoqi", 1);
							}
							getActivity().startActivity(intent);
						}else{
							intent.setClass(getActivity(), LoginActivity.class);
							// Not logged in: opens LoginActivity with request code 200. It is
							// started from the host activity, so the result goes there.
							getActivity().startActivityForResult(intent,200);
						}
					}
				});
			}
		};
		mListView.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		// The area and category popups open only when their data arrived in the arguments; the
		// type popup needs no data and always opens.
		switch (v.getId()) {
		case R.id.ll_area:
			if (di != null) {
				showPopup(di);
			}
			break;
		case R.id.ll_sport:
			if (CateInfoList!=null) {
				showPopup1(CateInfoList);
			}
			break;
		case R.id.ll_nearby:
				showPopup2(null);
			break;
		default:
			break;
		}
	}
}
