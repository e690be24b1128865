/*
 * Shows the signed-in user's followed users as a paged, pull-to-refresh list and lets them
 * unfollow one after confirming in a dialog. GetCareUserListTask fetches one page at a time by
 * pageindex and appends it to AttentionInfoList, which the adapter built on the first successful
 * page reads directly. A reset, from a pull-down or a broadcast on either registered action, sets
 * pageindex to 1 and clears the list before refetching. Tapping unfollow stores the row's
 * careuserid and position in fields that the dialog's confirm button hands on to UserCareTask,
 * which removes that row when the server reports success.
 */
package com.belrimex.huihang.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseApplication;
import com.belrimex.application.BaseConstants;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.handle.MyBroadCast;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.AttentionInfo;
import com.belrimex.huihang.bean.LoginInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.pullrefresh.PullToRefreshBase;
import com.belrimex.pullrefresh.PullToRefreshListView;
import com.belrimex.ui.RoundImageView;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的关注
 */
public class MyAttentionActivity extends BaseActivity  implements View.OnClickListener {

	/**
	 * Id of the user whose unfollow button was tapped last; UserCareTask reads it when the dialog
	 * is confirmed.
	 */
	String careuserid;
	BaseAdapter adapter1;
	BaseAdapter adapter;
	
	/**
	 * Backing list shared by every page load and the adapter; pages are appended in order and the
	 * list is cleared only on a reset.
	 */
	ArrayList<AttentionInfo> AttentionInfoList;
	
	PullToRefreshListView lv_venues;
	private ListView mListView;
	
	/**
	 * Page size sent as pagesize in every list request.
	 */
	private String pagesize = "10";
	/**
	 * Total count reported by the last successful list response; it is compared with pageindex*10
	 * to decide whether pull-up loading stays enabled.
	 */
	private int totalcount;
	/**
	 * One-based number of the last requested page; pull-up increments it before the request and a
	 * failed request rolls it back.
	 */
	private int pageindex = 1;
	private String pendingValue;
	
	
	private String areaid;	
	public MyBroadCast myBroadCast;
	
	/**
	 * Sent as caretype with every UserCare request.
	 */
	String caretype="0";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanzhu);
		
		AttentionInfoList=new ArrayList<AttentionInfo>();
		
		// The receiver runs the same reset-and-reload as a pull-down, so a broadcast on either
		// action below makes the list refetch from page 1.
		myBroadCast = new MyBroadCast();// 创建广播对象
		myBroadCast.setOnRefreshListener(new MyBroadCast.OnRefreshInterfaceListener() {
			@Override
			public void OnRefreshInterface() {	
				pageindex=1;
				AttentionInfoList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				GetCareUserListTask();
			}
		});
		IntentFilter filter = new IntentFilter();// 创建IntentFilter对象
		filter.addAction(BaseConstants.action);// 添加action
		filter.addAction(BaseConstants.action1);// 添加action
		// Registered here and unregistered in onDestroy, so the pair must stay in these two
		// lifecycle methods.
		registerReceiver(myBroadCast, filter);// 注册Broadcast
		
		initView();
		
		// Initial load of page 1; the adapter is created only once this call returns data.
		GetCareUserListTask();
	}
	
	@Override
	public void onDestroy() {	
        unregisterReceiver(myBroadCast);//取消注册	
		super.onDestroy();
	}
	
	private void initView() {
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		titlebar_back.setVisibility(View.VISIBLE);
		
		
		titlebar_name.setText("我的关注");
		titlebar_name.setVisibility(View.VISIBLE);
		
		
		setBack(null);	
		
		
		lv_venues = (PullToRefreshListView) findViewById(R.id.lv_venues);
		// Pull-up and scroll loading start disabled; onResponse enables pull-up only when more
		// items remain on the server.
		lv_venues.setPullLoadEnabled(false);
		lv_venues.setScrollLoadEnabled(false);		
		mListView = lv_venues.getRefreshableView();		
		mListView.setDivider(getResources().getDrawable(R.drawable.divider1));
		
		lv_venues
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page number and the list are reset before the fetch so that the new first
				// page is not appended after stale rows.
				pageindex = 1;
				AttentionInfoList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				GetCareUserListTask();	
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Advances before fetching; onErrorResponse decrements it again when the load
				// fails, so the same page is requested next time.
				pageindex++;
				GetCareUserListTask();
			}
		});
	}
	
	/**
	 * Builds the row adapter over AttentionInfoList itself, so later appends only need
	 * notifyDataSetChanged.
	 */
	private void setAttentionAdapater() {			
		adapter = new CommonAdapter<AttentionInfo>(MyAttentionActivity.this, AttentionInfoList,
					R.layout.item_attention) {

				@Override
				public void convert(ViewHolder helper, final AttentionInfo item) {
					RoundImageView iv_head = helper.getView(R.id.iv_head);
					TextView tv_username = helper.getView(R.id.tv_username);
					ImageView iv_sex = helper.getView(R.id.iv_sex);
					TextView tv_age = helper.getView(R.id.tv_age);
					
					imageLoader.displayImage(ApiConfig.baseUrl
							+ item.getUser_photo(), iv_head, getOptions(R.drawable.ditu));

					tv_username.setText(item.getUser_name());
					tv_age.setText(item.getUser_age() + "岁");
					
					// Only the values 1 and 0 set an icon; any other value leaves whatever image
					// the recycled row already had.
					if (item.getUser_sex().equals("1")) {
						iv_sex.setImageResource(R.drawable.nan);
					} else if(item.getUser_sex().equals("0")){
						iv_sex.setImageResource(R.drawable.nv);
					}
					
					helper.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {							
							careuserid=item.getCareuser_id();
							// Remembers the tapped row so UserCareTask can remove that index after
							// the server confirms.
							position =helper.getPosition();
							// On the first tap getDialog creates and shows the dialog itself, so
							// isShowing is already true and show is not called a second time.
							if (!getDialog().isShowing()) {
								getDialog().show();
							}
						}
					});
					
					iv_head.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent();
							intent.setClass(MyAttentionActivity.this, TAHomePageActivity.class);
							intent.putExtra("userid", item.getCareuser_id());
							startActivity(intent);
						}
					});
			}
		};
		mListView.setAdapter(adapter);
		
	}
	
	AlertDialog alertDialog;
	/**
	 * Creates the confirm dialog once and reuses it; it cannot be cancelled by an outside touch,
	 * and the back key is handled by the listener below.
	 */
	private AlertDialog getDialog() {
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			// Shown before the window is customised; the custom layout is then set on the window
			// of the already shown dialog.
			alertDialog.show();
			
			alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						if (alertDialog != null && alertDialog.isShowing()) {
							alertDialog.dismiss();
						}
					}
					// Returning false lets the default key handling run as well.
					return false;
				}
			});
			
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.dialog);
				
			WindowManager.LayoutParams lp = window.getAttributes();
			// Dialog width is BaseApplication.w minus 40dp converted to pixels.
			lp.width = BaseApplication.w-Dp2Px(this, 40);
			window.setAttributes(lp);

			TextView tv_notice=(TextView) window.findViewById(R.id.tv_notice);
			tv_notice.setText("确定取消关注？");
			
			window.setBackgroundDrawable(new BitmapDrawable());
			// Both buttons route to this activity's onClick, which dismisses the dialog and, for
			// tv_sure, also starts the unfollow request.
			window.findViewById(R.id.tv_cancel).setOnClickListener(this);	
			window.findViewById(R.id.tv_sure).setOnClickListener(this);							
		}
		return alertDialog;
	}
	
	/**
	 * 获取关注列表
	 */
	private void GetCareUserListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<AttentionInfo>>>() {}.getType();
		String url = ApiConfig.getApiPostUrl("GetCareUserList") + "&token="+LoginUtil.getToken()+"&resid="+LoginUtil.getResid()+"&pageindex="+pageindex+"&pagesize="+pagesize;

		VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<ArrayList<AttentionInfo>>>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				getlDialog().dismiss();
				// Rolls back the increment made by a failed pull-up; page 1 is never decremented.
				if (pageindex > 1) {
					pageindex--;
				}
				// Both refresh indicators are closed whichever direction started the load.
				lv_venues.setLastUpdatedLabel(setLastUpdateTime());
				lv_venues.onPullDownRefreshComplete();
				lv_venues.onPullUpRefreshComplete();	
				
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				} else {
					// If the error carries a message it replaces the status-code text; when there
					// is neither, a generic load-error text is shown.
					String msg = "";
					if(error!=null&&error.networkResponse!=null)
						msg+=(error.networkResponse.statusCode+"错误！");
					if(error!=null&&error.getMessage()!=null)
						msg=(" 原因："+error.getMessage().toString().trim());
					if(msg.equals(""))
						msg="加载错误！";
					ToastUtils.show(msg);
				}
			}

			@Override
			public void onResponse(DataResult<ArrayList<AttentionInfo>> response) {		
				getlDialog().dismiss();
				lv_venues.setLastUpdatedLabel(setLastUpdateTime());
				lv_venues.onPullDownRefreshComplete();
				lv_venues.onPullUpRefreshComplete();	
				
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					// The count is parsed only for a success response, where it is numeric.
					if (status.equals("00")) {
						totalcount=Integer.parseInt(response.getTotlecount());
					}
					
					// Uses a fixed 10 per page: with pageindex 2 and totalcount 25, 20 < 25 keeps
					// pull-up enabled, while with totalcount 20 it is disabled.
					if((pageindex*10)<totalcount){
						lv_venues.setPullLoadEnabled(true);
					}else{
						lv_venues.setPullLoadEnabled(false);	
					}
					
					if (status.equals("00")) {
						AttentionInfoList.addAll(response.getData());
						// The first successful page creates the adapter; later pages only notify
						// it.
						if(adapter==null){
							setAttentionAdapater();
						}else{
							adapter.notifyDataSetChanged();
							// When a page adds exactly one item, the list scrolls to the last row.
							if (response.getData().size()==1) {
								mListView.setSelection(AttentionInfoList.size()-1);
							}
						}	
						
					} else {
						ToastUtils.show(msg, status, true);
					}
				}
			}
		});
	}
	/**
	 * Row index of the pending unfollow, set in the row's tap handler.
	 */
	int position;
	/**
	 * 取消关注
	 */
	private void UserCareTask() {
		Type classtype = new TypeToken<DataResult<LoginInfo>>() {}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("resid", LoginUtil.getResid());
		param.put("token",LoginUtil.getToken());
		// careuserid comes from the row tapped last.
		param.put("careuserid", careuserid);
		param.put("caretype", caretype);
		
		String url = ApiConfig.getApiPostUrl("UserCare");
		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype,	new ResponseListener<DataResult<LoginInfo>>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				getlDialog().dismiss();

				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				} else {
					String msg = "";
					if(error!=null&&error.networkResponse!=null)
						msg+=(error.networkResponse.statusCode+"错误！");
					if(error!=null&&error.getMessage()!=null)
						msg=(" 原因："+error.getMessage().toString().trim());
					if(msg.equals(""))
						msg="加载错误！";
					ToastUtils.show(msg);
				}
			}

			@Override
			public void onResponse(DataResult<LoginInfo> response) {
				getlDialog().dismiss();

				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					
					if (status.equals("00")) {
						// Removes the row at the index saved when the dialog was opened, then
						// redraws the list.
						AttentionInfoList.remove(position);
						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.show(msg,status, true);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			// Cancel only dismisses the dialog; no request is sent.
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			break;

		case R.id.tv_sure:
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			UserCareTask();
			break;

		default:
			break;
		}
		
	}
	
}
