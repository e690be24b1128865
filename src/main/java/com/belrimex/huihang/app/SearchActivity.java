/*
 * Searches venues by keyword and shows them in a pull-to-refresh list, using the device's position
 * in each request. Each search trigger (the keyboard search key, the search text, a pull down or a
 * pull up) only resets paging state and sets isLoc. The request itself is sent from the location
 * listener on its next fix, which arrives about once per second, so every query carries a fresh
 * longitude and latitude. Results are appended to VenuesInfoList, which the adapter displays. A
 * null adapter signals that the next successful page must build a new one.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class SearchActivity extends BaseActivity implements View.OnClickListener{

	private ImageView iv_back;  
	private ImageView iv_search; // 搜索按钮
	private EditText et_namelike; //输入框
	
	private ListView mListView;
	private BaseAdapter venuesAdapter;
	private LinearLayout ll_search;
	private TextView tv_search; // 搜索文本显示
	

	private PullToRefreshListView lv_venuesOrder;
	/**
	 * Sent unchanged as the sorttype parameter of every request.
	 */
	private String sorttype="101";
	private String keyword="";			//关键字搜索
	private String areaid; //筛选的区域
	private String cityID;//城市ID
	/**
	 * Sent as the pagesize parameter; the load-more check in onResponse multiplies the page index
	 * by a literal 10 rather than reading this value.
	 */
	private String pagesize = "10"; //每页个数
	private int pageindex = 1;//第几页
	/**
	 * Holds the total from the last successful response and keeps it between requests.
	 */
	private int totalcount;  //总数
	
	
	private double longitude,latitude; //定位经纬度
	private String location;
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Every search trigger sets this, and the location listener clears it as it sends the request,
	 * so several triggers before one fix produce a single request.
	 */
	private boolean isLoc=false;//作为识别刷新标志


	/**
	 * Backing list shared with the adapter; it grows by one page per successful response and is
	 * cleared on each new search or pull down.
	 */
	private ArrayList<VenuesInfo> VenuesInfoList = new ArrayList<VenuesInfo>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		cityID = getIntent().getStringExtra("cityID");
		initView();
		initLoc();
	}


	private void initLoc() {
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms; these repeated callbacks are what pick up a pending search
		// within about a second.
		option.setScanSpan(1000);// 每隔多长时间主动更新
		option.setAddrType("all"); // 获取完整地址
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void onDestroy() {
		// Stopping the client ends the periodic callbacks, so no request starts after the activity
		// is destroyed.
		if (mLocClient.isStarted()) {
			mLocClient.stop();
		}
		super.onDestroy();
	}


	private void initView() {
		et_namelike = (EditText) findViewById(R.id.et_namelike);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		iv_back = (ImageView)findViewById(R.id.iv_back);
		iv_search =(ImageView)findViewById(R.id.iv_search);
		lv_venuesOrder = (PullToRefreshListView)findViewById(R.id.lv_venuesOrder);
		// Pull-up loading starts disabled; onResponse enables it only while more results remain.
		lv_venuesOrder.setPullLoadEnabled(false);// 下端禁止显示“上拉加载更多”
		lv_venuesOrder.setScrollLoadEnabled(false); //滑动不会加载更多
		mListView = lv_venuesOrder.getRefreshableView();
		mListView.setDivider(null);
		lv_venuesOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			// 刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Restarts from page one: the list is emptied, the old adapter is notified so the
				// view shows nothing stale, and nulling it makes the next successful response
				// create a new adapter; loading waits for the next location fix.
				pageindex = 1;
				VenuesInfoList.clear();
				if (venuesAdapter != null) venuesAdapter.notifyDataSetChanged();
				venuesAdapter = null;
				isLoc =true;
			}
			//加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advances to the next page; the error callback steps it back if the request
				// fails.
				pageindex++;
				isLoc =true;
			}
		});
		iv_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		et_namelike.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId==EditorInfo.IME_ACTION_SEARCH){
					if(getCurrentFocus() != null){
						manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					// Same reset as tapping the search text; an empty keyword only shows a prompt
					// and sends nothing.
					keyword =et_namelike.getText().toString().trim();
					if(!keyword.equals("")){
						pageindex = 1;
						VenuesInfoList.clear();
						if (venuesAdapter != null) venuesAdapter.notifyDataSetChanged();
						venuesAdapter = null;
						isLoc =true;
					}else{
						ToastUtils.show("请输入搜索词汇");
					}
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		//获取搜索栏的位置
		int loc[] = new int[2];
		ll_search.getLocationOnScreen(loc);
		// A touch inside the search bar's on-screen rectangle keeps the keyboard open, and any
		// other touch hides it while a view has focus; the event is always dispatched normally
		// afterwards.
		if(ev.getX() >= loc[0] && ev.getX() <= loc[0]+ll_search.getWidth() && ev.getY() >=loc[1] && ev.getY() <=loc[1]+ll_search.getHeight()){
		}else if(getCurrentFocus() != null){
			//收起键盘
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	
	
	private void setVenuesAdapater() {
		venuesAdapter = new CommonAdapter<VenuesInfo>(SearchActivity.this, VenuesInfoList,
				R.layout.item_venues) {
			@Override
			public void convert(ViewHolder helper, final VenuesInfo item) {
				helper.getView(R.id.v_line).setVisibility(View.GONE);
				helper.getView(R.id.v_line1).setVisibility(View.VISIBLE);
				ImageView iv_venues = (ImageView) helper.getView(R.id.iv_venues);
				SearchActivity.this.imageLoader.displayImage(ApiConfig.baseUrl+item.getSeller_mainphoto(), iv_venues,BaseActivity.getOptions(R.drawable.ditu));
				((TextView) helper.getView(R.id.tv_venuesname)).setText(item.getSeller_name());
				((TextView) helper.getView(R.id.tv_address)).setText("地"+"址："+item.getSeller_addr());
				// The distance arrives in metres as a string; 850.7 shows "850m" by truncation,
				// and 1234 becomes 1.234 and shows "1.2km". The text is cut after one decimal
				// rather than rounded, so 1290 gives "1.2km".
				double distence = Double.parseDouble(item.getDistance());  //获取到的距离是米
				if(distence < 1000.0){
					((TextView) helper.getView(R.id.tv_distance)).setText(""+(int)distence+"m");
				}else{
					String dis = distence/1000.0+"";
					((TextView) helper.getView(R.id.tv_distance)).setText(""+dis.substring(0, dis.lastIndexOf(".")+2)+"km");
				}
				String supportsports ="支持运动："; //支持运动
				for (int i = 0; i < item.getSeller_cates().size(); i++) {
					supportsports+=item.getSeller_cates().get(i).getCate_name()+"，";
				}
				// Removes the separator after the last category name, so categories A and B give
				// the label followed by "A，B".
				supportsports= supportsports.substring(0, supportsports.length()-1);
				((TextView) helper.getView(R.id.tv_supportsports)).setText(supportsports);
				// Tapping a row opens the venue detail screen for that row's seller id.
				helper.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转至场馆详情页
						Intent intent = new Intent();
						intent.setClass(SearchActivity.this,
								VenuesDetailActivity.class);
						intent.putExtra("sellerid",
								item.getSeller_id());
						startActivity(intent);
					}
				});
				
			}
		};
		mListView.setAdapter(venuesAdapter);
	}
	
	private void GetSellerListTask(){
		  Type classtype = new TypeToken<DataResult<ArrayList<VenuesInfo>>>() {}.getType();
		   // All query parameters are concatenated into the URL; longitude and latitude are the
		   // values the listener stored just before calling this method.
		   String url = ApiConfig.getApiPostUrl("GetSellerList")+"&token="+LoginUtil.getToken()+"&resid="+LoginUtil.getResid()+"&cityid="+cityID+"&userlng="+longitude+"&userlat="+latitude
				  +"&sorttype="+sorttype+"&pageindex="+pageindex+"&pagesize="+pagesize;	
		   // The keyword is reread from the field at send time, so text edited after the trigger
		   // is what gets searched; it is URI-encoded and omitted when empty.
		   keyword =et_namelike.getText().toString().trim();
		   if(!keyword .equals("")){
			   url = url+"&p="+ Uri.encode(keyword);
		   }
		   // The area filter is appended only when it is non-null.
		   if(areaid !=null){
			   url = url+"&areaid="+areaid;
		   }
		   VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<VenuesInfo>>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Stepping the page back keeps a failed pull-up retryable on the same
						// page; page 1 is never decremented.
						if (pageindex > 1) pageindex--;
						getlDialog().dismiss();
						lv_venuesOrder.setLastUpdatedLabel(setLastUpdateTime());
						lv_venuesOrder.onPullDownRefreshComplete();
						lv_venuesOrder.onPullUpRefreshComplete();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							// Builds the message from the HTTP status code plus "错误！"; a non-null
							// error message replaces that text, and the generic message is used
							// when both are absent.
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg += error.networkResponse.statusCode;
								msg += "错误！";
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
					public void onResponse(final DataResult<ArrayList<VenuesInfo>> response) {
						getlDialog().dismiss();
						lv_venuesOrder.setLastUpdatedLabel(setLastUpdateTime());
						lv_venuesOrder.onPullDownRefreshComplete();
						lv_venuesOrder.onPullUpRefreshComplete();
						// Results are discarded with a prompt if the keyword is empty when the
						// response arrives.
						if(keyword.equals("")){
							ToastUtils.show("请输入搜索词汇");
							return ;
						}
						if (response == null) {
							return;
						}
						String resCode = response.getRescode();
						String resMsg = response.getMsg();
						// The total is parsed only for a success response, where it is numeric.
						if (resCode.equals("00"))
							totalcount = Integer.parseInt(response.getTotlecount());
						// With a total of 25, page 1 gives 10 < 25 and enables pull-up, while page
						// 3 gives 30 and disables it. On a failure code the previous total is
						// used.
						if(pageindex*10 < totalcount){
							lv_venuesOrder.setPullLoadEnabled(true);
						}else{
							lv_venuesOrder.setPullLoadEnabled(false);
						}
						if (resCode.equals("00")) {
							if(response.getData().size() ==0){
								ToastUtils.show("无相关搜索结果");
							}
							VenuesInfoList.addAll(response.getData());
							// A null adapter means a search or pull down reset the list, so a new
							// adapter is built; otherwise the existing one is refreshed.
							if (venuesAdapter == null) {
								setVenuesAdapater();
							} else {
								venuesAdapter.notifyDataSetChanged();
								// When a page brings exactly one item, the list scrolls to that
								// last row.
								if(response.getData().size()==1){
									mListView.setSelection(VenuesInfoList.size()-1);
								}
							}
						}else{
							ToastUtils.show(resMsg,resCode);
						}
					}
				});
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_back:
				finish();
			break;
		case R.id.tv_search:
			// Same reset as the keyboard search action; nothing is sent until the next location
			// fix.
			keyword =et_namelike.getText().toString().trim();
			if(!keyword.equals("")){
				pageindex = 1;
				VenuesInfoList.clear();
				if (venuesAdapter != null) venuesAdapter.notifyDataSetChanged();
				venuesAdapter = null;
				isLoc =true;
			}else{
				ToastUtils.show("请输入搜索词汇");
			}
			break;
		default:
			break;
		}
	}
	
	
	@SuppressWarnings("deprecation")
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is reported only while a search is pending; the flag stays set, so the
			// next fix retries.
			if (location == null) {
				if (isLoc)
					ToastUtils.show("定位失败");
			} else {
				if(isLoc){
					// Cleared before sending, so later fixes do not repeat the same request.
					isLoc=false;
					longitude = location.getLongitude();
					latitude = location.getLatitude();
					GetSellerListTask();
					System.out.println(location.getLongitude() + "---"
							+ location.getLatitude() + "---"
							+ location.getAddrStr());
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
}
