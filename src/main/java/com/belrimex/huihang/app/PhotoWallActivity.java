/*
 * Shows a paged, three-column staggered grid of photos for one activity id, with an endless ad
 * carousel above it, two sort dropdowns, like buttons and a photo upload flow. GetPhotoListTask
 * builds its request from sorttype, pagesize, pageindex and the login state, then appends to or
 * replaces mPhotoWall, which WallAdapter renders. The scroll listener, onRefresh, onResume and the
 * sort popups move pageindex and refetch. Uploads start from a gallery pick or camera capture in
 * onActivityResult; ComImg compresses the image on a worker thread and hands the path back through
 * a Handler. The file is then Base64-encoded and posted to UpLoadFile, and the server path that
 * comes back is posted to UserPhotoShowUpload. Likes go through UserPhotoShowZanTask, which
 * patches the liked item in place and rebinds only that row.
 */
package com.belrimex.huihang.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseApplication;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.handle.MStaggeredGridLayoutManager;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.bean.AdInfo;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.IDInfo;
import com.belrimex.huihang.bean.PhotoWall;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.MyGallery;
import com.belrimex.ui.PageIndicatorView;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.FileUtils;
import com.belrimex.util.ImageUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PhotoWallActivity extends BaseActivity implements
		OnRefreshListener, OnClickListener {

	/**
	 * Ten precomputed tile heights. onBindViewHolder picks one with position % length, so
	 * neighbouring tiles get different heights; length must not exceed this list's size.
	 */
	ArrayList<Integer> Height = new ArrayList<Integer>();

	/**
	 * Options for the first dropdown, which sorts by time. Only the entry whose flag is true is
	 * drawn with a check mark.
	 */
	ArrayList<ZPXTime> time = new ArrayList<ZPXTime>();

	/**
	 * Options for the second dropdown. Both start unchecked because the default sorttype belongs
	 * to the first dropdown.
	 */
	ArrayList<DZNum> num = new ArrayList<DZNum>();

	/**
	 * Sent as the sorttype query parameter. The time options set "100" or "101", and the num
	 * options set "102" or "103".
	 */
	private String sorttype = "100";
	/**
	 * Kept as a string because it is concatenated into the URL. onResume enlarges it for one
	 * combined reload, and GetPhotoListTask sets it back to "20" once that reload succeeds.
	 */
	private String pagesize = "20";

	/**
	 * One-based page number. The scroll listener increments it, an error response decrements it
	 * (never below 1), and refresh or a sort change resets it to 1.
	 */
	private int pageindex = 1;
	/**
	 * Backing list for WallAdapter. It is also handed to the image dialog, and a like success
	 * mutates its entries in place.
	 */
	ArrayList<PhotoWall> mPhotoWall = new ArrayList<PhotoWall>();
	ArrayList<PhotoWall> mPhotoWall_ = new ArrayList<PhotoWall>();

	/**
	 * Modulus for Height lookups, equal to the ten entries added in initView.
	 */
	int length = 10;

	SwipeRefreshLayout swipe_refresh;
	RecyclerView recyclerview;
	RecyclerView.Adapter adapter;

	/**
	 * One-shot flag. It is set after a like succeeds, and the next onBindViewHolder skips the
	 * image reload and clears it.
	 */
	public boolean isDianZan;

	private LinearLayout ll_area;
	private LinearLayout ll_sport;
	private LinearLayout ll_nearby;
	private LinearLayout ll_search;

	private TextView tv_area;
	private TextView tv_sport;
	private TextView tv_nearby;

	private TextView tv_line1;
	private TextView tv_line2;

	private ImageView iv_area;
	private ImageView iv_sport;
	private ImageView iv_nearby;
	private ImageView iv_ditu;

	private ImageView iv_right;

	private EditText et_tel;

	/**
	 * Dropdown for the time sort. It is built once on first use and reused afterwards, as are pop1
	 * and pop2.
	 */
	private PopupWindow pop;
	private PopupWindow pop1;
	private PopupWindow pop2;

	/**
	 * Dim overlay shown while pop or pop1 is open and hidden again in their dismiss listeners.
	 */
	View v_bg;

	/**
	 * Activity id from the launching intent. It goes into the list and like requests and is passed
	 * on to the detail and search screens.
	 */
	String id;
	StaggeredGridLayoutManager sglm;
	MStaggeredGridLayoutManager msglm;
	BaseAdapter adt;
	BaseAdapter adt1;
	/**
	 * Total count reported by the last successful list response. The scroll listener compares it
	 * with pageindex * pagesize.
	 */
	private int totalcount;

	/**
	 * Crop output file chosen by photoClip(Uri) through saveImg(null) and read back when
	 * PHOTO_CLIP returns.
	 */
	String path;

	Uri uri2;

	Bitmap bitmap;

	/**
	 * Last visible position in each of the three columns, refreshed on every scroll event.
	 */
	int[] lastVisibleItem;

	private final static int PHOTO_CLIP = 2;

	/**
	 * Directory for crop outputs under external storage. It ends with a separator so a file name
	 * can be appended directly.
	 */
	public static String CACHE_SAVE_IMG_PATH = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "示例应用"
			+ File.separator + "Imgs_clip" + File.separator;

	protected final int PICTYPE_LIB = 20;
	protected final int PICTYPE_CAMERA = 30;


	/**
	 * Static, so each saveImg call overwrites it for every instance.
	 */
	private static String protraitPath;

	private String p;

	/**
	 * Path of the compressed image most recently handed back by ComImg's worker thread.
	 */
	String compPath;

	/**
	 * Runs after onActivityResult, so flags set there are already visible here. The search
	 * screen's flag takes priority over a login or upload change.
	 */
	@Override
	protected void onResume() {
		if(PhotoWallActivitySearch.isOnceMoreDianzan){
			mPhotoWall.clear();
			if (adapter != null)
				adapter.notifyDataSetChanged();
			// Reloads every page loaded so far in one request. GetPhotoListTask sends pageindex=1
			// while the flag is set. For example, pageindex 3 with "20" gives "60", and pageindex
			// itself stays 3 so later paging continues from page 4.
			pagesize=pageindex*Integer.parseInt(pagesize)+"";
			GetPhotoListTask();
		}else if (LoginUtil.getIsA() || isUploadActivityPhoto) {
			pageindex = 1;
			mPhotoWall.clear();
			if (adapter != null)
				adapter.notifyDataSetChanged();
			GetPhotoListTask();
			// Cleared so the next resume does not refetch again.
			isUploadActivityPhoto = false;
		}
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photowall);
		id = getIntent().getStringExtra("id");
		// The first time option starts checked to match the default sorttype "100".
		time.add(new ZPXTime(true, "时间最近"));
		time.add(new ZPXTime(false, "时间最早"));
		num.add(new DZNum(false, "从高到低"));
		num.add(new DZNum(false, "从低到高"));
		initView();
		setImmerseLayout(findViewById(R.id.my_scroll_view));
		// Every success and error callback of both list requests dismisses this dialog.
		getlDialog().show();
		GetActiveAndAdvertListTask();
	}

	private MyGallery gallery_ad;
	private PageIndicatorView view_page;
	private LayoutInflater mInflater;
	BaseAdapter adapter1;
	ArrayList<AdInfo> ad;
	private int size;

	private void initView() {
		gallery_ad = (MyGallery) findViewById(R.id.gallery_ad);
		gallery_ad.setFocusable(true);
		view_page = (PageIndicatorView) findViewById(R.id.view_page);
		gallery_ad
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// size is set in setADAdapater. The modulo maps the carousel's endless
						// position to an indicator page; with size 3, position 300 gives page 0.
						view_page.setCurrentPage(position % size);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		et_tel = (EditText) findViewById(R.id.et_tel);

		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_sport = (TextView) findViewById(R.id.tv_sport);
		tv_nearby = (TextView) findViewById(R.id.tv_nearby);

		tv_line1 = (TextView) findViewById(R.id.tv_line1);
		tv_line2 = (TextView) findViewById(R.id.tv_line2);

		iv_area = (ImageView) findViewById(R.id.iv_area);
		iv_sport = (ImageView) findViewById(R.id.iv_sport);
		iv_nearby = (ImageView) findViewById(R.id.iv_nearby);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_ditu = (ImageView) findViewById(R.id.iv_ditu);

		ll_area = (LinearLayout) findViewById(R.id.ll_area);
		ll_sport = (LinearLayout) findViewById(R.id.ll_sport);
		ll_nearby = (LinearLayout) findViewById(R.id.ll_nearby);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);

		v_bg = findViewById(R.id.v_bg);
		ll_area.setOnClickListener(this);
		ll_sport.setOnClickListener(this);
		ll_nearby.setOnClickListener(this);
		ll_search.setOnClickListener(this);

		iv_right.setOnClickListener(this);

		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.tv_apply).setOnClickListener(this);

		iv_right.setVisibility(View.GONE);

		swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

		// Varying tile heights for the staggered grid, scaled to screen width
		float c = 2 * (1.0f * BaseApplication.w / 1080);
		// For example, a screen 1080px wide gives c = 2, so the first height is 400px; at 720px c
		// is about 1.33 and the first height is 266px.
		Height.add((int) (200 * c));
		Height.add((int) (284 * c));
		Height.add((int) (250 * c));
		Height.add((int) (300 * c));
		Height.add((int) (233 * c));
		Height.add((int) (273 * c));
		Height.add((int) (290 * c));
		Height.add((int) (267 * c));
		Height.add((int) (300 * c));
		Height.add((int) (260 * c));

		swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		// Pushes the refresh spinner's end position 24dp down from the top.
		swipe_refresh.setProgressViewOffset(false, 0, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
						.getDisplayMetrics()));
		swipe_refresh.setOnRefreshListener(this);
		recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

		// The -9 horizontal padding offsets the 9px left and right item decoration, so the outer
		// columns sit flush with the layout edges.
		swipe_refresh.setPadding(-9, 0, -9, 0);
		// With no item animator, notifyItemChanged after a like redraws the row in place without a
		// crossfade.
		recyclerview.setItemAnimator(null);
		msglm = new MStaggeredGridLayoutManager(3,
				StaggeredGridLayoutManager.VERTICAL);
		recyclerview.setLayoutManager(msglm);
		// Requests page 1 before the adapter exists. The adapter is created on the first non-empty
		// response.
		GetPhotoListTask();

		recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view,
					RecyclerView parent, RecyclerView.State state) {
				// Each tile has 9px on both sides, so adjacent columns are 18px apart, matching
				// the 18px bottom gap.
				outRect.left = 9;
				outRect.bottom = 18;
				outRect.right = 9;
			}
		});

		recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Passing null makes the layout manager allocate an array with one entry per
				// column.
				lastVisibleItem = msglm.findLastVisibleItemPositions(null);
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				// Load the next page once the last item is visible and scrolling stops
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (lastVisibleItem == null)
						return;
					// After sorting, the last element is the furthest position across all columns;
					// for example [14, 12, 13] becomes [12, 13, 14].
					Arrays.sort(lastVisibleItem);
					// The furthest visible position plus one equals the item count only at the
					// very bottom; for example 19 + 1 == 20.
					if (lastVisibleItem[lastVisibleItem.length - 1] + 1 == adapter
							.getItemCount()) {
						// With pagesize 20 and totalcount 45, pages 2 and 3 are fetched (20 < 45,
						// 40 < 45). At page 3, 60 < 45 fails and paging stops.
						if (pageindex * Integer.parseInt(pagesize) < totalcount) {
							pageindex++;
							GetPhotoListTask();
						} else {
							System.out.println("数据不够，不刷新");
						}
					}
				}
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Hides the swipe spinner at once instead of waiting for the response.
		swipe_refresh.setRefreshing(false);
		// With pageindex 1 the response replaces the list and scrolls to the top. The ad request
		// also rebuilds the carousel adapter.
		pageindex = 1;
		GetPhotoListTask();
		GetActiveAndAdvertListTask();
	}

	private void GetPhotoListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<PhotoWall>>>() {
		}.getType();

		String url = ApiConfig.getApiPostUrl("GetActivePhotoList") + "&id="
				+ id + "&sorttype=" + sorttype + "&pagesize=" + pagesize;

		// Token and resid are appended only when a user is logged in.
		if (LoginUtil.isLogin()) {
			url += "&token=" + LoginUtil.getToken() + "&resid="
					+ LoginUtil.getResid();
		}

		// Set by the search screen and consumed here together with the enlarged pagesize from
		// onResume.
		if (PhotoWallActivitySearch.isOnceMoreDianzan) {
			url += "&pageindex=1";
		} else {
			url += "&pageindex=" + pageindex;
		}
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<PhotoWall>>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Undoes the scroll listener's increment so the next scroll to the bottom
						// retries the same page.
						if (pageindex > 1) pageindex--;
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
						} else {
							// The status-code text is replaced by the exception message when both
							// are present, and a generic text is used when neither exists.
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg = error.networkResponse.statusCode + "错误！";
							}
							if (error != null && error.getMessage() != null) {
								msg = " 原因：" + error.getMessage().toString().trim();
							}

							if (msg.equals(""))
								msg = "加载错误！";
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(
							DataResult<ArrayList<PhotoWall>> response) {
						getlDialog().dismiss();
						if (response != null) {
							// "00" is treated as success; any other code is shown to the user with
							// the server message.
							String status = response.getRescode();
							String msg = response.getMsg();
							// totalcount is taken from every success response. The scroll listener
							// uses it to decide whether another page exists.
							if (status.equals("00"))
								totalcount = Integer.parseInt(response
										.getTotlecount());
							if (status.equals("00")) {
								// An empty page leaves the list and adapter untouched.
								if (response.getData().size() != 0) {
									// Later pages are appended, while page 1 ends up holding only
									// this response.
									mPhotoWall.addAll(response.getData());
									if (pageindex == 1) {
										mPhotoWall.clear();
										mPhotoWall.addAll(response.getData());
									}
									// The adapter is created lazily, which is why other code
									// null-checks it before notifying.
									if (adapter == null) {
										adapter = new WallAdapter();
										recyclerview.setAdapter(adapter);
									} else {
										// All rows are rebound, so appended or removed rows are
										// reflected in the item count.
										adapter.notifyDataSetChanged();
										// After the combined reload, pagesize goes back to "20"
										// while pageindex is unchanged. For example, pageindex 3
										// then pages on to 4 with 3 * 20 < totalcount.
										if (PhotoWallActivitySearch.isOnceMoreDianzan) {
											PhotoWallActivitySearch.isOnceMoreDianzan = false;
											pagesize = "20";
										} else {
											// A fresh first page scrolls back to the top, while
											// appended pages keep the scroll position.
											if (pageindex == 1)
												recyclerview
														.smoothScrollToPosition(0);
										}
									}
								}
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}

	private void setADAdapater(final ArrayList<AdInfo> data) {
		// Callers pass only non-empty lists, so the modulo divisions here and in the indicator
		// listener never divide by zero.
		size = data.size();
		mInflater = LayoutInflater.from(PhotoWallActivity.this);
		// Endless carousel: positions wrap around the ad list
		adapter1 = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new view is inflated for every position instead of reusing convertView.
				View view = mInflater.inflate(R.layout.item_cdyy_ad, null);
				ImageView iv_advert = (ImageView) view
						.findViewById(R.id.iv_advert);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_advert.getLayoutParams();
				// Each ad image is stretched to the full screen width.
				lp.width = BaseApplication.w;
				iv_advert.setLayoutParams(lp);
				imageLoader.displayImage(ApiConfig.baseUrl
						+ data.get(position % data.size()).getAd_photo(),
						iv_advert, getOptions(R.drawable.ditu));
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
				// A huge count makes the gallery effectively endless, and positions wrap onto the
				// ad list with modulo.
				return Integer.MAX_VALUE;
			}
		};
		gallery_ad.setAdapter(adapter1);
		// Starting at size * 100 lets the user swipe both ways. That position is a multiple of
		// size, so it shows ad 0; with four ads it starts at 400.
		gallery_ad.setSelection(data.size() * 100);
		view_page.setTotalPage(data.size());
		view_page.setCurrentPage(0);

		gallery_ad.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An ad whose link is blank after trimming ignores the tap; otherwise the ad's
				// title and link are passed to the web view screen.
				String url = data.get(position % data.size()).getAd_linkurl();
				if (!url.trim().equals("")) {
					Intent intent = new Intent();
					intent.setClass(PhotoWallActivity.this,
							WebViewActivity.class);
					intent.putExtra("name", data.get(position % data.size())
							.getAd_title());
					intent.putExtra("url", url);
					startActivity(intent);
				}
			}
		});
	}

	private void GetActiveAndAdvertListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<AdInfo>>>() {
		}.getType();

		// Always asks for adtype 2.
		String url = ApiConfig.getApiPostUrl("GetAdvertList") + "&adtype=2";
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<AdInfo>>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg = error.networkResponse.statusCode + "错误！";
							}
							if (error != null && error.getMessage() != null) {
								msg = " 原因：" + error.getMessage().toString().trim();
							}

							if (msg.equals(""))
								msg = "加载错误！";
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(
							DataResult<ArrayList<AdInfo>> response) {
						getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								ad = response.getData();
								// A non-empty list hides the placeholder image and builds the
								// carousel, while an empty or null list shows the placeholder.
								if (ad != null && ad.size() > 0) {
									iv_ditu.setVisibility(View.GONE);
									setADAdapater(ad);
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
	 * Highlights the time header and builds the dropdown on the first call only. The view inflated
	 * on later calls is not shown, and the data argument is not read.
	 */
	protected void showPopup(ArrayList<String> data) {
		tv_area.setTextColor(getResources().getColor(R.color.blue_bg));
		iv_area.setImageResource(R.drawable.zpx_sl);
		View view = LayoutInflater.from(PhotoWallActivity.this).inflate(
				R.layout.popwin_list, null);
		if (pop == null) {
			ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
			view.findViewById(R.id.iv_bottom).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_line_1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_line_2).setVisibility(View.VISIBLE);
			adt = new CommonAdapter<ZPXTime>(PhotoWallActivity.this, time,
					R.layout.item_checkbox2) {

				@Override
				public void convert(ViewHolder helper, final ZPXTime item) {
					CheckBox cb_content = (CheckBox) helper.getView(R.id.cb_content);
					TextView tv_content = (TextView) helper.getView(R.id.tv_content);
					cb_content.setButtonDrawable(R.drawable.zpx_dg);
					if (item.isChecked()) {
						cb_content.setVisibility(View.VISIBLE);
						tv_content.setTextColor(getResources().getColor(
								R.color.blue_1));
					} else {
						cb_content.setVisibility(View.INVISIBLE);
						tv_content.setTextColor(getResources().getColor(
								R.color.gray_2));
					}
					tv_content.setText(item.getName());
					helper.getView(R.id.ll).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (!tv_area.getText().toString()
											.equals(item)) {
										// Single selection: only the option whose name matches the
										// tapped item stays checked.
										for (int i = 0; i < time.size(); i++) {
											if (time.get(i).getName()
													.equals(item.getName())) {
												time.get(i).setChecked(true);
											} else {
												time.get(i).setChecked(false);
											}
										}
										adt.notifyDataSetChanged();

										// Unchecks the other dropdown's options so only one sort
										// across both menus shows as active.
										for (DZNum mDZNum : num) {
											mDZNum.setChecked(false);
										}

										if (adt1 != null)
											adt1.notifyDataSetChanged();
										// The first time option maps to "100" and the other to
										// "101".
										if (item.getName().equals("时间最近")) {
											sorttype = "100";
										} else {
											sorttype = "101";
										}
										// Resets paging and empties the grid so the page-1
										// response replaces it.
										pageindex = 1;
										mPhotoWall.clear();
										if (adapter != null)
											adapter.notifyDataSetChanged();
										GetPhotoListTask();
									}
									// Dismissing runs the listener below, which restores the
									// header style and hides the overlay.
									pop.dismiss();
								}
							});
				}
			};

			lv_list.setAdapter(adt);

			pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			pop.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_trans));
			// A background drawable plus outside-touchable and focusable lets a tap outside close
			// the popup.
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
		}

		// Guards against showing an already visible popup a second time.
		if (!pop.isShowing()) {
			pop.showAsDropDown(ll_area, 0, 0);
			v_bg.setVisibility(View.VISIBLE);
		}

		pop.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss() {
						v_bg.setVisibility(View.GONE);
						tv_area.setTextColor(getResources().getColor(
								R.color.black1));
						iv_area.setImageResource(R.drawable.zpx_xl);
					}
				});
	}

	/**
	 * Same flow as showPopup for the second dropdown; it unchecks the time options, and its first
	 * option maps to "102" while the other maps to "103".
	 */
	protected void showPopup1(ArrayList<String> data) {
		tv_sport.setTextColor(getResources().getColor(R.color.blue_bg));
		iv_sport.setImageResource(R.drawable.zpx_sl);
		View view = LayoutInflater.from(PhotoWallActivity.this).inflate(
				R.layout.popwin_list, null);
		if (pop1 == null) {
			ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
			view.findViewById(R.id.iv_bottom).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_line_1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_line_2).setVisibility(View.VISIBLE);
			adt1 = new CommonAdapter<DZNum>(PhotoWallActivity.this, num,
					R.layout.item_checkbox2) {

				@Override
				public void convert(ViewHolder helper, final DZNum item) {
					CheckBox cb_content = (CheckBox) helper.getView(R.id.cb_content);
					TextView tv_content = (TextView) helper.getView(R.id.tv_content);
					cb_content.setButtonDrawable(R.drawable.zpx_dg);
					if (item.isChecked()) {
						cb_content.setVisibility(View.VISIBLE);
						tv_content.setTextColor(getResources().getColor(
								R.color.blue_1));
					} else {
						cb_content.setVisibility(View.INVISIBLE);
						tv_content.setTextColor(getResources().getColor(
								R.color.gray_2));
					}
					tv_content.setText(item.getName());
					helper.getView(R.id.ll).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (!tv_sport.getText().toString()
											.equals(item)) {
										for (int i = 0; i < num.size(); i++) {
											if (num.get(i).getName()
													.equals(item.getName())) {
												num.get(i).setChecked(true);
											} else {
												num.get(i).setChecked(false);
											}
										}
										adt1.notifyDataSetChanged();

										for (ZPXTime mDZNum : time) {
											mDZNum.setChecked(false);
										}

										if (adt != null)
											adt.notifyDataSetChanged();
										if (item.getName().equals("从高到低")) {
											sorttype = "102";
										} else {
											sorttype = "103";
										}
										pageindex = 1;
										mPhotoWall.clear();
										if (adapter != null)
											adapter.notifyDataSetChanged();
										GetPhotoListTask();
									}
									pop1.dismiss();
								}
							});
				}
			};
			lv_list.setAdapter(adt1);

			pop1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			pop1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_trans));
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

						tv_sport.setTextColor(getResources().getColor(
								R.color.black1));
						iv_sport.setImageResource(R.drawable.zpx_xl);
					}
				});
	}

	/**
	 * Bottom sheet for choosing a photo source. Its three buttons are routed to this activity's
	 * onClick, which dismisses the sheet before acting.
	 */
	protected void showPopup() {
		View view = LayoutInflater.from(PhotoWallActivity.this).inflate(
				R.layout.popwin_photo, null);
		Button button1 = (Button) view.findViewById(R.id.button1);
		Button button2 = (Button) view.findViewById(R.id.button2);
		Button button3 = (Button) view.findViewById(R.id.button3);
		if (pop2 == null) {

			pop2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			pop2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_trans));
			pop2.setOutsideTouchable(true);
			pop2.setFocusable(true);
		}

		if (!pop2.isShowing()) {
			pop2.showAtLocation((View) findViewById(R.id.my_scroll_view),
					Gravity.BOTTOM, 0, 0);
			// Dims the whole window to 70% opacity while the sheet is open, and the dismiss
			// listener restores full opacity.
			backgroundAlpha(0.7f);
		}
		pop2.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss() {
						backgroundAlpha(1f);
					}
				});

		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
	}

	/**
	 * Dispatches on view id for the header buttons, the dropdown headers and the photo-source
	 * buttons.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_apply:
			intent.setClass(PhotoWallActivity.this, ActivityDetailActivity.class);
			intent.putExtra("id", id);
			// Request code 200; onActivityResult reacts to result code 200, not to this request
			// code.
			startActivityForResult(intent, 200);
			break;
		case R.id.iv_right:
			showPopup();
			break;
		case R.id.ll_area:
			showPopup(null);
			break;
		case R.id.ll_sport:
			showPopup1(null);
			break;
		case R.id.ll_search:
			intent.setClass(PhotoWallActivity.this, PhotoWallActivitySearch.class);
			intent.putExtra("id", id);
			// The search screen receives the activity id and index 1.
			intent.putExtra("index", 1);
			startActivity(intent);
			break;
		case R.id.button1:
			pop2.dismiss();
			goToCamera();
			break;
		case R.id.button2:
			pop2.dismiss();
			goToPhoto();
			break;
		case R.id.button3:
			pop2.dismiss();
			break;
		}
	}

	@Override
	public void backgroundAlpha(float bgAlpha) {
		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.alpha = bgAlpha;
		w.setAttributes(lp);
	}

	/**
	 * The result arrives in onActivityResult under PICTYPE_LIB.
	 */
	private void goToPhoto() {

		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, PICTYPE_LIB);
	}

	/**
	 * Creates the app folder first so the camera app can write its output there. The fixed file
	 * name is overwritten on every capture and read back under PICTYPE_CAMERA.
	 */
	protected void goToCamera() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		new File(Environment.getExternalStorageDirectory() + File.separator + "示例应用").mkdirs();
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory() + File.separator + "示例应用",
						"phtotwall.jpg")));
		startActivityForResult(intent, PICTYPE_CAMERA);
	}

	/**
	 * Asks the system crop activity for a square 200x200 JPEG written to a new file, rather than
	 * returned inline. If saveImg throws, path keeps its earlier value.
	 */
	private void photoClip(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		try {
			path = saveImg(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, PHOTO_CLIP);
	}

	/**
	 * Skips cropping and goes straight to compression and upload.
	 */
	private void photoClip(String path) {
		ComImg(path);
	}

	boolean isUploadActivityPhoto;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri uri = null;
		// A returning screen that sets result code 200 marks an upload or login change, and the
		// next onResume reloads page 1.
		if (resultCode == 200) {
			if (resultCode == 200) {
				isUploadActivityPhoto = true;
			}
		}
		if (resultCode == RESULT_OK) {
			if (requestCode == PICTYPE_LIB) {
				if (data != null) {
					try {
						uri = data.getData();
						String picPathString = ImageUtils.getAbsoluteImagePath(
								this, uri);
						uri2 = Uri.fromFile(new File(picPathString));

						// A path that still contains "content:" could not be resolved to a file,
						// so the user is asked to pick from the local gallery.
						if (picPathString.contains("content:")) {
							ToastUtils.show(this, "未知图片路径，请选择本地图库");
						} else {
							photoClip(picPathString);
						}
					} catch (Exception e) {
					}
				}
			} else if (requestCode == PICTYPE_CAMERA) {
				try {
					File file = new File(Environment
							.getExternalStorageDirectory()
							+ File.separator
							+ "示例应用"
							+ File.separator + "phtotwall.jpg");
					// Proceeds only if the camera actually wrote the fixed capture file.
					if (file.exists())
						photoClip(file.getAbsolutePath());
				} catch (Exception e) {
				}
			} else if (requestCode == PHOTO_CLIP) {
				try {
					ComImg(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The file name is a timestamp to the second, so two calls within the same second yield the
	 * same path. With a null image, only the directory is ensured and the path is returned without
	 * writing anything.
	 */
	public static String saveImg(Bitmap image) throws Exception {
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String cropFileName = "osc_crop_" + timeStamp + ".jpg";
		protraitPath = CACHE_SAVE_IMG_PATH + cropFileName;
		File dirFile = new File(CACHE_SAVE_IMG_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		String path = "";
		if (image != null) {
			File mediaFile = new File(protraitPath);
			if (mediaFile.exists()) {
				mediaFile.delete();
			}
			mediaFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(mediaFile);
			// The bitmap is written as PNG even though the name ends in .jpg; the quality argument
			// has no effect for PNG.
			image.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			path = mediaFile.getPath();
		} else {
			path = protraitPath;
		}
		return path;
	}

	void ComImg(final String picPathString) {

		// Compresses the image off the UI thread, then uploads it as Base64
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				String path = (String) message.obj;
				if (path.equals(""))
					ToastUtils.show("压缩图片失败，请重新选择图片！");
				else {
					compPath = path;
					try {
						String str = encodeBase64File(compPath);
						UpLoadFileTask(str);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		new Thread(new Runnable() {
			public void run() {
				// Defaults to an empty path, which the handler treats as a failure when
				// compression throws or returns null.
				Message message = handler.obtainMessage(0, "");
				try {
					File file = FileUtils.compressImg(
							new File(picPathString), 0);
					if (file != null)
						message = handler.obtainMessage(0,
								file.getAbsolutePath());
				} catch (IOException e) {
					message = handler.obtainMessage(0, "");
				}
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Reads the whole file into one buffer sized by its length and encodes it with Base64.DEFAULT,
	 * which inserts line breaks into the output.
	 */
	public static String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		FileInputStream inputFile = new FileInputStream(file);
		byte[] buffer = new byte[(int) file.length()];
		inputFile.read(buffer);
		inputFile.close();
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}

	/**
	 * First step of the upload: the Base64 string is posted as photostr with the login token and
	 * resid. On success, the server path that comes back is passed to UserPhotoShowUploadTask.
	 */
	private void UpLoadFileTask(String str) {
		Type classtype = new TypeToken<DataResult<IDInfo>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("photostr", str);
		String url = ApiConfig.getApiPostUrl("UpLoadFile");
		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<IDInfo>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg = error.networkResponse.statusCode + "错误！";
							}
							if (error != null && error.getMessage() != null) {
								msg = " 原因：" + error.getMessage().toString().trim();
							}

							if (msg.equals(""))
								msg = "加载错误！";
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(final DataResult<IDInfo> response) {
						getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {

								UserPhotoShowUploadTask(response.getData()
										.getPath());

							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}

	/**
	 * Second step: registers the uploaded path as a photo show. The server message is toasted
	 * whether or not the code is "00".
	 */
	private void UserPhotoShowUploadTask(String str) {
		Type classtype = new TypeToken<DataResult<IDInfo>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("photo", str);
		String url = ApiConfig.getApiPostUrl("UserPhotoShowUpload");
		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<IDInfo>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg = error.networkResponse.statusCode + "错误！";
							}
							if (error != null && error.getMessage() != null) {
								msg = " 原因：" + error.getMessage().toString().trim();
							}

							if (msg.equals(""))
								msg = "加载错误！";
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(final DataResult<IDInfo> response) {
						getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								ToastUtils.show(msg, status);
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}

	/**
	 * Likes photo psid within this activity. On success the item is updated locally instead of the
	 * list being refetched.
	 */
	private void UserPhotoShowZanTask(String str, final int position) {
		Type classtype = new TypeToken<DataResult<IDInfo>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("activeid", id);
		param.put("psid", str);
		String url = ApiConfig.getApiPostUrl("UserActiveShowZan");
		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<IDInfo>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg = error.networkResponse.statusCode + "错误！";
							}
							if (error != null && error.getMessage() != null) {
								msg = " 原因：" + error.getMessage().toString().trim();
							}

							if (msg.equals(""))
								msg = "加载错误！";
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(final DataResult<IDInfo> response) {
						getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								mPhotoWall.get(position).setIszan("1");
								// Increments the hit count through an int parse, so "5" becomes
								// "6"; a non-numeric count would throw here.
								mPhotoWall.get(position).setPs_hit(
										(Integer
												.parseInt(mPhotoWall
														.get(position)
														.getPs_hit()) + 1)
												+ "");
								// Set before notifyItemChanged so the rebind skips reloading the
								// image.
								isDianZan = true;
								adapter.notifyItemChanged(position);
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}

	/**
	 * Model for one sort option: a label plus whether it is currently selected.
	 */
	public class DZNum {
		private boolean isChecked;
		private String name;

		public DZNum(boolean isChecked, String name) {
			this.isChecked = isChecked;
			this.name = name;
		}

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	/**
	 * Renders mPhotoWall as staggered tiles with a like button and tap-to-enlarge.
	 */
	public class WallAdapter extends RecyclerView.Adapter<WallAdapter.MyViewHolder> {

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
					PhotoWallActivity.this).inflate(R.layout.item_photowall,
					parent, false));
			return holder;
		}

		@Override
		public void onBindViewHolder(final MyViewHolder holder,
				final int position) {

			final PhotoWall pw = mPhotoWall.get(holder.getPosition());
			ImageView iv_ = holder.iv_photo;
			final String url = pw.getPs_photo();
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv_.getLayoutParams();
			// The height cycles through the ten presets; position 13 uses Height[3], which is 300
			// * c.
			lp.height = Height.get(holder.getPosition() % length);
			// Skip reloading the image when the rebind only reflects a like
			if (!isDianZan)
				imageLoader.displayImage(ApiConfig.baseUrl + url,
						holder.iv_photo, getOptions(R.drawable.ditu));
			else
				isDianZan = false;

			// An iszan value of "1" marks a photo already liked by the current user.
			if (pw.getIszan().equals("1")) {
				holder.iv_dianzan.setImageResource(R.drawable.zpx_dzg);
				holder.tv_dianzan.setTextColor(getResources().getColor(
						R.color.blue));
			} else {
				holder.iv_dianzan.setImageResource(R.drawable.zpx_dz);
				holder.tv_dianzan.setTextColor(getResources().getColor(
						R.color.gray_1));
			}
			holder.tv_tel.setText(pw.getPs_userresid());
			holder.tv_dianzan.setText(pw.getPs_hit());
			holder.ll_dianzan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Logged-out users are sent to login with request code 200 instead of liking.
					if (!LoginUtil.isLogin()) {
						Intent intent = new Intent();
						intent.setClass(PhotoWallActivity.this,
								LoginActivity.class);
						startActivityForResult(intent, 200);
					} else {
						// Uses the position captured when this row was bound.
						UserPhotoShowZanTask(pw.getPs_id(), position);
					}
				}
			});
			iv_.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println(ApiConfig.baseUrl + url);
					// The dialog receives the full list, the tapped position, the adapter and the
					// current like flag, but only when the list is non-empty.
					if (mPhotoWall.size() > 0) {
						getImageDialog().setView(mPhotoWall, position, adapter,
								isDianZan, 1, id, false);
					}
					getImageDialog().show();
				}
			});
		}

		@Override
		public int getItemCount() {

			// Zero until the first non-empty response fills the list.
			return mPhotoWall.size();
		}

		/**
		 * Caches the tile's subviews so each bind avoids repeated lookups.
		 */
		class MyViewHolder extends RecyclerView.ViewHolder {

			ImageView iv_photo;
			ImageView iv_dianzan;
			TextView tv_tel;
			TextView tv_dianzan;
			LinearLayout ll_dianzan;

			public MyViewHolder(View view) {
				super(view);
				iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
				iv_dianzan = (ImageView) view.findViewById(R.id.iv_dianzan);
				tv_tel = (TextView) view.findViewById(R.id.tv_tel);
				tv_dianzan = (TextView) view.findViewById(R.id.tv_dianzan);
				ll_dianzan = (LinearLayout) view.findViewById(R.id.ll_dianzan);
			}

		}
	}

	/**
	 * Same shape as DZNum, used for the time-sort options.
	 */
	public class ZPXTime {
		private boolean isChecked;
		private String name;

		public ZPXTime(boolean isChecked, String name) {
			this.isChecked = isChecked;
			this.name = name;
		}

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

}
