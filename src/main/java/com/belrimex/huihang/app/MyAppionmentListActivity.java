/*
 * Shows the user's bookings as a paged pull-to-refresh list, filtered by a category picked in a
 * left drop-down and an order state picked in a right one. onCreate registers a broadcast
 * receiver, builds the views, then starts GetAllCateListTask to fill the category drop-down and
 * GetOrderListTask to fetch a page. Pull-down, pull-up, a filter choice and the broadcast all set
 * the shared fields cateid, state and pageindex and call GetOrderListTask, which appends results
 * to list. Tapping a row opens DingdanDetialActivity for that order.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseConstants;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.handle.MyBroadCast;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.MyAppointmentAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.CateInfo;
import com.belrimex.huihang.bean.MyAppointmentinfo;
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

/**我的预约
 **/
public class MyAppionmentListActivity extends BaseActivity{

		PullToRefreshListView appointmentlist;
		LinearLayout lay_ydlx;//预约类型
		LinearLayout lay_ddzt;//订单状态
		LinearLayout lay_ydlx_left;
		LinearLayout lay_ddzt_right;
		LinearLayout touming;//点击任意右侧菜单布局隐藏
		View view_dismiss;// 同上
		private TextView tv_sports1;
		private TextView tv_sports2;
		private TextView tv_state1;
		private TextView tv_state2;
		ListView list_left;
		ListView list_right;
		ListView list_mine;

		/**
		 * An empty cateid or state means no filter: GetOrderListTask only appends a parameter for
		 * a non-empty value.
		 */
		String cateid = "";
		String state = "";
		/**
		 * totlecount keeps the raw string from the last successful response, while totalcount
		 * holds its parsed value and drives pull-up loading.
		 */
		String totlecount = "";
		String pagesize = "10";
		/**
		 * pageindex is the page to request next and starts at 1; pull-up increments it before
		 * fetching.
		 */
		private int pageindex = 1,totalcount;
		/**
		 * myadapter is set to null when a filter changes, so the next successful response builds a
		 * fresh adapter over list.
		 */
		MyAppointmentAdapter myadapter;
		ArrayList<MyAppointmentinfo> list = new ArrayList<MyAppointmentinfo>();
		public MyBroadCast myBroadCast;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_myappoinment);
			// The receiver's callback resets to page 1 and clears list before fetching, so the
			// reloaded page replaces the old rows instead of adding to them.
			myBroadCast=new MyBroadCast();
			myBroadCast.setOnRefreshListener(new MyBroadCast.OnRefreshInterfaceListener() {
				
				@Override
				public void OnRefreshInterface() {
					pageindex = 1;
					list.clear();
							GetOrderListTask();
				}
			});
			// Registered here and unregistered in onDestroy, so the receiver does not outlive the
			// activity.
			registerReceiver(myBroadCast, new IntentFilter(BaseConstants.action));
			initview();
			// Categories and the first page load in parallel; neither request waits for the other.
			GetAllCateListTask();
			GetOrderListTask();
		}
		@Override
		protected void onDestroy() {
			unregisterReceiver(myBroadCast);
			super.onDestroy();
		}
		private void initview() {

			setBack(null);
			setTitalBackground_duck();
			setTitle("我的预订");
			lay_ydlx = (LinearLayout) findViewById(R.id.lay_ydlx);
			lay_ddzt = (LinearLayout) findViewById(R.id.lay_ddzt);
			lay_ydlx_left = (LinearLayout) findViewById(R.id.lay_xian_left);
			lay_ddzt_right = (LinearLayout) findViewById(R.id.lay_xian_right);
			tv_sports1  = (TextView) findViewById(R.id.tv_sports1);
			tv_sports2  = (TextView) findViewById(R.id.tv_sports2);
			tv_state1  = (TextView) findViewById(R.id.tv_state1);
			tv_state2  = (TextView) findViewById(R.id.tv_state2);
			list_left = (ListView) findViewById(R.id.list_left);
			list_left.setDivider(null);
			list_right = (ListView) findViewById(R.id.list_rigth);
			list_right.setDivider(null);
			touming = (LinearLayout) findViewById(R.id.touming);
			view_dismiss = findViewById(R.id.dismiss);
			appointmentlist = (PullToRefreshListView) findViewById(R.id.list_myappoint);
			list_mine = appointmentlist.getRefreshableView();
			list_mine.setDivider(null);
			// Pull-up loading starts off, and GetOrderListTask turns it on only while more rows
			// remain; scroll loading stays off.
			appointmentlist.setPullLoadEnabled(false);
			appointmentlist.setScrollLoadEnabled(false);
			appointmentlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					pageindex = 1;
					list.clear();
					GetOrderListTask();
				}
				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Pull-up keeps the current rows and asks for the next page, which onResponse
					// appends.
					pageindex = pageindex + 1;
					GetOrderListTask();
				}

			});
			initonclick();
			// State codes sent to the server; convert maps each one to its label.
			final ArrayList<String> statelist = new ArrayList<String>();
			statelist.add("0");
			statelist.add("1");
			statelist.add("2");
			statelist.add("6");
			statelist.add("7");
			list_right.setAdapter(new CommonAdapter<String>(MyAppionmentListActivity.this, statelist,R.layout.iterm_myappointment_lx) {

				@Override
				public void convert(ViewHolder helper, final String item) {
					final HashMap<String,String> order_state = new HashMap<String,String>();
					order_state.put("0", "已取消");
					order_state.put("1", "下单成功(待支付)");
					order_state.put("2", "预约成功");
					order_state.put("6", "已使用");
					order_state.put("7", "已过期");
					((TextView) helper.getView(R.id.text_iterm)).setText(order_state.get(item));
					helper.getConvertView().setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// state takes the tapped code every time, but a reload only happens
							// when the label differs from what tv_state1 shows, so picking the
							// current state again only closes the panel.
							state = item;
							if(!tv_state1.getText().toString().trim().equals(order_state.get(item))){
								tv_state1.setText(order_state.get(item));
								tv_state2.setText(order_state.get(item));
								pageindex = 1;
								list.clear();
								myadapter=null;
								GetOrderListTask();
							}
							// Closing hides the overlay and both drop-downs, whichever one was
							// open.
							touming.setVisibility(View.GONE);
							lay_ddzt_right.setVisibility(View.INVISIBLE);
							list_right.setVisibility(View.INVISIBLE);
							lay_ydlx_left.setVisibility(View.INVISIBLE);
							list_left.setVisibility(View.INVISIBLE);

						
						}
					});
				}
			
					
			});
			
			list_mine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					Intent intent = new Intent();
					intent.setClass(MyAppionmentListActivity.this, DingdanDetialActivity.class);
					// position indexes list directly, so the adapter rows must stay in the same
					// order as list.
					intent.putExtra("orderid", list.get(position).getOrder_id());
					startActivity(intent);
					
				}
			});
		}
		private void initonclick(){
			lay_ddzt.setOnClickListener(onClickListener);
			lay_ydlx.setOnClickListener(onClickListener);
			view_dismiss.setOnClickListener(onClickListener);
			touming.setOnClickListener(onClickListener);
		}
		View.OnClickListener onClickListener = new View.OnClickListener() {

			public void onClick(View v) {
				// Opening one drop-down hides the other, so at most one panel shows; tapping
				// touming hides only the overlay, while the dismiss view closes everything.
				switch (v.getId()) {
					case R.id.lay_ydlx:
						lay_ydlx_left.setVisibility(View.VISIBLE);
						list_left.setVisibility(View.VISIBLE);
						touming.setVisibility(View.VISIBLE);
						lay_ddzt_right.setVisibility(View.INVISIBLE);
						list_right.setVisibility(View.INVISIBLE);
						break;
					case R.id.lay_ddzt:
						lay_ddzt_right.setVisibility(View.VISIBLE);
						list_right.setVisibility(View.VISIBLE);
						touming.setVisibility(View.VISIBLE);
						lay_ydlx_left.setVisibility(View.INVISIBLE);
						list_left.setVisibility(View.INVISIBLE);
						break;
					case R.id.touming:
						touming.setVisibility(View.GONE);
						break;
					case R.id.dismiss:
						touming.setVisibility(View.GONE);
						lay_ddzt_right.setVisibility(View.INVISIBLE);
						list_right.setVisibility(View.INVISIBLE);
						lay_ydlx_left.setVisibility(View.INVISIBLE);
						list_left.setVisibility(View.INVISIBLE);
						break;
				}
			}
		};


		/**  获取订单列表接口
		 */
		private void GetOrderListTask() {
			Type classstype = new TypeToken<DataResult<ArrayList<MyAppointmentinfo>>>(){}.getType();
			String url = ApiConfig.getApiPostUrl("GetOrderList");
			// Parameters are appended to the URL from ApiConfig as a query string, with pagesize
			// fixed at "10".
			url += "&resid=" + LoginUtil.getResid() + "&token=" + LoginUtil.getToken()  + "&pageindex=" + pageindex
					+ "&pagesize=" + pagesize ;
			if(!cateid.equals(""))
				url += "&cateid=" + cateid;
			if(!state.equals(""))
				url += "&state=" + state;
			VolleyUtil.getObjectApi(url,classstype,true,new ResponseListener<DataResult<ArrayList<MyAppointmentinfo>>>() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Both callbacks stop the pull-down and pull-up animations and dismiss the
					// dialog, so a failed request does not leave the list stuck refreshing.
					appointmentlist.setLastUpdatedLabel(setLastUpdateTime());
					appointmentlist.onPullDownRefreshComplete();
					appointmentlist.onPullUpRefreshComplete();
					getlDialog().dismiss();
					if(!NetworkUtils.isNetworkAvailable()) {//判断网络是否可用，不可用时进行处理
						ToastUtils.show(getString(R.string.hint_NoNetwork));
					}else {
						//打印服务器返回的错误信息和错误状态代码
						String msg = "";
						if (error != null && error.networkResponse != null) {
							msg = error.networkResponse.statusCode + "错误！";
						}
						if (error != null && error.getMessage() != null) {
							msg = " 原因：" + error.getMessage().toString().trim();
						}
						if(msg.equals(""))
							msg = "加载错误！";
						ToastUtils.show(msg);
					}
				}
				
				@Override
				public void onResponse(DataResult<ArrayList<MyAppointmentinfo>> response) {
					appointmentlist.setLastUpdatedLabel(setLastUpdateTime());
					appointmentlist.onPullDownRefreshComplete();
					appointmentlist.onPullUpRefreshComplete();
					getlDialog().dismiss();
					if(response != null) {//返回数据不为空
						String status = response.getRescode();//响应代码
						String msg = response.getMsg();//信息内容
						// totalcount is parsed only for a success response. Example: page 2 of 25
						// gives 20 < 25 and enables pull-up. Page 3 gives 30 >= 25 and disables it.
						if (status.equals("00"))
							totalcount=Integer.parseInt(response.getTotlecount());
						// On a response that is not "00", totalcount keeps its previous value, so
						// the pull-up setting still follows the last successful count.
						if (pageindex*10<totalcount) {
							appointmentlist.setPullLoadEnabled(true);
						}else {
							appointmentlist.setPullLoadEnabled(false);
						}
						if(status.equals("00")) {
							totlecount = response.getTotlecount();
							// Rows are appended here; every resetting path clears list first, so
							// pages only accumulate through pull-up.
							list.addAll(response.getData());
							// A null adapter, at start or after a filter change, is created over
							// list and attached. Otherwise the shared list already holds the new
							// rows and notifyDataSetChanged is enough.
							if(myadapter==null){
								myadapter = new MyAppointmentAdapter(MyAppionmentListActivity.this, list);
								list_mine.setAdapter(myadapter);
							}else{
								myadapter.notifyDataSetChanged();
								// When a page returns exactly one row, the list scrolls to the
								// last row so it is visible.
								if(response.getData().size()==1){
									list_mine.setSelection(list.size()-1);
								}
							}


						}else {
							ToastUtils.show(msg, status, true);
						}
					}

				}
			});

		}

		/**  GetAllCateList获取所有类型接口
		 */
		private void GetAllCateListTask() {
			Type classstype = new TypeToken<DataResult<ArrayList<CateInfo>>>(){}.getType();
			String url = ApiConfig.getApiPostUrl("GetAllCateList");
			url += "&token=" + LoginUtil.getToken() + "&resid=" + LoginUtil.getResid();
			// This callback never dismisses the dialog; the GetOrderListTask callbacks started
			// alongside it call getlDialog().dismiss().
			getlDialog().show();
			VolleyUtil.getObjectApi(url,classstype,true,new ResponseListener<DataResult<ArrayList<CateInfo>>>() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Errors only produce a toast, and list_left then stays without an adapter.
					if(!NetworkUtils.isNetworkAvailable()) {//判断网络是否可用，不可用时进行处理
						ToastUtils.show(getString(R.string.hint_NoNetwork));
					}else {
						//打印服务器返回的错误信息和错误状态代码
						String msg = "";
						if (error != null && error.networkResponse != null) {
							msg = error.networkResponse.statusCode + "错误！";
						}
						if (error != null && error.getMessage() != null) {
							msg = " 原因：" + error.getMessage().toString().trim();
						}
						if(msg.equals(""))
							msg = "加载错误！";
						ToastUtils.show(msg);
					}
				}
				
				@Override
				public void onResponse(DataResult<ArrayList<CateInfo>> response) {
					if(response != null) {//返回数据不为空
						String status = response.getRescode();//响应代码
						String msg = response.getMsg();//信息内容
						if(status.equals("00")) {
							// An entry labelled 全部类型 with an empty id goes first. Choosing it sets
							// cateid to "", so GetOrderListTask drops the cateid parameter and
							// returns every category.
							ArrayList<CateInfo> ci = new ArrayList<CateInfo>();
							CateInfo cateInfo = new CateInfo();
							cateInfo.setCate_name("全部类型");
							cateInfo.setCate_id("");
							ci.add(cateInfo);
							ci.addAll(response.getData());
							list_left.setAdapter(new CommonAdapter<CateInfo>(MyAppionmentListActivity.this, ci, R.layout.iterm_myappointment_lx) {
								
								@Override
								public void convert(ViewHolder helper, final CateInfo item) {
									((TextView) helper.getView(R.id.text_iterm)).setText(item.getCate_name());
									helper.getConvertView().setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											// Same rule as the state list: cateid always takes the
											// tapped id, and a reload from page 1 only happens
											// when the label in tv_sports1 changes.
											cateid = item.getCate_id();
											if(!tv_sports1.getText().toString().trim().equals(item.getCate_name())){
												tv_sports1.setText(item.getCate_name());
												tv_sports2.setText(item.getCate_name());
												pageindex = 1;
												list.clear();
												myadapter=null;
												GetOrderListTask();
											}
												touming.setVisibility(View.GONE);
												lay_ddzt_right.setVisibility(View.INVISIBLE);
												list_right.setVisibility(View.INVISIBLE);
												lay_ydlx_left.setVisibility(View.INVISIBLE);
												list_left.setVisibility(View.INVISIBLE);

										}
									});
								}
							
								
							});
			            }else {
			            	// Codes other than "00" toast the message and code and leave the
			            	// category drop-down without an adapter.
			            	ToastUtils.show(msg, status);
			            }
					}
				}
			});
		}




		

}
