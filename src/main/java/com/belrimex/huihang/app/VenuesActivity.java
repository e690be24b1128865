/*
 * Shows a paged, pull-to-refresh list of venues for one city, filtered by district, sport category
 * and sort order chosen from drop-down popups. onCreate starts location updates, requests the
 * district list and the two-level category list, and builds the views. The venue list is first
 * fetched when the location listener gets a fix; pull gestures only reset paging and set isLoc
 * again, so the next fix reloads. Each filter choice resets pageindex, clears VenuesInfoList and
 * drops the adapter, then calls GetSellerListTask, which appends the returned page and then builds
 * or refreshes the adapter.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.CateInfo;
import com.belrimex.huihang.bean.DistrictInfo;
import com.belrimex.huihang.bean.SportsInfo;
import com.belrimex.huihang.bean.SportsInfo.CateInfo_s;
import com.belrimex.huihang.bean.VenuesInfo;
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

/**
 * Handles taps on the three filter bars, and on the tv_all view inside the sport popup, which
 * registers this activity as its listener.
 */
public class VenuesActivity extends BaseActivity implements OnClickListener{
	private TextView tv_area, tv_sport,tv_nearby;
	private ImageView iv_area, iv_sport, iv_nearby;
	private LinearLayout ll_area, ll_sport, ll_nearby;
	PullToRefreshListView lv_venues;
	ListView mListView;
	/**
	 * Each window is created on its first show and reused after that: pop holds districts, pop2
	 * the sort order and pop3 the two-level sport grid.
	 */
	private PopupWindow pop,pop1,pop2,pop3;
	private LocationClient mLocClient;
    /**
     * Registered with mLocClient in initLoc; it receives every location fix.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * While true, the next non-null fix stores the position, calls GetSellerListTask and clears
	 * the flag; both pull gestures set it back to true, so their reload waits for a fix.
	 */
	private boolean isLoc=true;
	private String sorttype = "101";	//默认（101），附近（101），新（102）
	/**
	 * Sent as text; the more-pages check in onResponse multiplies by a literal 10, which matches
	 * this value.
	 */
	private String pagesize="10";		//页面大小
	/**
	 * Counts from 1; pull-up raises it, and a failed or non-success response lowers it again so
	 * the same page can be retried.
	 */
	private int pageindex = 1;	//当前页 
	/**
	 * The value "all" drops the category filter; any other value is sent with layer. It must be
	 * non-null before a fetch, because GetSellerListTask calls equals on it.
	 */
	private String cateID;	//运动分类
	private String cateName;
	private String location;
	/**
	 * Total reported by the server; only a success response updates it.
	 */
	private int totalcount;
	private double longitude;
	private double latitude;
	/**
	 * Taken from the launching intent and sent with both the district and the seller requests.
	 */
	private String cityID;
	/**
	 * "1" when a top-level category is chosen and "2" for a sub-category; it is sent only when
	 * cateID is not "all".
	 */
	private String layer = "1";
	
	private TextView tv_line1,tv_line2;
	/**
	 * Null until a district is picked, and the areaid parameter is left out while it is null.
	 */
	private String areaid;	//区域分类
    /**
     * Cell and title heights, measured once from the first laid-out views in the sport popup and
     * shared by all instances; 0 means not yet measured.
     */
    static int height1;
    static int height_;
    
	/**
	 * The adapter keeps a reference to this same list, so resets clear it in place and never
	 * replace it.
	 */
	private ArrayList<VenuesInfo> VenuesInfoList = new ArrayList<VenuesInfo>();
	/**
	 * Null until the district request succeeds; taps on the area bar do nothing until then.
	 */
	private ArrayList<DistrictInfo> di;
	private ArrayList<CateInfo> CateInfoList;
	/**
	 * Null until GetAllAndSubCateListTask succeeds; the sport bar ignores taps until then.
	 */
	private ArrayList<SportsInfo> SportsInfoList;
	private int indexOfarea;
	private int indexOfcate;
	/**
	 * Dimming overlay, shown while any popup is open and hidden by each dismiss listener.
	 */
	View v_bg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venues);
		// The three extras are read before any request runs, because the requests and the sport
		// bar label read them.
		cityID = getIntent().getStringExtra("cityID");
		cateID = getIntent().getStringExtra("cateID");
		cateName = getIntent().getStringExtra("cateName");
		initLoc();
		GetAreaListByCityIdTask();
		GetAllAndSubCateListTask();
		initView();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the repeating fixes, so the listener no longer triggers fetches once the activity
		// is gone.
		if (mLocClient.isStarted())
			mLocClient.stop();
		super.onDestroy();
	}
	
	/**
	 * Requests GPS-enabled fixes in the bd09ll coordinate type with full addresses; each fix goes
	 * to MyLocationListenner, which acts only while isLoc is true.
	 */
	private void initLoc() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型 ,设置百度地图坐标系
		// A 1000 ms scan span keeps fixes coming, which is what lets a later isLoc reset be picked
		// up.
		option.setScanSpan(1000);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void initView() {
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("场馆");
		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		titlebar_back.setVisibility(View.VISIBLE);
		setBack(null);

		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_sport = (TextView) findViewById(R.id.tv_sport);
		// The bar starts with the category name passed in by the caller.
		tv_sport.setText(getIntent().getStringExtra("cateName"));
		tv_nearby = (TextView) findViewById(R.id.tv_nearby);
		tv_line1 = (TextView) findViewById(R.id.tv_line1);
		tv_line2 = (TextView) findViewById(R.id.tv_line2);

		iv_area = (ImageView) findViewById(R.id.iv_area);
		iv_sport = (ImageView) findViewById(R.id.iv_sport);
		iv_nearby = (ImageView) findViewById(R.id.iv_nearby);

		ll_area = (LinearLayout) findViewById(R.id.ll_area);
		ll_sport = (LinearLayout) findViewById(R.id.ll_sport);
		ll_nearby = (LinearLayout) findViewById(R.id.ll_nearby);

		v_bg = (View) findViewById(R.id.v_bg);
		ll_area.setOnClickListener(this);
		ll_sport.setOnClickListener(this);
		ll_nearby.setOnClickListener(this);

		lv_venues = (PullToRefreshListView) findViewById(R.id.lv_venues);
		// Pull-up stays off until onResponse finds that more pages exist than are loaded.
		lv_venues.setPullLoadEnabled(false);
		// 上拉加载更多
		lv_venues.setScrollLoadEnabled(false);
		mListView = lv_venues.getRefreshableView();
		mListView.setDivider(null);
		/** 上拉加载、下拉刷新接口 */
		lv_venues.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			/** 下拉刷新 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Returns to the first page and empties the list; the adapter is set to null so
				// the next success builds a new one. No request is sent here: the next fix, with
				// isLoc true, sends it.
				pageindex = 1;
				VenuesInfoList.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				adapter = null;
				isLoc = true;
			}

			/** 上拉加载 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Moves to the next page and waits for the next fix; if that request fails, the
				// page number is rolled back.
				pageindex++;
				isLoc = true;
			}
		});
	}
	
	/**
	 * Null means the next successful page calls setVenuesAdapater; otherwise onResponse only
	 * notifies it.
	 */
	BaseAdapter adapter;
	/**
	 * Binds each VenuesInfo to an item_venues row and attaches a click that opens the venue detail
	 * screen; the adapter is placed on mListView.
	 */
	private void setVenuesAdapater() {
		adapter = new CommonAdapter<VenuesInfo>(this, VenuesInfoList,R.layout.item_venues) {
					@Override
					public void convert(ViewHolder helper,final VenuesInfo item) {
						helper.getView(R.id.v_line).setVisibility(View.GONE);
						helper.getView(R.id.v_line1).setVisibility(View.VISIBLE);

						ImageView iv_venues = helper.getView(R.id.iv_venues);
						// The image URL is ApiConfig.baseUrl followed by the photo path, with
						// R.drawable.ditu passed to getOptions.
						imageLoader.displayImage(ApiConfig.baseUrl+ item.getSeller_mainphoto(), iv_venues, VenuesActivity.getOptions(R.drawable.ditu));
						
						TextView tv_venuesname = helper.getView(R.id.tv_venuesname);
						tv_venuesname.setText(item.getSeller_name());
						
						TextView tv_address = helper.getView(R.id.tv_address);
						tv_address.setText("地址：" + item.getSeller_addr());
						// The distance arrives in meters as text and parsing fails if it is not
						// numeric. Below 1000 it shows whole meters: 850.7 gives "850m". Above
						// that it shows kilometers cut, not rounded, to one decimal: 1234.5 gives
						// "1.2345", which becomes "1.2km".
						double d = Double.parseDouble(item.getDistance());
						if (d < 1000) {
							TextView tv_distance = helper.getView(R.id.tv_distance);
					    	tv_distance.setText(((int)d)+"m");
						}else{
							String s = d/1000 +"";
							TextView tv_distance = helper.getView(R.id.tv_distance);
					    	tv_distance.setText(s.substring(0,s.lastIndexOf(".")+2)+"km");
						}
						TextView tv_supportsports = helper.getView(R.id.tv_supportsports);
						String supportsports = "支持运动：";
						// Each name is followed by "，" and the last character is then dropped: two
						// sports give "支持运动：篮球，足球".
						for (int i = 0; i < item.getSeller_cates().size(); i++) {
							supportsports += item.getSeller_cates().get(i).getCate_name()+"，";
						}
						supportsports = supportsports.substring(0, supportsports.length()-1);
						// With no sports, only the colon was stripped, so the bare label is
						// restored here.
						if (supportsports.equals("支持运动")) {
							supportsports = "支持运动：";
						}
						tv_supportsports.setText(supportsports);
						
						helper.getConvertView().setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Passes the current cateName together with the seller id of the
								// tapped row.
								Intent intent = new Intent();
								intent.setClass(VenuesActivity.this, VenuesDetailActivity.class);
								intent.putExtra("cateName", cateName);
								intent.putExtra("sellerid", item.getSeller_id());
								startActivity(intent);
							}
						});
					}
				};
		mListView.setAdapter(adapter);
	}
	
	/**
	 * Opens the district drop-down under the area bar and highlights the bar while it is open. The
	 * list starts with a "全部地区" entry that is built without an ID. The window is sized to the bar
	 * width and built only on the first call; later calls reuse it and the list built from the
	 * first data.
	 */
	protected void showPopup(ArrayList<DistrictInfo> data) {
		tv_line1.setVisibility(View.INVISIBLE);
		ll_area.setBackgroundColor(getResources().getColor(R.color.white));
		tv_area.setTextColor(getResources().getColor(R.color.blue_bg));
		iv_area.setImageResource(R.drawable.wdyd_jt);
		ArrayList<DistrictInfo> d = new ArrayList<DistrictInfo>();
		DistrictInfo di = new DistrictInfo();
		di.setDistrictName("全部地区");
		d.add(di);
		d.addAll(data); 
		View view = LayoutInflater.from(this).inflate(R.layout.popwin_list, null);
		ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
		if (pop == null) {
			lv_list.setAdapter(new CommonAdapter<DistrictInfo>(this, d,
					R.layout.item_checkbox) {
				@Override
				public void convert(ViewHolder helper, final DistrictInfo item) {
					CheckBox view = helper.getView(R.id.cb_content);
					TextView tv_content = helper.getView(R.id.tv_content);
					tv_content.setText(item.getDistrictName());
					tv_content.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Picking the name already shown only closes the popup. Any other pick
							// resets paging and the list, shows the loading dialog, which the
							// request callbacks dismiss, and fetches again.
							if (!tv_area.getText().toString().equals(item.getDistrictName())) {
								tv_area.setText(item.getDistrictName());
								areaid = item.getID();
								getlDialog().show();
								pageindex = 1;
								VenuesInfoList.clear();
								if (adapter != null) adapter.notifyDataSetChanged();
								adapter = null;
								GetSellerListTask();
							}
							pop.dismiss();
						}
					});
				}
			});
			int height;
			// Up to 8 rows wrap their content; longer lists are capped at 920 px and scroll.
			if (d.size()<=8) {
				height = LinearLayout.LayoutParams.WRAP_CONTENT;
			}else{
				height = 920;
			}
			pop = new PopupWindow(view, ll_area.getWidth(), height, false);
			pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans));
			// Together, outside touch and focus let a tap outside or the back key close the
			// window, which runs the dismiss listener below.
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
		}
		if (!pop.isShowing()) {
			pop.showAsDropDown(ll_area, 0, 0);
			v_bg.setVisibility(View.VISIBLE);
		}
		
		// Set on every call; it restores the bar's colors and arrow and hides the overlay.
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				v_bg.setVisibility(View.GONE);
				tv_line1.setVisibility(View.VISIBLE);
				ll_area.setBackgroundColor(getResources().getColor(R.color.touming));
				tv_area.setTextColor(getResources().getColor(R.color.white));
				iv_area.setImageResource(R.drawable.hhw_bs_js_xl);
			}
		});
	}

	/**
	 * Same drop-down pattern as showPopup for a flat CateInfo list, under the sport bar, and it
	 * hides both divider lines. Its first entry, "全部类型" with id "all", removes the category
	 * filter.
	 */
	protected void showPopup1(ArrayList<CateInfo> data) {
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
		View view = LayoutInflater.from(this).inflate(R.layout.popwin_list, null);
		ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
		if (pop1 == null) {
			lv_list.setAdapter(new CommonAdapter<CateInfo>(this, d,
					R.layout.item_checkbox) {
				@Override
				public void convert(ViewHolder helper, final CateInfo item) {
					CheckBox view = helper.getView(R.id.cb_content);
					TextView tv_content = helper.getView(R.id.tv_content);
					tv_content.setText(item.getCate_name());
					tv_content.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!tv_sport.getText().toString().equals(item.getCate_name())) {
								tv_sport.setText(item.getCate_name());
								cateID = item.getCate_id();
								cateName = item.getCate_name();
								getlDialog().show();
								pageindex = 1;
								VenuesInfoList.clear();
								if (adapter != null) adapter.notifyDataSetChanged();
								adapter = null;
								GetSellerListTask();
							}
							pop1.dismiss();
						}
					});
				}
			});
			int height;
			if (d.size()<=8) {
				height = LinearLayout.LayoutParams.WRAP_CONTENT;
			}else{
				height = 920;
			}
			pop1 = new PopupWindow(view, ll_sport.getWidth(), height, false);
			pop1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans));
			pop1.setOutsideTouchable(true);
			pop1.setFocusable(true);
		}
		if (!pop1.isShowing()) {
			pop1.showAsDropDown(ll_sport, 0, 0);
			v_bg.setVisibility(View.VISIBLE);
		}
		
		pop1.setOnDismissListener(new OnDismissListener() {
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
	 * Offers two fixed sort options, so the argument is not read and onClick passes null. The
	 * width is taken from the area bar.
	 */
	protected void showPopup2(ArrayList<CateInfo> data) {
		tv_line2.setVisibility(View.INVISIBLE);
		ll_nearby.setBackgroundColor(getResources().getColor(R.color.white));
		tv_nearby.setTextColor(getResources().getColor(R.color.blue_bg));
		iv_nearby.setImageResource(R.drawable.wdyd_jt);
		ArrayList<String> d = new ArrayList<String>();
		d.add("附近");
		d.add("最新");
		View view = LayoutInflater.from(this).inflate(R.layout.popwin_list, null);
		ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
		if (pop2 == null) {
			lv_list.setAdapter(new CommonAdapter<String>(this, d,
					R.layout.item_checkbox) {
				@Override
				public void convert(ViewHolder helper, final String item) {
					CheckBox view = helper.getView(R.id.cb_content);
					TextView tv_content = helper.getView(R.id.tv_content);
					tv_content.setText(item);
					tv_content.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!tv_nearby.getText().toString().equals(item)) {
								tv_nearby.setText(item);
								// "附近" maps to 101 and "最新" to 102; 101 is also the starting
								// value.
								if (item.equals("附近")) {
									sorttype = "101";
								}else if (item.equals("最新")) {
									sorttype = "102";
								}
								getlDialog().show();
								pageindex = 1;
								VenuesInfoList.clear();
								if (adapter != null) adapter.notifyDataSetChanged();
								adapter = null;
								GetSellerListTask();
							}
							pop2.dismiss();
						}
					});
				}
			});
			pop2 = new PopupWindow(view, ll_area.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, false);
			pop2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans));
			pop2.setOutsideTouchable(true);
			pop2.setFocusable(true);
		}
		if (!pop2.isShowing()) {
			pop2.showAsDropDown(ll_nearby, 0, 0);
			v_bg.setVisibility(View.VISIBLE);
		}
		
		pop2.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				v_bg.setVisibility(View.GONE);
				tv_line2.setVisibility(View.VISIBLE);
				ll_nearby.setBackgroundColor(getResources().getColor(R.color.touming));
				tv_nearby.setTextColor(getResources().getColor(R.color.white));
				iv_nearby.setImageResource(R.drawable.hhw_bs_js_xl);
			}
		});
	}
	
	/**
	 * Turns location fixes into venue fetches, gated by isLoc.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				// A missing fix shows a toast only while a fetch is pending; otherwise it is
				// ignored silently.
				if (isLoc) {
	    				ToastUtils.show("定位失败");
				}
		      return;
		    }else{
		    	if (isLoc) {
		    		// The flag is cleared first, so the next periodic fix does not fetch again.
		    		isLoc = false;
		    		longitude=location.getLongitude();
					latitude=location.getLatitude();
					// The outer field must be named explicitly, because the parameter has the same
					// name.
					VenuesActivity.this.location = location.getAddrStr();
					GetSellerListTask();
					System.out.println(location.getLongitude()+"---"+location.getLatitude()+"---"+location.getAddrStr());
				}
			}
		}
		
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	/**
	 * Fetches the flat category list into CateInfoList; the loading dialog it shows is dismissed
	 * in both callbacks.
	 */
	private void GetAllCateListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<CateInfo>>>() {}.getType();
		String url = ApiConfig.getApiPostUrl("GetAllCateList")
				+ "&token=" + LoginUtil.getToken()
				+ "&resid=" + LoginUtil.getResid()
				;
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true,new ResponseListener<DataResult<ArrayList<CateInfo>>>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				getlDialog().dismiss();
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				}else{
					// The message starts as the HTTP status text and is replaced by " 原因：" plus
					// the error message when there is one; "加载错误！" is used when neither exists.
					// Without a network, a fixed hint is shown instead.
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
			public void onResponse(DataResult<ArrayList<CateInfo>> response) {
				getlDialog().dismiss();
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					// "00" is the success code; any other code shows the server message together
					// with that code.
					if (status.equals("00")) {
						CateInfoList = response.getData();
					} else {
						ToastUtils.show(msg, status);
					}
				}
			}
		});
	}
	/**
	 * Loads the districts of cityID into di, which the area popup needs before it can open.
	 */
	private void GetAreaListByCityIdTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<DistrictInfo>>>() {}.getType();
		String url = ApiConfig.getApiPostUrl("GetAreaListByCityId")
				+ "&token=" + LoginUtil.getToken()
				+ "&resid=" + LoginUtil.getResid()
				+ "&cityid=" + cityID
				;
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true,new ResponseListener<DataResult<ArrayList<DistrictInfo>>>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				getlDialog().dismiss();
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				}else{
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
			public void onResponse(DataResult<ArrayList<DistrictInfo>> response) {
				getlDialog().dismiss();
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					if (status.equals("00")) {
						di = response.getData();
					} else {
						ToastUtils.show(msg, status);
					}
				}
			}
		});
	}
	/**
	 * Builds the seller request from the current filter fields and position. Callers show the
	 * loading dialog; both callbacks dismiss it and end any pull animation.
	 */
	private void GetSellerListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<VenuesInfo>>>() {}.getType();
		String url = ApiConfig.getApiPostUrl("GetSellerList")
				+ "&token=" + LoginUtil.getToken()
				+ "&resid=" + LoginUtil.getResid()
				+ "&cityid=" + cityID
				+ "&userlng=" + longitude
				+ "&userlat=" + latitude
				+ "&sorttype=" + sorttype
				+ "&pageindex=" + pageindex
				+ "&pagesize=" + pagesize
				;
		// A specific category adds both layer and cateid; "all" sends neither.
		if (!cateID.equals("all")) {
			url += "&layer=" + layer;
			url += "&cateid=" + cateID;
		}
		// The district filter is sent only once a district has been chosen.
		if (areaid != null) {
			url += "&areaid=" + areaid;
		}
		VolleyUtil.getObjectApi(url, classtype, true,new ResponseListener<DataResult<ArrayList<VenuesInfo>>>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				getlDialog().dismiss();
				lv_venues.setLastUpdatedLabel(setLastUpdateTime());
				lv_venues.onPullDownRefreshComplete();
				lv_venues.onPullUpRefreshComplete();
				// Rolls back the page that a pull-up added, so that the same page is requested
				// again.
				if (pageindex > 1) pageindex--;
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				}else{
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
			public void onResponse(DataResult<ArrayList<VenuesInfo>> response) {
				lv_venues.setLastUpdatedLabel(setLastUpdateTime());
				lv_venues.onPullDownRefreshComplete();
				lv_venues.onPullUpRefreshComplete();
				getlDialog().dismiss();
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					// The count is parsed only for a success response, where it is numeric.
					if (status.equals("00"))
						totalcount = Integer.parseInt(response.getTotlecount());
					// For example, pageindex 2 with totalcount 25: 20 < 25, so pull-up is enabled;
					// at page 3, 30 ≥ 25 turns it off. A failed response keeps the previous total.
					if (pageindex * 10 < totalcount) {
						lv_venues.setPullLoadEnabled(true);
					}else{
						lv_venues.setPullLoadEnabled(false);
					}
					if (status.equals("00")) {
						VenuesInfoList.addAll(response.getData());
						// After a reset the adapter is null and is rebuilt here; otherwise only
						// the appended rows are announced.
						if (adapter == null) {
							setVenuesAdapater();
						}else{
							adapter.notifyDataSetChanged();
							// When a page brings a single row, the list scrolls to the last item
							// so that row is visible.
							if (response.getData().size()==1) {
								mListView.setSelection(VenuesInfoList.size()-1);
							}
						}
					} else {
						// A non-success code also rolls back a page advance.
						if (pageindex > 1) pageindex--;
						ToastUtils.show(msg, status);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_area:
			if (di!=null) {
				showPopup(di);
			}
			break;
		case R.id.ll_sport:
			// The sport bar opens the two-level popup once the category tree has arrived.
			if (SportsInfoList!=null) {
				showPopup3(SportsInfoList);
			}
			break;
		case R.id.ll_nearby:
			showPopup2(null);
			break;
		// "全部类型" in the sport popup clears the category filter; with cateID "all", no layer or
		// cateid is sent.
		case R.id.tv_all:
			if (!tv_sport.getText().toString().equals("全部类型")) {
				tv_sport.setText("全部类型");
				cateID = "all";
				cateName = "全部类型";
				getlDialog().show();
				pageindex = 1;
				VenuesInfoList.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				adapter = null;
				GetSellerListTask();
			}
			pop3.dismiss();
			break;
		}
	}
	/**
	 * Fetches the category tree into SportsInfoList without a loading dialog; failures only show a
	 * toast.
	 */
	private void GetAllAndSubCateListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<SportsInfo>>>() {}.getType();
		String url = ApiConfig.getApiPostUrl("GetAllAndSubCateList")
				+ "&token=" + LoginUtil.getToken()
				+ "&resid=" + LoginUtil.getResid()
				;
		VolleyUtil.getObjectApi(url, classtype, true,new ResponseListener<DataResult<ArrayList<SportsInfo>>>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				}else{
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
			public void onResponse(DataResult<ArrayList<SportsInfo>> response) {
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					if (status.equals("00")) {
						SportsInfoList = response.getData();
					} else {
						ToastUtils.show(msg, status);
					}
				}
			}
		});
	}

	/**
	 * Opens a full-screen popup listing parent categories, each with a three-column grid of its
	 * sub-categories. The grid starts with "全部", which carries the parent's id. Row heights are
	 * set from cell and title heights measured on first layout.
	 */
	protected void showPopup3(final ArrayList<SportsInfo> data) {
		tv_line1.setVisibility(View.INVISIBLE);
		tv_line2.setVisibility(View.INVISIBLE);
		ll_sport.setBackgroundColor(getResources().getColor(R.color.white));
		tv_sport.setTextColor(getResources().getColor(R.color.blue_bg));
		iv_sport.setImageResource(R.drawable.wdyd_jt);
		View view = LayoutInflater.from(this).inflate(R.layout.popwin_list2, null);
		ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
		TextView tv_all = (TextView) view.findViewById(R.id.tv_all);
		tv_all.setOnClickListener(this);
		if (pop3 == null) {
			lv_list.setAdapter(new CommonAdapter<SportsInfo>(this, data, R.layout.item_sports_parent) {
				@Override
				public void convert(ViewHolder helper, final SportsInfo item) {
					final GridView gv_son = helper.getView(R.id.gv_son);
					final TextView tv_parentname = helper.getView(R.id.tv_parentname);
					final View view = helper.getConvertView();
		    		final String parentname = item.getCate_name();
		    		tv_parentname.setText(item.getCate_name());
		    		final ArrayList<CateInfo_s> d = new ArrayList<CateInfo_s>();
		    		SportsInfo si = new SportsInfo();
		    		// CateInfo_s is an inner class, so a SportsInfo instance is needed to create
		    		// it.
		    		CateInfo_s ci = si.new CateInfo_s();
					ci.setCate_name("全部");
					ci.setCate_id(item.getCate_id());
					d.add(ci);
		    		d.addAll(item.getCatelist());
		    		// 用空白项补齐，使每行三个
		    		int s;
		    		// Pads the grid to full rows of three. For example, "全部" plus 4 children makes
		    		// 5 cells, so s = 3 - 2 = 1 and the grid has 6 cells in 2 rows. Blank cells
		    		// have empty names and ids "0", "1".
		    		if (d.size()%3==0) {
		    			s = 0;
					}else{
						s = 3-d.size()%3;
					}
		    		for (int i = 0; i < s; i++) {
		    			CateInfo_s ci1 = si.new CateInfo_s();
		    			ci1.setCate_name("");
		    			ci1.setCate_id(i+"");
		    			
						d.add(ci1);
					}
					// Once the cell height is known, the row is sized to the rows times the cell
					// height plus the title: height_ 60, height1 40 and 6 cells give 2×60+40 =
					// 160.
					if (height_!=0) {
						AbsListView.LayoutParams lp1 = (AbsListView.LayoutParams) view.getLayoutParams();
						lp1.height = (int) (height_*Math.ceil(d.size()/3.0))+height1;
						view.setLayoutParams(lp1);
						
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gv_son.getLayoutParams();
						lp.height = (int) (height_*Math.ceil(d.size()/3.0));
						gv_son.setLayoutParams(lp);
					}
					gv_son.setAdapter(new CommonAdapter<CateInfo_s>(VenuesActivity.this, d, R.layout.item_sports_son) {
						@Override
						public void convert(final ViewHolder helper, CateInfo_s item) {
							ViewTreeObserver observer = helper.getConvertView().getViewTreeObserver();
							// Runs once per cell view: it records the first measured cell height
							// in the shared static, resizes the grid to match, and then removes
							// itself.
							observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {
									if (height_==0) {
										height_ = helper.getConvertView().getHeight();
									}
									LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gv_son.getLayoutParams();
									lp.height = (int) (height_*Math.ceil(d.size()/3.0));
									gv_son.setLayoutParams(lp);
									helper.getConvertView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
								}
							});
							// Reads 0 if the title has not been laid out yet, in which case a
							// later bind tries again.
							if (height1==0) {
								height1 = tv_parentname.getHeight();
							}
							
							final TextView tv_sonname = helper.getView(R.id.tv_sonname);
							tv_sonname.setText(item.getCate_name());
						}
					});
					gv_son.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							final String name = d.get(position).getCate_name();
							final String _id = d.get(position).getCate_id();
							// Blank padding cells are ignored, and the popup stays open.
							if (!name.equals("")) {
								if (!tv_sport.getText().toString().equals(name)) {
									tv_sport.setText(name);
									cateID = _id;
									cateName = name;
									getlDialog().show();
									pageindex = 1;
									VenuesInfoList.clear();
									if (adapter != null) adapter.notifyDataSetChanged();
									adapter = null;
									// "全部" searches the whole parent category at layer 1 and shows
									// the parent name on the bar; a child searches at layer 2.
									if (name.equals("全部")) {
										layer = "1";
										tv_sport.setText(parentname);
									}else{
										layer = "2";
									}
									GetSellerListTask();
								}
								pop3.dismiss();
							}
						}
					});
				}
			});
			// Fills the screen under the sport bar, unlike the drop-downs sized to a bar.
			pop3 = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
			pop3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans));
			pop3.setOutsideTouchable(true);
			pop3.setFocusable(true);
		}
		if (!pop3.isShowing()) {
			pop3.showAsDropDown(ll_sport, 0, 0);
			v_bg.setVisibility(View.VISIBLE);
		}
		
		pop3.setOnDismissListener(new OnDismissListener() {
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
}
