/*
 * Searches photo-wall entries by keyword and shows them in a three-column staggered grid, with
 * paged loading and liking. A search from the keyboard action, the search button, a resume while
 * LoginUtil.getIsA() is true, or pull-to-refresh sets pageindex to 1 and calls GetPhotoListTask.
 * That method builds a GET URL and fills mPhotoWall. Scrolling to the end loads the next page
 * while pageindex times pagesize stays below totalcount. The isSuc flag lets only one list request
 * run at a time. WallAdapter binds mPhotoWall to cards; a like click either opens login or calls
 * UserPhotoShowZanTask, which updates the liked item in place.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseApplication;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.handle.MStaggeredGridLayoutManager;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.IDInfo;
import com.belrimex.huihang.bean.PhotoWall;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索 照片墙 照片秀
 */
public class PhotoWallActivitySearch extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	/** 视图初始化 */
	private EditText et_tel;
	private ImageView iv_right;
	private TextView tv_search;
	private LayoutInflater mInflater;
	/**
	 * Ten card heights, filled in initView; a card takes the entry at its position modulo length,
	 * so heights repeat every ten items.
	 */
	ArrayList<Integer> Height = new ArrayList<Integer>();
	/** 请求数据 */
	private String sorttype = "100";
	private String pagesize = "20"; // 20:每页大小（默认值）
	private int pageindex = 1; // 1:页数（默认值）
	/**
	 * Total result count reported by the server, read only when rescode is "00"; it bounds paging.
	 */
	private int totalcount;
	private String p;
	// 数据源
	ArrayList<PhotoWall> mPhotoWall = new ArrayList<PhotoWall>();
	ArrayList<PhotoWall> mPhotoWall_ = new ArrayList<PhotoWall>();

	/**
	 * Must match the number of entries in Height, since it is the modulo used to pick a card
	 * height.
	 */
	int length=10;
	/**
	 * From the "index" extra, -1 when absent; any value other than 0 switches both requests to
	 * their Active variants.
	 */
	int index = -1;
	/**
	 * True while no list request is pending; GetPhotoListTask clears it and both callbacks set it
	 * back.
	 */
	boolean isSuc=true;
	String id;
	SwipeRefreshLayout swipe_refresh;
	RecyclerView recyclerview;
	BaseAdapter adapter1;
	RecyclerView.Adapter adapter;
	MStaggeredGridLayoutManager msglm;
	StaggeredGridLayoutManager sglm;
	View v_bg;
	/**
	 * Last visible position of each of the three columns, refreshed on every scroll.
	 */
	int[] lastVisibleItem;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {//触摸键盘外区域取消键盘显示
		// Any touch outside et_tel's on-screen rectangle hides the soft keyboard, and the event is
		// still passed on to super.
		int[] location1 = new int[2];
		et_tel.getLocationOnScreen(location1);
		if (ev.getX() < location1[0] || ev.getX() > location1[0] + et_tel.getWidth() || ev.getY() < location1[1] || ev.getY() > location1[1] + et_tel.getHeight()) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onResume() {
		// Returning to the screen discards the list and reloads page 1 only when this flag is set.
		if (LoginUtil.getIsA()){
			pageindex = 1;
			mPhotoWall.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			GetPhotoListTask();
		}
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 视图布局 */
		setContentView(R.layout.activity_photowallsearch);
		// The extras choose between the plain and Active endpoints and add the id parameter.
		index = this.getIntent().getIntExtra("index", -1);
		id = this.getIntent().getStringExtra("id");
		/** 视图初始化 */
		initView();
		setImmerseLayout(findViewById(R.id.my_scroll_view));
	}

	private void initView() {
		et_tel= (EditText) findViewById(R.id.et_tel);
		et_tel.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action reacts, and returning false leaves the event to the
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					if (!et_tel.getText().toString().trim().equals("")) {
						pageindex = 1;
						mPhotoWall.clear();
						if (adapter != null) adapter.notifyDataSetChanged();
						GetPhotoListTask();
					}else {
						ToastUtils.show("请输入搜索关键字");
					}
				}
				return false;
			}
		});
		tv_search= (TextView) findViewById(R.id.tv_search);
		iv_right= (ImageView) findViewById(R.id.iv_right);
		v_bg=findViewById(R.id.v_bg);
		tv_search.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		findViewById(R.id.ll_back).setOnClickListener(this);

		iv_right.setVisibility(View.GONE);

		swipe_refresh= (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		recyclerview= (RecyclerView) findViewById(R.id.recyclerview);

		//设置图片高
		float c=2f*BaseApplication.w /1080f;
		Height.add((int)(200f*c));
		Height.add((int)(284f*c));
		Height.add((int)(250f*c));
		Height.add((int)(300f*c));
		Height.add((int)(233f*c));
		Height.add((int)(273f*c));
		Height.add((int)(290f*c));
		Height.add((int)(267f*c));
		Height.add((int)(300f*c));
		Height.add((int)(260f*c));

		swipe_refresh= (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		// Puts the refresh spinner's end position 24 dp below the top.
		swipe_refresh.setProgressViewOffset(false, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		swipe_refresh.setOnRefreshListener(this);

		recyclerview= (RecyclerView) findViewById(R.id.recyclerview);
		// Negative side padding paired with the 9 px left and right item offsets below.
		swipe_refresh.setPadding(-9,0,-9,0);
		// No item animator, so inserted and changed cards appear without animation.
		recyclerview.setItemAnimator(null);
		msglm=new MStaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
		recyclerview.setLayoutManager(msglm);
		recyclerview.addItemDecoration(
				new RecyclerView.ItemDecoration() {//设置每个图片的左右和下方外边距
					@Override
					public void getItemOffsets(Rect outRect, View view,RecyclerView parent, RecyclerView.State state) {
						outRect.left=9;
						outRect.bottom= 18;
						outRect.right=9;
					}
				});
		recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// One position per column, because the layout manager has three spans.
				lastVisibleItem=msglm.findLastVisibleItemPositions(null);
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (newState==RecyclerView.SCROLL_STATE_IDLE) {
					if(lastVisibleItem==null)return;
					// Sorting puts the largest column position last, which is compared with the
					// item count.
					Arrays.sort(lastVisibleItem);
					if((lastVisibleItem[lastVisibleItem.length-1] + 1 == adapter.getItemCount())){
						// Example: pageindex 2, pagesize 20 gives 40; with totalcount 55 page 3 is
						// requested, with totalcount 40 nothing is.
						if(isSuc && pageindex * Integer.parseInt(pagesize) < totalcount){//如果已经加载所有,则不再刷新
							pageindex++;
							GetPhotoListTask();
						}else System.out.println("数据不够，不刷新");

					}}
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
	}
	@Override
	public void onRefresh() {
		// Hides the spinner at once instead of waiting for the response; the list itself is
		// replaced only when page 1 arrives.
		swipe_refresh.setRefreshing(false);
		pageindex = 1;
			GetPhotoListTask();

	}
	/** 获取照片 */
	private void GetPhotoListTask() {
		// Calls made while a request is pending do nothing, so a page is never requested twice.
		if (isSuc) {
			isSuc=false;
			String resuest = "GetPhotoList";
			// With no "index" extra, index is -1, so the Active list is requested.
			if(index != 0){
				resuest = "GetActivePhotoList";
			}

			// 返回的data类型
			Type classtype = new TypeToken<DataResult<ArrayList<PhotoWall>>>() {
			}.getType();
			// The trimmed keyword is URI-encoded; token and resid are appended only when logged
			// in, and id only when the extra was given.
			String url = ApiConfig.getApiPostUrl(resuest) + "&sorttype=" + sorttype + "&p=" + Uri.encode(et_tel.getText().toString().trim())
					+ "&pageindex=" + pageindex + "&pagesize=" + pagesize;
			if(LoginUtil.isLogin()){
				url += "&token=" + LoginUtil.getToken() + "&resid=" + LoginUtil.getResid();
			}
			if(id != null){
				url += "&id=" + id;
			}
			VolleyUtil.getObjectApi(url, classtype, true,
					new ResponseListener<DataResult<ArrayList<PhotoWall>>>() {
						/** 加载失败回调 */
						@Override
						public void onErrorResponse(VolleyError error) {
							isSuc=true;
							// A failed next page rolls pageindex back so the same page is
							// requested on the next scroll.
							if (pageindex > 1) pageindex--;
							getlDialog().dismiss();
							if (!NetworkUtils.isNetworkAvailable()) {
								ToastUtils.show(getString(R.string.hint_NoNetwork));
							} else {
								String msg = "";
								if ((error != null) && (error.networkResponse != null)) {
									msg = error.networkResponse.statusCode + "错误！";
								}
								if ((error != null) && (error.getMessage() != null)) {
									msg = " 原因：" + error.getMessage().toString().trim();
								}
								if (msg.equals(""))
									msg = "加载错误！";
								ToastUtils.show(msg);
							}

						}

						/** 加载成功回调 */
						@Override
						public void onResponse(DataResult<ArrayList<PhotoWall>> response) {
							isSuc=true;
							getlDialog().dismiss();
							if (response != null) {
								final String status = response.getRescode();
								final String msg = response.getMsg();
								if (status.equals("00"))
									totalcount=Integer.parseInt(response.getTotlecount());
								// An empty keyword only shows a toast; no data is added and the
								// adapter is not touched.
								if(et_tel.getText().toString().trim().equals("")){
									ToastUtils.show("请输入搜索词汇");
								} else   if (status.equals("00")) {
									if(response.getData().size() == 0){
										ToastUtils.show("无相关搜索结果");
									}
									// On page 1 the list is then cleared and holds only this
									// response's items.
									mPhotoWall.addAll(response.getData());
									if (pageindex == 1) {
										mPhotoWall.clear();
										mPhotoWall.addAll(response.getData());
									}
									// The adapter is created on the first successful response, so
									// earlier notify calls are skipped through the null check.
									if (adapter == null) {
										adapter = new WallAdapter();
										recyclerview.setAdapter(adapter);
									} else {
										// Page 1 redraws the whole list; later pages report only
										// the appended items.
										if (pageindex == 1) adapter.notifyDataSetChanged();
										else adapter.notifyItemRangeInserted(mPhotoWall.size() - response.getData().size(), response.getData().size());
										// Example for the insert call above: 20 items plus a
										// 20-item page gives size 40, so the range starts at 20
										// with count 20.
										System.out.println((pageindex-1) * 10+"-----"+mPhotoWall.size());
										if(pageindex==1)recyclerview.smoothScrollToPosition(0);
								}
								} else {
									ToastUtils.show(msg, status);
								}
							}
						}
					});
		}

	}

	/** 监听事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_search:
			// Kept in p, but the request reads et_tel again when it builds its URL.
			p =et_tel.getText().toString().trim();
			if(p.equals("")){
				ToastUtils.show("请输入搜索词汇");
			}else{
				pageindex = 1;
				mPhotoWall.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				GetPhotoListTask();
			}

			break;

		default:
			break;
		}

	}

	/** 用户照片点赞 */
	private void UserPhotoShowZanTask(final String psid, final int position) {
		// 返回的data类型
		Type classtype = new TypeToken<DataResult<IDInfo>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		// Liking needs token and resid, so the adapter sends users who are not logged in to
		// LoginActivity first.
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("psid", psid);
		String request = "UserPhotoShowZan";
		// Active mode uses another endpoint and also sends id as activeid.
		if(index != 0){
			request = "UserActiveShowZan";
			param.put("activeid", id);
		}
		String url = ApiConfig.getApiPostUrl(request);
		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype, new ResponseListener<DataResult<IDInfo>>() {

			/** 加载失败回调 */
			@Override
			public void onErrorResponse(VolleyError error) {
				getlDialog().dismiss();
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				} else {
					String msg = "";
					if ((error != null) && (error.networkResponse != null)) {
						msg = error.networkResponse.statusCode + "错误！";
					}
					if ((error != null) && (error.getMessage() != null)) {
						msg = " 原因：" + error.getMessage().toString().trim();
					}
					if (msg.equals(""))
						msg = "加载错误！";
					ToastUtils.show(msg);
				}
			}

			/** 加载成功回调 */
			@Override
			public void onResponse(DataResult<IDInfo> response) {
				getlDialog().dismiss();
				if (response != null) {
					final String status = response.getRescode();
					final String msg = response.getMsg();
					if (status.equals("00")) {
						// Marks the item liked and adds one to its ps_hit count parsed as an
						// integer, e.g. "12" becomes "13".
						mPhotoWall.get(position).setIszan("1");
						mPhotoWall.get(position).setPs_hit((Integer.parseInt(mPhotoWall.get(position).getPs_hit()) + 1) + "");
						// isDianZan makes the bind triggered by notifyItemChanged keep the current
						// image instead of loading it again.
						isDianZan = true;
						isOnceMoreDianzan = true;
						adapter.notifyItemChanged(position);
					} else {
						ToastUtils.show(msg, status);
					}
				}
			}
		});
	}
	public static boolean  isOnceMoreDianzan;
	/** WallAdapter */
	public class WallAdapter extends RecyclerView.Adapter<WallAdapter.MyViewHolder> {
		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			MyViewHolder holder=new MyViewHolder( LayoutInflater.from(PhotoWallActivitySearch.this)//创建ViewHolder
					.inflate(R.layout.item_photowall, parent, false));
			return holder;
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, final int position) {
			// Data and height use the holder's position, while the click handlers below use the
			// position captured at bind time.
			final PhotoWall pw = mPhotoWall.get(holder.getPosition());
			ImageView iv_= holder.iv_photo;
			final String url=pw.getPs_photo();

			FrameLayout.LayoutParams lp= (FrameLayout.LayoutParams) iv_.getLayoutParams();
			// Example: position 13 gives 13 % 10 = 3, which is the 300 entry of Height.
			lp.height=Height.get(holder.getPosition()%length);

			// One bind after a like skips the image load and resets the flag, so later binds load
			// images normally.
			if (!isDianZan) {
				imageLoader.displayImage(ApiConfig.baseUrl + url, holder.iv_photo,
						getOptions(R.drawable.ditu));
			} else {
				isDianZan = false;
			}
			if (pw.getIszan().equals("1")) {
				holder.iv_dianzan.setImageResource(R.drawable.zpx_dzg);
				holder.tv_dianzan.setTextColor(getResources().getColor(R.color.blue));
			} else {
				holder.iv_dianzan.setImageResource(R.drawable.zpx_dz);
				holder.tv_dianzan.setTextColor(getResources().getColor(R.color.gray_1));
			}
			holder.tv_tel.setText(pw.getPs_userresid());
			holder.tv_dianzan.setText(pw.getPs_hit());
			holder.ll_dianzan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Not logged in starts LoginActivity with request code 200; onActivityResult
					// only passes the result to super.
					if (!LoginUtil.isLogin()) {
						Intent intent = new Intent();
						intent.setClass(PhotoWallActivitySearch.this, LoginActivity.class);
						startActivityForResult(intent, 200);
					} else {
						UserPhotoShowZanTask(pw.getPs_id(), position);
					}
				}
			});

			iv_.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println(ApiConfig.baseUrl + url);
					if(mPhotoWall.size() > 0){
						// Hands the list, tapped position, adapter and mode values to the image
						// dialog before showing it; with an empty list the dialog is shown without
						// this call.
						getImageDialog().setView(mPhotoWall, position,adapter,isDianZan,index,id,true);					}
					getImageDialog().show();
				}
			});

		}

		@Override
		public int getItemCount() {
			return mPhotoWall.size();
		}

		class MyViewHolder extends RecyclerView.ViewHolder {
			public MyViewHolder(View view) {
				super(view);
				iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
				iv_dianzan = (ImageView) view.findViewById(R.id.iv_dianzan);
				tv_tel = (TextView) view.findViewById(R.id.tv_tel);
				tv_dianzan = (TextView) view.findViewById(R.id.tv_dianzan);
				ll_dianzan = (LinearLayout) view.findViewById(R.id.ll_dianzan);
			}
			ImageView iv_photo, iv_dianzan;
			TextView tv_tel, tv_dianzan;
			LinearLayout ll_dianzan;
		}
	}
	/**
	 * Set by a successful like and reset by the next bind.
	 */
	public boolean isDianZan;//在adapter中刷新图片点赞数布尔值

}
