/*
 * Shows a photo wall: a looping carousel of activities and ads on top, and below it a three-column
 * staggered grid of photos fetched page by page from the server. GetPhotoListTask feeds the shared
 * mPhotoWall list that WallAdapter displays, driven by pageindex, pagesize, sorttype and
 * totalcount, which pull-to-refresh, scroll-to-end paging, the two sort popups and onResume all
 * change before calling it. Logged-in users can like a photo, or upload one from the camera or
 * gallery. An upload runs onActivityResult, then ComImg on a worker thread, then a Base64
 * UpLoadFile post, then a UserPhotoShowUpload post, then a reload from page 1. The isDianZan flag
 * passes from a successful like to the next bind so that bind skips reloading the image.
 */
package com.belrimex.huihang.fragment;

import android.app.Activity;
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
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.State;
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
import android.widget.AdapterView.OnItemSelectedListener;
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
import com.belrimex.huihang.app.LoginActivity;
import com.belrimex.huihang.app.PhotoWallActivity;
import com.belrimex.huihang.app.PhotoWallActivitySearch;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.app.WebViewActivity;
import com.belrimex.huihang.bean.AdaInfo;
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

/**
 * 照片墙Fragment
 */
public class PhotoWallFragment extends BaseFragment implements
		OnRefreshListener, OnClickListener {

	/**
	 * Request code for the crop screen started by photoClip(Uri); onActivityResult then uploads
	 * the file at path.
	 */
	private static final int PHOTO_CLIP = 2;

	/**
	 * Ten item heights in pixels, filled in initView and cycled by adapter position to give the
	 * grid its staggered look.
	 */
	ArrayList<Integer> Height = new ArrayList<>();

	/**
	 * The two time sort options shown in the first popup; the first starts checked, matching the
	 * default sorttype "100".
	 */
	ArrayList<ZPXTime> time = new ArrayList<ZPXTime>();
	/**
	 * The two like-count sort options shown in the second popup; both start unchecked.
	 */
	ArrayList<DZNum> num = new ArrayList<DZNum>();

	/**
	 * One row of the time sort popup: its label and whether its tick is shown.
	 */
	public class ZPXTime {
		private boolean isChecked;
		private String name;

		public ZPXTime(boolean isChecked, String name) {
			super();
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
	 * One row of the like-count sort popup, shaped like ZPXTime.
	 */
	public class DZNum {
		private boolean isChecked;
		private String name;

		public DZNum(boolean isChecked, String name) {
			super();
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
	 * Adapter of the time sort popup list, kept so the other popup can refresh its ticks.
	 */
	BaseAdapter adt;

	/**
	 * Grid adapter; stays null until the first non-empty page arrives, so every refresh call
	 * checks for null first.
	 */
	RecyclerView.Adapter adapter;

	LinearLayout ll;
	private MyGallery gallery_ad;
	private PageIndicatorView view_page;
	private EditText et_tel;
	private TextView tv_area, tv_sport, tv_nearby;
	private TextView tv_line1, tv_line2;
	private ImageView iv_area, iv_sport, iv_nearby, iv_right;
	private LinearLayout ll_area, ll_sport, ll_nearby, ll_search;
	/**
	 * Used both as the grid's layout manager and to read the last visible positions while
	 * scrolling.
	 */
	MStaggeredGridLayoutManager msglm;
	StaggeredGridLayoutManager sglm;
	private PopupWindow pop, pop1;

	private String p;

	/**
	 * Request code for picking an image from the gallery.
	 */
	protected final int PICTYPE_LIB = 20;
	/**
	 * Request code for taking a photo with the camera app.
	 */
	protected final int PICTYPE_CAMERA = 30;

	/**
	 * Reloads the grid when coming back. A static flag on PhotoWallActivitySearch asks for a
	 * reload that keeps the number of items already loaded; otherwise LoginUtil.getIsA() asks for
	 * a plain reload from page 1.
	 */
	@Override
	public void onResume() {

		// 如果进入点赞成功
		if (PhotoWallActivitySearch.isOnceMoreDianzan) {
			mPhotoWall.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// Fetches all loaded pages in one request: with pageindex 3 and pagesize "20",
			// pagesize becomes "60" and GetPhotoListTask asks for page 1, so the same 60 items
			// come back. The response handler sets pagesize back to "20".
			pagesize = (pageindex * Integer.parseInt(pagesize)) + "";
			GetPhotoListTask();
			GetActiveAndAdvertListTask();
			
		} else {
			if (LoginUtil.getIsA()) {
				pageindex = 1;
				mPhotoWall.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				GetPhotoListTask();
				GetActiveAndAdvertListTask();
				// Cleared so the reload happens once, not on every resume.
				LoginUtil.saveIsA(false);
			}
		}

		super.onResume();
	}

	private PopupWindow pop2;

	/**
	 * Sort code sent to the server: "100" and "101" come from the time popup, "102" and "103" from
	 * the like-count popup.
	 */
	private String sorttype = "100";
	/**
	 * Kept as a string because it goes straight into the URL; it is parsed back to an int for
	 * paging arithmetic.
	 */
	private String pagesize = "20";
	/**
	 * One-based page number; page 1 replaces the list and higher pages append to it.
	 */
	private int pageindex = 1;
	ArrayList<PhotoWall> mPhotoWall = new ArrayList<PhotoWall>();
	ArrayList<PhotoWall> mPhotoWall_ = new ArrayList<PhotoWall>();

	SwipeRefreshLayout swipe_refresh;
	RecyclerView recyclerview;

	/**
	 * Total number of photos the server reports; paging stops once pageindex * pagesize reaches
	 * it.
	 */
	private int totalcount;

	/**
	 * Returns the phone field's on-screen x, y, width and height, in that order.
	 */
	public int[] getLocation() {
		int[] location = new int[2];
		et_tel.getLocationOnScreen(location);

		int[] loc = { location[0], location[1], et_tel.getWidth(),
				et_tel.getHeight() };

		return loc;
	}

	/**
	 * Adds the sort options, builds the views, which also starts the first photo load, then shows
	 * the loading dialog and requests the carousel items. Each response handler dismisses the
	 * dialog.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_photowall, null);

		time.add(new ZPXTime(true, "时间最近"));
		time.add(new ZPXTime(false, "时间最早"));

		num.add(new DZNum(false, "从高到低"));
		num.add(new DZNum(false, "从低到高"));

		initView(view);

		// 获取活动及广告列表
		getlDialog().show();

		GetActiveAndAdvertListTask();

		return view;
	}

	/**
	 * Binds all views and listeners, computes the item heights, sets up the staggered grid and its
	 * paging scroll listener, and starts the first photo list request.
	 */
	private void initView(View v) {
		ll = (LinearLayout) v.findViewById(R.id.my_scroll_view);

		gallery_ad = (MyGallery) v.findViewById(R.id.gallery_ad);
		gallery_ad.setFocusable(true);

		view_page = (PageIndicatorView) v.findViewById(R.id.view_page);

		gallery_ad.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The gallery's positions run far past the ad count, so the modulo maps them back
				// to the indicator page. For example, with 3 ads, position 301 lights page 1.
				view_page.setCurrentPage(position % size);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		et_tel = (EditText) v.findViewById(R.id.et_tel);
		tv_area = (TextView) v.findViewById(R.id.tv_area);
		tv_sport = (TextView) v.findViewById(R.id.tv_sport);
		tv_nearby = (TextView) v.findViewById(R.id.tv_nearby);
		tv_line1 = (TextView) v.findViewById(R.id.tv_line1);
		tv_line2 = (TextView) v.findViewById(R.id.tv_line2);
		iv_area = (ImageView) v.findViewById(R.id.iv_area);
		iv_sport = (ImageView) v.findViewById(R.id.iv_sport);
		iv_nearby = (ImageView) v.findViewById(R.id.iv_nearby);
		iv_right = (ImageView) v.findViewById(R.id.iv_right);
		iv_ditu = (ImageView) v.findViewById(R.id.iv_ditu);
		ll_area = (LinearLayout) v.findViewById(R.id.ll_area);
		ll_sport = (LinearLayout) v.findViewById(R.id.ll_sport);
		ll_nearby = (LinearLayout) v.findViewById(R.id.ll_nearby);
		ll_search = (LinearLayout) v.findViewById(R.id.ll_search);

		v_bg = v.findViewById(R.id.v_bg);

		// 设置点击监听
		ll_area.setOnClickListener(this);
		ll_sport.setOnClickListener(this);
		ll_nearby.setOnClickListener(this);
		ll_search.setOnClickListener(this);

		iv_right.setOnClickListener(this);

		swipe_refresh = (SwipeRefreshLayout) v
				.findViewById(R.id.swipe_refresh);
		recyclerview = (RecyclerView) v.findViewById(R.id.recyclerview);
		// Scale factor against a 1080-pixel-wide design; a 720-pixel-wide screen gives about
		// 0.667.
		float w = BaseApplication.w * 1f / 1080;

		int dp1 = 2;
		// On a 1080-pixel-wide screen this height is 200 * 1 * 2 = 400 pixels; on a 720-pixel-wide
		// one it is about 266.
		Height.add((int) (200 * w * dp1));
		Height.add((int) (284 * w * dp1));
		Height.add((int) (250 * w * dp1));
		Height.add((int) (300 * w * dp1));
		Height.add((int) (233 * w * dp1));
		Height.add((int) (273 * w * dp1));
		Height.add((int) (290 * w * dp1));
		Height.add((int) (267 * w * dp1));
		Height.add((int) (300 * w * dp1));
		Height.add((int) (260 * w * dp1));

		swipe_refresh = (SwipeRefreshLayout) v
				.findViewById(R.id.swipe_refresh);

		// Makes the refresh spinner end 24dp below the top of the layout.
		swipe_refresh
				.setProgressViewOffset(false, 0, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
								getResources().getDisplayMetrics()));
		swipe_refresh.setOnRefreshListener(this);
		recyclerview = (RecyclerView) v.findViewById(R.id.recyclerview);

		{
			int val_Dp8 = 9;
			// Negative side padding, set together with the 9-pixel left and right offsets each
			// item gets below.
			swipe_refresh.setPadding(-val_Dp8, 0, -val_Dp8, 0);

			// No item animator, so data changes and like updates redraw without animation.
			recyclerview.setItemAnimator(null);
			// Three vertical columns.
			msglm = new MStaggeredGridLayoutManager(3,
					StaggeredGridLayoutManager.VERTICAL);
			recyclerview.setLayoutManager(msglm);
		}

		// 获取照片列表
		GetPhotoListTask();

		// 注销回到主页面刷新照片列表的标识

		LoginUtil.saveIsA(false);

		// Gives each item 9 pixels on the left and right and 18 below.
		recyclerview.addItemDecoration(new ItemDecoration() {

			@Override
			public void getItemOffsets(Rect outRect, View view,
					RecyclerView parent, State state) {

				int val_Dp4 = 9;
				outRect.left = val_Dp4;
				outRect.bottom = (int) (18 * 1);
				outRect.right = val_Dp4;

			}
		});

		recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				// Returns one last-visible position per column, so the array has three entries
				// here.
				lastVisibleItem = msglm
						.findLastVisibleItemPositions(null);
				super.onScrolled(recyclerView, dx, dy);

			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				// Checks for more data only when scrolling stops, not on every scroll step.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {

					if (lastVisibleItem == null) {
						return;
					}

					// Sorting puts the largest position last; that column is the one nearest the
					// end of the list.
					Arrays.sort(lastVisibleItem);

					// True when the last adapter item is on screen. For example, with 40 items
					// loaded, position 39 matches.
					if (lastVisibleItem[lastVisibleItem.length - 1] + 1 == adapter
							.getItemCount()) {
						// With pagesize 20 and totalcount 45: on page 2, 40 < 45, so page 3 is
						// requested; on page 3, 60 < 45 is false, so loading stops.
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

	/**
	 * Last visible position per column, updated on every scroll and read when scrolling stops.
	 */
	int[] lastVisibleItem;

	/**
	 * Pull-to-refresh: resets to page 1, so the response replaces the list, and reloads the
	 * carousel too.
	 */
	@Override
	public void onRefresh() {

		pageindex = 1;
		GetPhotoListTask();

		GetActiveAndAdvertListTask();
	}

	/**
	 * Builds the list URL from sorttype, pagesize, pageindex and the login token if there is one,
	 * then fetches and merges the result into mPhotoWall. On failure it undoes the page increment.
	 */
	private void GetPhotoListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<PhotoWall>>>() {
		}.getType();

		String url = ApiConfig.getApiPostUrl("GetPhotoList");
		url += "&sorttype=" + sorttype + "&pagesize=" + pagesize;
		if (LoginUtil.isLogin()) {
			url += "&token=" + LoginUtil.getToken() + "&resid="
					+ LoginUtil.getResid();
		}
		// 如果是重新获取数据
		if (PhotoWallActivitySearch.isOnceMoreDianzan) {
			url += "&pageindex=" + 1;
		} else {

			url += "&pageindex=" + pageindex;
		}

		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<PhotoWall>>>() {
					@Override
					public void onResponse(
							DataResult<ArrayList<PhotoWall>> response) {
						// The response can arrive after the fragment is detached; the code below
						// uses views, resources and the dialog, so it stops here.
						if (!isAdded()) return;
						getlDialog().dismiss();
						swipe_refresh.setRefreshing(false);
						if (null != response) {
							String status = response.getRescode();
							String msg = response.getMsg();

							// totalcount is updated only on success; the server returns the count
							// as a string.
							if (status.equals("00"))
								totalcount = Integer.parseInt(response
										.getTotlecount());

							if (status.equals("00")) {
								if (response.getData().size() != 0) {

									// Appends first; on page 1 the next block clears and re-adds,
									// so page 1 replaces the list and later pages extend it. An
									// empty page leaves the list and adapter unchanged.
									mPhotoWall.addAll(response.getData());

									if (pageindex == 1) {
										mPhotoWall.clear();
										mPhotoWall.addAll(response.getData());

									}

									// The adapter is created once, on the first non-empty page;
									// after that only notifications are sent.
									if (adapter == null) {
										adapter = new WallAdapter();
										recyclerview.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();

										// 如果是进入的点赞成功刷新页面
										if (PhotoWallActivitySearch.isOnceMoreDianzan) {
											// Ends a like reload: the flag is cleared and pagesize
											// goes back to the normal page size.
											PhotoWallActivitySearch.isOnceMoreDianzan = false;
											pagesize = "20";
										} else {
											// 如果是加载更多

											// 如果是下拉刷新 那么直接跳转到最上面
											if (pageindex == 1) {
												recyclerview
														.smoothScrollToPosition(0);
											}
										}

									}
								}

							} else {

								ToastUtils.show(msg, status);
							}

						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						// Undoes the increment from the scroll listener, so scrolling to the end
						// again retries the same page.
						if (pageindex > 1) pageindex--;
						getlDialog().dismiss();
						swipe_refresh.setRefreshing(false);
						if (NetworkUtils.isNetworkAvailable() == false) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
						} else {
							// Builds a toast from the HTTP status code. If the error has a
							// message, that message replaces the status text, and a generic text
							// is used when neither is present.
							String msg = "";
							if (error != null
									&& error.networkResponse != null) {
								msg += error.networkResponse.statusCode
										+ "错误！";
							}
							if (error != null && error.getMessage() != null) {
								msg = " 原因：" + error.getMessage().toString()
										.trim();
							}
							if (msg.equals("")) {
								msg = "加载错误！";
							}
							ToastUtils.show(msg);
						}
					}
				});

	}

	/**
	 * Number of entries in Height, used as the modulo when a height is picked.
	 */
	int length = 10;

	ArrayList<AdaInfo> ad;
	private int size;
	private LayoutInflater mInflater;
	BaseAdapter adapter1;
	private ImageView iv_ditu;

	/**
	 * Fills the carousel with the given items and wires clicks. Every lookup uses position %
	 * data.size(), so the list must not be empty; the caller passes only non-empty lists.
	 */
	private void setADAdapater(final ArrayList<AdaInfo> data) {
		size = data.size();

		// Kept in a field because the adapter inflates a new view for every call to getView.
		mInflater = LayoutInflater.from(getActivity());
		adapter1 = new BaseAdapter() {

			public View getView(int position, View convertView, ViewGroup parent) {

				View view = mInflater.inflate(R.layout.item_cdyy_ad, null);
				ImageView iv_advert = (ImageView) view
						.findViewById(R.id.iv_advert);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_advert
						.getLayoutParams();
				lp.width = BaseApplication.w;
				iv_advert.setLayoutParams(lp);
				imageLoader.displayImage(ApiConfig.baseUrl
						+ data.get(position % data.size()).getPhoto(),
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
				// A near-endless count lets the carousel keep scrolling in either direction; real
				// items repeat through the modulo.
				return Integer.MAX_VALUE;
			}
		};
		gallery_ad.setAdapter(adapter1);
		// Starts far into the range so the user can scroll back as well. With 3 ads this selects
		// position 300, which is 300 % 3 = 0, the first ad.
		gallery_ad.setSelection(data.size() * 100);
		gallery_ad.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();

				// 跳转到活动详情
				if (data.get(position % data.size()).getBz().equals("1")) {

					intent.setClass(getActivity(), PhotoWallActivity.class);
					intent.putExtra("id", data.get(position % data.size())
							.getId());
					startActivity(intent);

				} else if (data.get(position % data.size()).getBz()
						.equals("2")) {

					// 跳转到优惠券
					{
						if (!LoginUtil.isLogin()) {
							intent.setClass(getActivity(), LoginActivity.class);
							// Not logged in, so the login screen opens under request code 200
							// instead of the coupon page.
							startActivityForResult(intent, 200);
						} else {
							intent.setClass(getActivity(), WebViewActivity.class);
							intent.putExtra("name", "优惠券");
							intent.putExtra(
									"url",
									ApiConfig.baseUrl
											+ "/pageUtil/getVoucher.aspx?giftid="
											+ data.get(position % data.size())
													.getId() + "&userid="
											+ LoginUtil.getUserid() + "&token="
											+ LoginUtil.getToken());

							startActivity(intent);
						}
					}

				} else if (data.get(position % data.size()).getBz()
						.equals("0")) {
					String url = data.get(position % data.size()).getLinkurl();
					// 表明为外部链接
					if (!url.trim().equals("")) {
						intent.setClass(getActivity(), WebViewActivity.class);
						intent.putExtra("name",
								data.get(position % data.size()).getTitle());
						intent.putExtra("url", url);
						startActivity(intent);
					}

				}

			}
		});

		// One indicator page per item, starting on the first.
		view_page.setTotalPage(data.size());
		view_page.setCurrentPage(0);
	}

	/**
	 * Fetches the carousel items. A non-empty list hides the placeholder image and builds the
	 * carousel; an empty or null list shows the placeholder.
	 */
	private void GetActiveAndAdvertListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<AdaInfo>>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetActiveAndAdvertList");
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<AdaInfo>>>() {
					@Override
					public void onResponse(
							DataResult<ArrayList<AdaInfo>> response) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (null != response) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								ad = response.getData();
								if (ad != null && ad.size() > 0) {
									iv_ditu.setVisibility(View.GONE);
									setADAdapater(ad);
								} else {

									// 暂无任何广告
									iv_ditu.setVisibility(View.VISIBLE);

								}
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (NetworkUtils.isNetworkAvailable() == false) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null
									&& error.networkResponse != null) {
								msg += error.networkResponse.statusCode
										+ "错误！";
							}
							if (error != null && error.getMessage() != null) {
								msg = " 原因：" + error.getMessage().toString()
										.trim();
							}
							if (msg.equals("")) {
								msg = "加载错误！";
							}
							ToastUtils.show(msg);
						}
					}
				});
	}

	BaseAdapter adt1;
	View v_bg;

	/**
	 * Opens the time sort popup under the area bar. The bar is tinted while it is open and
	 * restored on dismiss; the popup and its adapter are built only on the first call.
	 */
	protected void showPopup(ArrayList<String> data) {

		tv_area.setTextColor(getResources().getColor(R.color.blue_bg));
		iv_area.setImageResource(R.drawable.zpx_sl);

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popwin_list, null);

		// The popup is built once; on later calls the freshly inflated view is not used.
		if (pop == null) {
			ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
			view.findViewById(R.id.iv_bottom).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_line_1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_line_2).setVisibility(View.VISIBLE);
			adt = new CommonAdapter<ZPXTime>(getActivity(), time,
					R.layout.item_checkbox2) {
				@Override
				public void convert(ViewHolder helper, final ZPXTime item) {
					CheckBox cb_content = helper.getView(R.id.cb_content);
					TextView tv_content = helper.getView(R.id.tv_content);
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

										// Ticks only the tapped option. The loop below clears the
										// like-count ticks, so across both popups one option at
										// most is ticked.
										for (int i = 0; i < time.size(); i++) {
											if (time.get(i).getName()
													.equals(item.getName())) {
												time.get(i).setChecked(true);
											} else {
												time.get(i).setChecked(false);
											}
										}
										adt.notifyDataSetChanged();

										for (DZNum mDZNum : num) {
											mDZNum.setChecked(false);
										}
										if (adt1 != null) {
											adt1.notifyDataSetChanged();
										}

										// The first time option maps to "100" and the other to
										// "101".
										if (item.getName().equals("时间最近")) {
											sorttype = "100";

										} else {

											sorttype = "101";
										}

										// A new sort order starts from page 1 on an empty grid
										// before reloading.
										pageindex = 1;
										mPhotoWall.clear();
										if (adapter != null) {
											adapter.notifyDataSetChanged();
										}
										GetPhotoListTask();
									}
									// The popup closes after every tap.
									pop.dismiss();
								}
							});
				}
			};
			lv_list.setAdapter(adt);
			// The constructor's focus flag is false, but setFocusable(true) follows. Together with
			// setOutsideTouchable and the background drawable, this lets a touch outside close the
			// popup.
			pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			pop.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_trans));
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
		}

		if (!pop.isShowing()) {
			pop.showAsDropDown(ll_area, 0, 0);
			// v_bg stays visible while either sort popup is open; each popup's dismiss listener
			// hides it.
			v_bg.setVisibility(View.VISIBLE);
		}

		pop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				v_bg.setVisibility(View.GONE);

				tv_area.setTextColor(getResources().getColor(R.color.black1));
				iv_area.setImageResource(R.drawable.zpx_xl);
			}
		});

	}

	/**
	 * Opens the like-count sort popup under the sport bar. It mirrors showPopup(ArrayList), with
	 * the roles of the two option lists swapped.
	 */
	protected void showPopup1(ArrayList<String> data) {

		tv_sport.setTextColor(getResources().getColor(R.color.blue_bg));
		iv_sport.setImageResource(R.drawable.zpx_sl);

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popwin_list, null);

		if (pop1 == null) {
			ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
			view.findViewById(R.id.iv_bottom).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_line_1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_line_2).setVisibility(View.VISIBLE);
			adt1 = new CommonAdapter<DZNum>(getActivity(), num,
					R.layout.item_checkbox2) {
				@Override
				public void convert(ViewHolder helper, final DZNum item) {
					CheckBox cb_content = helper.getView(R.id.cb_content);
					TextView tv_content = helper.getView(R.id.tv_content);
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

										for (ZPXTime mZPXTime : time) {
											mZPXTime.setChecked(false);
										}

										if (adt != null) {
											adt.notifyDataSetChanged();
										}

										// High-to-low maps to "102" and low-to-high to "103".
										if (item.getName().equals("从高到低")) {
											sorttype = "102";

										} else {

											sorttype = "103";
										}

										pageindex = 1;
										mPhotoWall.clear();
										if (adapter != null) {
											adapter.notifyDataSetChanged();
										}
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

				tv_sport.setTextColor(getResources().getColor(R.color.black1));
				iv_sport.setImageResource(R.drawable.zpx_xl);
			}
		});

	}

	/**
	 * Opens the photo source popup at the bottom of the host activity's ll_bottom view, which must
	 * exist in the activity layout. The window is dimmed to 0.7 alpha while the popup is open.
	 */
	protected void showPopup() {
		// 弹出的popWindow
		View view = LayoutInflater.from(getActivity()).inflate(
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
			pop2.showAtLocation((View) getActivity().findViewById(R.id.ll_bottom),
					Gravity.BOTTOM, 0, 0);
			backgroundAlpha(0.7f);

			// 设置动画效果
			pop2.setAnimationStyle(R.style.PopupAnimation);
			pop2.update();
		}

		// Restores full window opacity however the popup is closed.
		pop2.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				(PhotoWallFragment.this).backgroundAlpha(1f);

			}

		});

		// All three buttons route to onClick below: camera, gallery and cancel, and each closes
		// the popup first.
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);

	}

	/**
	 * Handles the bar, search and popup button taps. Both search and the upload button start other
	 * screens under request code 200.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_search:
			intent.setClass(getActivity(), PhotoWallActivitySearch.class);
			intent.putExtra("index", 0);
			startActivityForResult(intent, 200);
			break;
		case R.id.iv_right:
			// Uploading requires a login, so the login screen opens instead of the source popup.
			if (!LoginUtil.isLogin()) {
				intent.setClass(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 200);
			} else {
				showPopup();
			}
			break;
		case R.id.ll_area:
			showPopup(null);
			break;
		case R.id.ll_sport:
			showPopup1(null);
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

	/**
	 * Sets the alpha of the host activity's whole window; 1 is fully opaque.
	 */
	public void backgroundAlpha(float bgAlpha) {
		Window w = (getActivity()).getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.alpha = bgAlpha;
		w.setAttributes(lp);
	}

	/**
	 * 去图库
	 */
	private void goToPhoto() {
		// Picks an image from the media store; the result comes back under PICTYPE_LIB.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");

		startActivityForResult(intent, PICTYPE_LIB);
	}

	/**
	 * 去拍摄
	 */
	protected void goToCamera() {
		// 调用系统的拍照功能
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes into this directory, so it is created first.
		new File(Environment.getExternalStorageDirectory() + File.separator
				+ "DemoApp").mkdirs();
		// 指定调用相机拍照后照片的储存路径
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory()
						+ File.separator + "DemoApp", "phtotwall" + ".jpg")));
		startActivityForResult(intent, PICTYPE_CAMERA);
	}

	/**
	 * 裁剪
	 * 
	 * @param uri
	 */
	private void photoClip(Uri uri) {
		// Starts the system crop screen for a 200 by 200, 1:1 crop, written as JPEG to a new file
		// under CACHE_SAVE_IMG_PATH. The result comes back under PHOTO_CLIP.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200); // 输出图片大小
		intent.putExtra("outputY", 200);
		try {
			// With a null bitmap saveImg only builds a timestamped path. The path field must keep
			// it until the crop result arrives, because the PHOTO_CLIP branch uploads from it.
			path = saveImg(null);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		intent.putExtra("output", Uri.fromFile(new File(path)));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, PHOTO_CLIP);
	}

	/**
	 * 压缩并上传图片
	 * 
	 * @param path
	 * @param type
	 */
	private void photoClip(String path, int type) {

		ComImg(path, type);

	}

	/**
	 * File URI of the last gallery pick.
	 */
	Uri uri2;

	/**
	 * Handles results of the gallery, camera and crop screens when they finish with RESULT_OK, and
	 * passes the resulting file path on to be uploaded. Exceptions in the gallery and camera
	 * branches are swallowed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// 去图库
			if (requestCode == PICTYPE_LIB) {
				if (data != null) {
					try {
						Uri uri = data.getData();

						// Converts the returned content URI to a file path; if the result still
						// contains "content:", no local file was found and the user is asked to
						// pick a local image.
						String picPathString = ImageUtils.getAbsoluteImagePath(
								getActivity(), uri);
						uri2 = Uri.fromFile(new File(picPathString));
						if (picPathString.contains("content:")) {
							ToastUtils.show(getActivity(), "未知图片路径，请选择本地图库");
						} else {
							photoClip(picPathString, PICTYPE_LIB);
						}
					} catch (Exception e) {
					}
				}
				// 去拍照
			} else if (requestCode == PICTYPE_CAMERA) {
				try {
					// The same path gogoToCamera gave the camera app; nothing is uploaded if the
					// file was not written.
					File file = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "DemoApp" + File.separator
							+ "phtotwall" + ".jpg");
					if (file.exists()) {
						photoClip(file.getAbsolutePath(), PICTYPE_CAMERA);
					}
				} catch (Exception e) {
				}
			} else if (requestCode == PHOTO_CLIP) {
				try {
					ComImg(path, PHOTO_CLIP);
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Directory for crop output files on external storage, ending with a separator so file names
	 * can be appended.
	 */
	public static String CACHE_SAVE_IMG_PATH = Environment
			.getExternalStorageDirectory() + File.separator + "DemoApp"
			+ File.separator + "Imgs_clip" + File.separator;

	/**
	 * Path of the most recent file built by saveImg.
	 */
	private static String protraitPath;

	/**
	 * Builds a unique crop file path from a 14-digit timestamp, creating the directory if needed.
	 * With a bitmap it writes the bitmap there as PNG and returns the path; with null it returns
	 * the path without creating the file.
	 */
	public static String saveImg(Bitmap b) throws Exception {
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String cropFileName = "osc_crop_" + timeStamp + ".jpg";
		protraitPath = CACHE_SAVE_IMG_PATH + cropFileName;
		File dirFile = new File(CACHE_SAVE_IMG_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		String path;
		if (b != null) {
			File mediaFile = new File(protraitPath);
			// Two calls within the same second build the same name, so an older file is deleted
			// first.
			if (mediaFile.exists()) {
				mediaFile.delete();
			}

			mediaFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(mediaFile);

			b.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			path = mediaFile.getPath();
		} else {
			path = protraitPath;
		}
		return path;

	}

	Bitmap bitmap;
	/**
	 * Crop output path set by photoClip(Uri) and read when PHOTO_CLIP returns.
	 */
	String path;
	/**
	 * Path of the file last handed to the upload, original or compressed.
	 */
	String compPath;

	/**
	 * 压缩图片（图库图片直接使用原图）后转为Base64上传
	 * 
	 * @param picPathString
	 * @param type
	 */
	void ComImg(final String picPathString, final int type) {
		// The handler uses the looper of the calling thread, here the main thread from
		// onActivityResult, so encoding and the upload request start on the main thread.
		final Handler handler = new Handler() {

			public void handleMessage(android.os.Message message) {
				String path = (String) message.obj;
				if (path.equals("")) {
					ToastUtils.show("压缩图片失败，请重新选择图片！");
				} else {

					compPath = path;
					try {

						String str = encodeBase64File(compPath);
						System.out.println(str.length() + "********");
						UpLoadFileTask(str);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		new Thread(new Runnable() {

			public void run() {
				// Starts as an empty path, so a null result from compressImg is reported as a
				// failure.
				Message message = handler.obtainMessage(0, "");
				try {
					if (type == PICTYPE_LIB) {
						message = handler.obtainMessage(0, picPathString);
						handler.sendMessage(message);
					} else {
						File file = FileUtils.compressImg(
								new File(picPathString), 0);
						if (null != file) {
							message = handler.obtainMessage(0,
									file.getAbsolutePath());
						}
						handler.sendMessage(message);
					}

				} catch (IOException e) {
					message = handler.obtainMessage(0, "");
					handler.sendMessage(message);
				}
			}
		}).start();

	}

	/**
	 * Reads the whole file into one buffer sized from its length, with a single read call, and
	 * returns it Base64-encoded with the DEFAULT flags.
	 */
	public static String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		System.out.println("//////---" + file.length());
		FileInputStream inputFile = new FileInputStream(file);
		byte[] buffer = new byte[(int) file.length()];
		inputFile.read(buffer);
		inputFile.close();

		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}

	/**
	 * First upload step: posts the Base64 image with the login token. On success the server
	 * returns a path in IDInfo, which is passed to UserPhotoShowUploadTask.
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
					public void onResponse(DataResult<IDInfo> response) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (null != response) {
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

					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (NetworkUtils.isNetworkAvailable() == false) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null
									&& error.networkResponse != null) {
								msg += error.networkResponse.statusCode
										+ "错误！";
							}
							if (error != null && error.getMessage() != null) {
								msg = " 原因：" + error.getMessage().toString()
										.trim();
							}
							if (msg.equals("")) {
								msg = "加载错误！";
							}
							ToastUtils.show(msg);
						}
					}
				});

	}

	/**
	 * 上传图片
	 * 
	 * @param str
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
					public void onResponse(DataResult<IDInfo> response) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (null != response) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {

								ToastUtils.show(msg, status);

								// Same reset as a sort change, so the new photo shows up in the
								// first page.
								pageindex = 1;
								mPhotoWall.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								GetPhotoListTask();

							} else {

								ToastUtils.show(msg, status);
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (NetworkUtils.isNetworkAvailable() == false) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null
									&& error.networkResponse != null) {
								msg += error.networkResponse.statusCode
										+ "错误！";
							}
							if (error != null && error.getMessage() != null) {
								msg = " 原因：" + error.getMessage().toString()
										.trim();
							}
							if (msg.equals("")) {
								msg = "加载错误！";
							}
							ToastUtils.show(msg);
						}
					}
				});

	}

	/**
	 * Set after a successful like; the next onBindViewHolder sees it, skips reloading that image
	 * and clears it.
	 */
	public boolean isDianZan;

	/**
	 * 点赞
	 * 
	 * @param str
	 * @param position
	 */
	private void UserPhotoShowZanTask(String str, final int position) {
		Type classtype = new TypeToken<DataResult<IDInfo>>() {
		}.getType();

		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("psid", str);

		String url = ApiConfig.getApiPostUrl("UserPhotoShowZan");

		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<IDInfo>>() {
					@Override
					public void onResponse(DataResult<IDInfo> response) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (null != response) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {

								// Marks the photo as liked and adds one to its count string, so
								// "7" becomes "8".
								mPhotoWall.get(position).setIszan("1");
								mPhotoWall
										.get(position)
										.setPs_hit(
												(Integer.parseInt(mPhotoWall
														.get(position)
														.getPs_hit()) + 1)
														+ "");

								// Set before notifyItemChanged so the rebind it triggers keeps the
								// current image and does not fetch it again.
								isDianZan = true;
								adapter.notifyItemChanged(position);

							} else {

								ToastUtils.show(msg, status);
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (NetworkUtils.isNetworkAvailable() == false) {
							ToastUtils
									.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null
									&& error.networkResponse != null) {
								msg += error.networkResponse.statusCode
										+ "错误！";
							}
							if (error != null && error.getMessage() != null) {
								msg = " 原因：" + error.getMessage().toString()
										.trim();
							}
							if (msg.equals("")) {
								msg = "加载错误！";
							}
							ToastUtils.show(msg);
						}
					}
				});

	}

	/**
	 * Grid adapter over mPhotoWall. Each item shows the photo at a height cycled from Height, the
	 * user label, the like count and state, and opens the image dialog when tapped.
	 */
	public class WallAdapter extends
			RecyclerView.Adapter<WallAdapter.MyViewHolder> {

		@Override
		public WallAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {

			MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
					getActivity()).inflate(R.layout.item_photowall, parent,
					false));
			return holder;
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, final int position) {
			// Data and height use the holder's current position, while the click handlers below
			// use the position captured for this bind.
			final PhotoWall pw = mPhotoWall.get(holder.getPosition());

			final ImageView iv_ = holder.iv_photo;
			final String url = pw.getPs_photo();
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv_.getLayoutParams();
			// Cycles through the ten heights: position 13 gets Height.get(3).
			lp.height = Height.get(holder.getPosition() % length);

			// 如果只是点赞 没必要重新加载图片
			if (!isDianZan) {
				imageLoader.displayImage(ApiConfig.baseUrl + url,
						holder.iv_photo, BaseActivity.getOptions(R.drawable.ditu));
			} else {
				isDianZan = false;
			}

			// "1" means the current user has already liked the photo, and it is drawn in the liked
			// color.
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
					// A like requires a login, so the login screen opens under request code 200
					// instead.
					if (!LoginUtil.isLogin()) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						startActivityForResult(intent, 200);
					} else {
						UserPhotoShowZanTask(pw.getPs_id(), position);
					}
				}
			});

			iv_.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					System.out.println(ApiConfig.baseUrl + url);

					{
						if (mPhotoWall.size() > 0) {
							// Passes the whole list, the tapped position and the adapter to the
							// shared image dialog, so the dialog can browse the list and refresh
							// the grid.
							getImageDialog().setView(mPhotoWall, position,
									adapter, isDianZan, 0, "", false);
						}
						getImageDialog().show();
					}
				}

			});
		}

		@Override
		public int getItemCount() {

			return mPhotoWall.size();
		}

		/**
		 * Caches the item's views once per created holder, so binding does not repeat the lookups.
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
				ll_dianzan = (LinearLayout) view
						.findViewById(R.id.ll_dianzan);

			}

		}
	}
}
