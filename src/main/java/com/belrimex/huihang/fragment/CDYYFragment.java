/*
 * Shows the venue-booking screen: a pull-to-refresh venue list whose header holds an ad gallery
 * and an eight-cell sports grid. onCreateView starts the location client and fires the category
 * and ad requests. A successful category reply binds the list adapter and then requests the city
 * list, and a successful city reply stores cityID and sets isLoc. The next location callback seen
 * with isLoc set saves the coordinates, clears the flag and requests the first venue page.
 * Pull-down clears the venues and reruns this chain, while pull-up fetches the next page using the
 * shared pageindex, totalcount and VenuesInfoList.
 */
package com.belrimex.huihang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belrimex.application.BaseApplication;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.app.LoginActivity;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.app.SearchActivity;
import com.belrimex.huihang.app.VenuesActivity;
import com.belrimex.huihang.app.VenuesDetailActivity;
import com.belrimex.huihang.app.WebViewActivity;
import com.belrimex.huihang.bean.AdInfo;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.CateInfo;
import com.belrimex.huihang.bean.CityInfo;
import com.belrimex.huihang.bean.VenuesInfo;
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
 * 
 * @类介绍：场地预约
 * 
 */
public class CDYYFragment extends BaseFragment {
	private ListView mListView;
	private LayoutInflater mInflater;
	private View HeaderView;
	private GridView gv_sports;
	private MyGallery gallery_ad;

	private PageIndicatorView view_page;
	private LinearLayout ll_search;
	/**
	 * adapter feeds the sports grid, adapter1 the ad gallery and adapter3 the venue list;
	 * pull-down sets adapter3 back to null.
	 */
	private BaseAdapter adapter, adapter1, adapter3;
	private ImageView iv_ditu;
	private TextView tv_cityName;
	/**
	 * cityID stays null until the city request succeeds, and the search click does nothing while
	 * it is null.
	 */
	private String cityID, location, areaid;
	/**
	 * Holds the first eight categories from the server, matched by position to the name and
	 * resourceid arrays.
	 */
	private ArrayList<CateInfo> CateInfoList;
	private String pageTag;
	/**
	 * name and resourceid are read by grid position, so both must keep eight entries in the same
	 * order; the eighth cell opens the venue list for all types.
	 */
	String name[] = { "足球", "篮球", "网球", "羽毛球", "乒乓球", "健身", "游泳", "更多" };
	int resourceid[] = { R.drawable.cdyy_zq, R.drawable.lq, R.drawable.wq,
			R.drawable.ymq, R.drawable.bpq, R.drawable.js, R.drawable.yy,
			R.drawable.more };
	private ArrayList<VenuesInfo> VenuesInfoList = new ArrayList<VenuesInfo>();
	private PullToRefreshListView lv_venuesOrder;
	private LocationClient mLocClient;
	/**
	 * Total venue count from the last successful venue reply, compared with pageindex times ten to
	 * decide whether pull-up loading stays enabled.
	 */
	private int totalcount;
	private double longitude, latitude;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Set by a successful city reply; the location listener acts only while it is true, so each
	 * city load leads to at most one venue request.
	 */
	private boolean isLoc = false;
	/**
	 * isFirstAdd makes the header and sports grid set up only once; isFirst makes the loading
	 * dialog appear only for the first category request.
	 */
	private boolean isFirstAdd = true, isFirst = true;
	/**
	 * Sent as query values; the load-more test in the venue reply multiplies pageindex by a
	 * literal 10 that matches pagesize.
	 */
	private String sorttype = "101",
			pagesize = "10";

	/**
	 * One-based page number of the venue list, reset to 1 by pull-down.
	 */
	private int pageindex = 1;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container,
			final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_changdiyuyue, null);
		// The header is inflated apart from the list and added to it only once the categories
		// arrive.
		HeaderView = inflater.inflate(R.layout.head_changdiyuyue, null);
		initView(view, HeaderView);
		// Location updates begin here but are ignored until the city reply sets isLoc, so starting
		// before the requests does not trigger an early venue load.
		initLoc();
		initData();
		return view;
	}

	/**
	 * Asks for a GPS-enabled fix with address every 1000 ms in bd09ll coordinates; the client
	 * keeps reporting until onDestroy stops it.
	 */
	private void initLoc() {
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);// 可选，设置发起定位请求的间隔，int类型，单位ms
		option.setAddrType("all");// 可选，设置是否需要地址信息，默认不需要
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void onResume() {
		System.out.println("onResume");
		super.onResume();
	}

	@Override
	public void onStop() {
		System.out.println("onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Stops the client only if it is running, since it is started once in onCreateView.
		if (mLocClient.isStarted()) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	private void initView(View view, View headerView) {
		ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
		ll_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), SearchActivity.class);
				intent.putExtra("cityID", cityID);
				if (cityID != null) {
					startActivity(intent);
				}

			}
		});
		lv_venuesOrder = (PullToRefreshListView) view
				.findViewById(R.id.lv_venuesOrder);
		tv_cityName = (TextView) view.findViewById(R.id.tv_cityName);
		gv_sports = (GridView) headerView.findViewById(R.id.gv_sports);
		gallery_ad = (MyGallery) headerView.findViewById(R.id.gallery_ad);
		view_page = (PageIndicatorView) headerView
				.findViewById(R.id.view_page);
		iv_ditu = (ImageView) headerView.findViewById(R.id.iv_ditu);
		// Loading more stays off until a venue reply shows that further pages exist.
		lv_venuesOrder.setPullLoadEnabled(false);
		lv_venuesOrder.setScrollLoadEnabled(false);
		mListView = lv_venuesOrder.getRefreshableView();
		// Rows are separated by their own v_line view, so the list's divider is removed.
		mListView.setDivider(null);

		lv_venuesOrder
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The list is notified after clearing and before the adapter is dropped,
						// so no stale rows stay visible; venues reload only after the category,
						// city and next location steps complete again.
						pageindex = 1;
						VenuesInfoList.clear();
						if (adapter3 != null) adapter3.notifyDataSetChanged();
						adapter3 = null;
						initData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page is advanced before the request; the venue error callback steps
						// it back.
						pageindex++;
						GetSellerListTask();
					}
				});
	}

	private void initData() {

		GetAllCateListTask();
		GetAdvertListTask();

	}

	/**
	 * Binds the eight categories to the grid; each cell's icon and label come from the local
	 * arrays, and only the ID and name come from the category.
	 */
	private void setSportsAdapater(final ArrayList<CateInfo> data) {
		adapter = new CommonAdapter<CateInfo>(getActivity(), data,
				R.layout.item_cdyy_sports) {

			@Override
			public void convert(
					final com.belrimex.huihang.adapter.ViewHolder helper,
					final CateInfo item) {
				// The first cell is measured once after layout and the grid is made twice that
				// cell's height so two rows show inside the list header; the listener removes
				// itself on its first call.
				if (helper.getPosition() == 0) {

					ViewTreeObserver vto = helper.getConvertView()
							.getViewTreeObserver();
					vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							helper.getConvertView().getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
							LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) gv_sports
									.getLayoutParams();
							lp.height = helper.getConvertView().getHeight() * 2;
							gv_sports.setLayoutParams(lp);
						}
					});
				}

				ImageView iv_sport = (ImageView) helper.getView(R.id.iv_sport);
				TextView tv_sportname = (TextView) helper
						.getView(R.id.tv_sportname);

				iv_sport.setImageResource(resourceid[helper.getPosition()]);
				tv_sportname.setText(name[helper.getPosition()]);
				helper.getConvertView().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										VenuesActivity.class);
								intent.putExtra("cityID", cityID);
								// Cells 0 to 6 open the venue list filtered by that category; the
								// last cell passes "all" with the all-types label.
								if (helper.getPosition() < 7) {
									intent.putExtra(
											"cateID",
											item.getCate_id());
									intent.putExtra("cateName",
											item.getCate_name());
								} else {
									intent.putExtra("cateID",
											"all");
									intent.putExtra("cateName",
											"全部类型");
								}
								startActivity(intent);
							}
						});

			}
		};
		gv_sports.setAdapter(adapter);

	}

	/**
	 * Current gallery position, advanced by one on each run of adScrollTask.
	 */
	int page = 0;
	Runnable adScrollTask;

	private void setADAdapater(final ArrayList<AdInfo> data) {

		// Builds an endless ad gallery from the ad list by mapping every position onto the list
		// with a modulo.
		mInflater = LayoutInflater.from(getActivity());
		adapter1 = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				ViewHolder holder = null;
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.item_cdyy_ad, null);
					holder = new ViewHolder();

					holder.iv_advert = (ImageView) convertView
							.findViewById(R.id.iv_advert);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// 给控件赋值
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.iv_advert
						.getLayoutParams();
				// Each ad image is stretched to the width stored in BaseApplication.w.
				lp.width = BaseApplication.w;
				holder.iv_advert.setLayoutParams(lp);
				// Example: with 3 ads, position 301 gives 301 % 3 = 1, the second ad.
				imageLoader.displayImage(
						ApiConfig.baseUrl + data.get(position % data.size())
								.getAd_photo(), holder.iv_advert,
						BaseActivity.getOptions(R.drawable.ditu));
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
				// A near-unbounded count lets the gallery scroll as if endless in both directions.
				return Integer.MAX_VALUE;
			}
		};
		gallery_ad.setAdapter(adapter1);
		// Starting at size times 100 leaves room to scroll backwards; with 3 ads it starts at 300,
		// whose remainder 0 shows the first ad.
		gallery_ad.setSelection(data.size() * 100);
		page = data.size() * 100;
		// Each run selects the next position and reposts itself 3000 ms later on the gallery.
		adScrollTask = new Runnable() {

			@Override
			public void run() {
				page = page + 1;
				gallery_ad.setSelection(page);
				gallery_ad.postDelayed(this, 3000);
			}
		};
		gallery_ad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery_ad.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {

				// An ad whose link is blank after trimming does nothing when clicked; otherwise
				// its title and link open in WebViewActivity.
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
	 * Builds the venue list adapter over the shared VenuesInfoList, so later replies only add rows
	 * and notify it.
	 */
	private void setVenuesAdapater() {

		adapter3 = new CommonAdapter<VenuesInfo>(getActivity(), VenuesInfoList,
				R.layout.item_venues) {

			@Override
			public void convert(
					final com.belrimex.huihang.adapter.ViewHolder helper,
					final VenuesInfo item) {
				// The last row hides its separator line; every other row shows it, since recycled
				// views may carry either state.
				if (helper.getPosition() == VenuesInfoList.size() - 1) {
					helper.getView(R.id.v_line).setVisibility(View.GONE);
				} else {
					helper.getView(R.id.v_line).setVisibility(View.VISIBLE);
				}
				ImageView iv_venues = (ImageView) helper
						.getView(R.id.iv_venues);
				imageLoader.displayImage(
						ApiConfig.baseUrl + item.getSeller_mainphoto(),
						iv_venues, BaseActivity.getOptions(R.drawable.ditu));
				TextView tv_venuesname = (TextView) helper
						.getView(R.id.tv_venuesname);
				tv_venuesname.setText(item.getSeller_name());

				TextView tv_address = (TextView) helper
						.getView(R.id.tv_address);
				tv_address.setText("地址：" + item.getSeller_addr());
				// The distance is shown as metres below 1000 and as kilometres above, cut after
				// one decimal rather than rounded: 850.7 gives "850m", 2345 gives "2.345" and then
				// "2.3km".
				double distance = Double
						.parseDouble(item.getDistance());
				if (distance < 1000) {
					TextView tv_distance = (TextView) helper
							.getView(R.id.tv_distance);
					tv_distance.setText(((int) (distance)) + "m");
				} else {
					String dis = (distance / 1000) + "";
					TextView tv_distance = (TextView) helper
							.getView(R.id.tv_distance);
					tv_distance
							.setText(dis.substring(0, dis.lastIndexOf(".") + 2)
									+ "km");
				}

				// Each category name is followed by a comma and the last character is dropped: two
				// categories A and B give "支持运动：A，B".
				String sportname = "支持运动：";
				for (int i = 0; i < item.getSeller_cates().size(); i++) {
					sportname += item.getSeller_cates().get(i).getCate_name()
							+ "，";
				}

				sportname = sportname.substring(0, sportname.length() - 1);
				// With no categories the trim removes the colon instead of a comma, so the bare
				// label is restored.
				if (sportname.equals("支持运动")) {
					sportname = "支持运动：";
				}

				TextView tv_supportsports = (TextView) helper
						.getView(R.id.tv_supportsports);
				tv_supportsports.setText(sportname);

				helper.getConvertView().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								// Users who are not logged in go to the login screen with request
								// code 200 instead of the venue details.
								if (!LoginUtil.isLogin()) {
									intent.setClass(getActivity(),
											LoginActivity.class);
									startActivityForResult(intent, 200);
								} else {
									intent.setClass(getActivity(),
											VenuesDetailActivity.class);
									intent.putExtra("sellerid", item.getSeller_id());
									startActivity(intent);
								}
							}
						});

			}
		};
		// The header is added before setAdapter, the order ListView required on older Android
		// versions, and only once so pull-down reloads do not stack headers.
		if (isFirstAdd) {
			setSportsAdapater(CateInfoList);
			mListView.addHeaderView(HeaderView);
			isFirstAdd = false;
		}

		mListView.setAdapter(adapter3);
	}

	/**
	 * Caches the ad image view of each recycled gallery cell.
	 */
	public class ViewHolder {
		public ImageView iv_advert;
	}

	/**
	 * 体育项分类
	 */
	private void GetAllCateListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<CateInfo>>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetAllCateList") + "&token="
				+ LoginUtil.getToken() + "&resid=" + LoginUtil.getResid();
		// The dialog is dismissed later by the venue reply or by a category, city or venue error.
		if (isFirst) {
			getlDialog().show();
			isFirst = false;
		}

		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<CateInfo>>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Replies that arrive after the fragment is detached are dropped, since
						// getString and getActivity need an attached fragment.
						if (!isAdded()) return;
						lv_venuesOrder
								.setLastUpdatedLabel(setLastUpdateTime());
						lv_venuesOrder.onPullDownRefreshComplete();
						lv_venuesOrder.onPullUpRefreshComplete();
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {// 判断网络是否可用
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String error_info = "";
							// The status code text is overwritten when the error also has a
							// message, and the generic text is used only when neither exists.
							if (error != null && error.networkResponse != null) {
								error_info = error.networkResponse.statusCode
										+ "错误！";
							}
							if (error != null && error.getMessage() != null) {
								error_info = " 原因："
										+ error.getMessage().toString().trim();
							}
							if (error_info.equals("")) {
								error_info = "加载错误！";
							}
							ToastUtils.show(error_info);
						}

					}

					@Override
					public void onResponse(DataResult<ArrayList<CateInfo>> response) {
						if (!isAdded()) return;
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								CateInfoList = new ArrayList<CateInfo>();
								// Copies exactly the first eight categories, one for each grid
								// cell.
								for (int i = 0; i < 8; i++) {
									CateInfoList.add(response.getData().get(i));
								}
								// The list adapter is bound here with the still-empty venue list
								// before the city request, so the later venue reply only notifies
								// it.
								setVenuesAdapater();
								GetCityListTask();
							} else {
								ToastUtils.show(msg, status);
							}

						}

					}
				});
	}

	/**
	 * 获取地市信息
	 */
	private void GetCityListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<CityInfo>>>() {
		}.getType();

		String url = ApiConfig.getApiPostUrl("GetCityList") + "&token="
				+ LoginUtil.getToken() + "&resid=" + LoginUtil.getResid();

		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<CityInfo>>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						lv_venuesOrder
								.setLastUpdatedLabel(setLastUpdateTime());
						lv_venuesOrder.onPullDownRefreshComplete();
						lv_venuesOrder.onPullUpRefreshComplete();
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {// 判断网络是否可用
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String error_info = "";
							if (error != null && error.networkResponse != null) {
								error_info = error.networkResponse.statusCode
										+ "错误！";
							}
							if (error != null && error.getMessage() != null) {
								error_info = " 原因："
										+ error.getMessage().toString().trim();
							}
							if (error_info.equals("")) {
								error_info = "加载错误！";
							}
							ToastUtils.show(error_info);
						}

					}

					@Override
					public void onResponse(DataResult<ArrayList<CityInfo>> response) {
						if (!isAdded()) return;
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								ArrayList<CityInfo> citiesInfoList = response
										.getData();
								// The first city in the reply becomes the current city and is
								// shown in the title bar.
								tv_cityName.setText(citiesInfoList.get(0)
										.getCityName());
								cityID = citiesInfoList.get(0).getID();
								// Arms the location listener so its next fix starts the venue
								// request.
								isLoc = true;
								LoginUtil.saveCityID(cityID);
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});

	}

	/**
	 * 场地列表
	 */
	private void GetSellerListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<VenuesInfo>>>() {
		}.getType();
		// The request carries the city, the saved coordinates, the sort type and the page to
		// fetch.
		String url = ApiConfig.getApiPostUrl("GetSellerList") + "&token="
				+ LoginUtil.getToken() + "&resid=" + LoginUtil.getResid()
				+ "&cityid=" + cityID + "&userlng=" + longitude + "&userlat="
				+ latitude + "&sorttype=" + sorttype + "&pageindex="
				+ pageindex + "&pagesize=" + pagesize;
		// The area filter is added only when areaid holds a value.
		if (areaid != null) {
			url += "&areaid=" + areaid;
		}

		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<VenuesInfo>>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						// A failed pull-up returns to the page that last loaded.
						if (pageindex > 1) {
							pageindex--;
						}
						getlDialog().dismiss();
						lv_venuesOrder
								.setLastUpdatedLabel(setLastUpdateTime());
						lv_venuesOrder.onPullDownRefreshComplete();
						lv_venuesOrder.onPullUpRefreshComplete();
						if (!NetworkUtils.isNetworkAvailable()) {// 判断网络是否可用
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String error_info = "";
							if (error != null && error.networkResponse != null) {
								error_info = error.networkResponse.statusCode
										+ "错误！";
							}
							if (error != null && error.getMessage() != null) {
								error_info = " 原因："
										+ error.getMessage().toString().trim();
							}
							if (error_info.equals("")) {
								error_info = "加载错误！";
							}
							ToastUtils.show(error_info);
						}

					}

					@Override
					public void onResponse(DataResult<ArrayList<VenuesInfo>> response) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						lv_venuesOrder
								.setLastUpdatedLabel(setLastUpdateTime());
						lv_venuesOrder.onPullDownRefreshComplete();
						lv_venuesOrder.onPullUpRefreshComplete();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							// The count is parsed only for a success response, where it is numeric.
							if (status.equals("00"))
								totalcount = Integer.parseInt(response
										.getTotlecount());
							// Example: at page 2 with totalcount 25, 20 < 25 keeps pull-up
							// enabled; at page 3, 30 is not below 25, so it is disabled. A failed
							// status leaves the previous totalcount in use.
							if (pageindex * 10 < totalcount) {
								lv_venuesOrder.setPullLoadEnabled(true);
							} else {
								lv_venuesOrder.setPullLoadEnabled(false);
							}
							if (status.equals("00")) {
								// An empty page only shows a toast; the list stays as it was.
								if (response.getData().size() == 0) {
									ToastUtils.show("无数据");
								}
								VenuesInfoList.addAll(response.getData());
								if (adapter3 == null) {
									setVenuesAdapater();
								} else {
									adapter3.notifyDataSetChanged();
									// When a page brings exactly one row, the list jumps to that
									// last row.
									if (response.getData().size() == 1) {
										mListView
												.setSelection(VenuesInfoList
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

	/**
	 * Requests the ad list; ads present hide the iv_ditu placeholder and fill the gallery, while
	 * an empty or null list shows the placeholder.
	 */
	private void GetAdvertListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<AdInfo>>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetAdvertList") + "&token="
				+ LoginUtil.getToken() + "&resid=" + LoginUtil.getResid();

		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<AdInfo>>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Unlike the other error callbacks, this one leaves the loading dialog as
						// it is.
						if (!isAdded()) return;
						lv_venuesOrder
								.setLastUpdatedLabel(setLastUpdateTime());
						lv_venuesOrder.onPullDownRefreshComplete();
						lv_venuesOrder.onPullUpRefreshComplete();
						if (!NetworkUtils.isNetworkAvailable()) {// 判断网络是否可用
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String error_info = "";
							if (error != null && error.networkResponse != null) {
								error_info = error.networkResponse.statusCode
										+ "错误！";
							}
							if (error != null && error.getMessage() != null) {
								error_info = " 原因："
										+ error.getMessage().toString().trim();
							}
							if (error_info.equals("")) {
								error_info = "加载错误！";
							}
							ToastUtils.show(error_info);
						}

					}

					@Override
					public void onResponse(DataResult<ArrayList<AdInfo>> response) {
						if (!isAdded()) return;
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								if (response.getData() != null
										&& response.getData().size() > 0) {

									iv_ditu.setVisibility(View.GONE);
									setADAdapater(response.getData());
								} else {
									iv_ditu.setVisibility(View.VISIBLE);
								}
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});

	}

	/**
	 * 定位监听，取得城市后的首次定位加载场地列表
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix shows a toast only while a venue load is waiting; isLoc stays set, so the
			// next fix retries.
			if (location == null) {
				if (isLoc) {
					ToastUtils.show("定位失败");
				}
				return;
			}
			if (isLoc) {
				// The flag is cleared before the request so the fixes that keep arriving every
				// second do not repeat it.
				isLoc = false;
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				GetSellerListTask();
				System.out.println(location.getLongitude() + "---"
						+ location.getLatitude() + "---"
						+ location.getAddrStr());
			}

		}

		/**
		 * Points of interest are not used, so this callback does nothing.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
