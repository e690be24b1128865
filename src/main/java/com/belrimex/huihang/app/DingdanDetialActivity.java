/*
 * Shows the details of one order, whose id arrives in the orderid intent extra. onCreate registers
 * a broadcast receiver that reloads the order when BaseConstants.action is sent, fills the table
 * that maps state codes to labels, finds the views and loads the order once. GetOrderInfoTask
 * sends the request through VolleyUtil, parses the reply into DataResult<OrderInfo> and, on a "00"
 * result code, fills the text fields and a detail list. The receiver is removed in onDestroy, so
 * it stays active for the whole life of the activity.
 */
package com.belrimex.huihang.app;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseConstants;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.handle.MyBroadCast;
import com.belrimex.huihang.adapter.ListViewForDetial;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.OrderInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ListViewForScrollView;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class DingdanDetialActivity extends BaseActivity 
{
	TextView text_ddh,text_xd_time,text_ddje,text_ddzt,text_zffs,text_zfje,text_cg,
	text_lx,text_dz,text_datatime;
	ListViewForScrollView detiallist;
	ListViewForDetial detialadapter;
	/**
	 * Maps order_state codes to display labels; a code that is not in the map yields null.
	 */
	final HashMap<String, String> order_state = new HashMap<>();
	String orderid = "";
	public MyBroadCast myBroadCast;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dd_detial);
		
		orderid = getIntent().getStringExtra("orderid");
		
		// Each broadcast on BaseConstants.action reruns the full order request.
		myBroadCast = new MyBroadCast();
		myBroadCast
				.setOnRefreshListener(new MyBroadCast.OnRefreshInterfaceListener() {
					@Override
					public void OnRefreshInterface() {
						GetOrderInfoTask();
					}
				});
		registerReceiver(myBroadCast, new IntentFilter(BaseConstants.action));
		order_state.put("0", "已取消");
		order_state.put("1", "下单成功(待支付)");
		order_state.put("2", "预约成功");
		order_state.put("6", "已使用");
		order_state.put("7", "已过期");
		initview();
		GetOrderInfoTask();
	}
	@Override
	protected void onDestroy() 
	{
		unregisterReceiver(myBroadCast);
		super.onDestroy();
	}
	private void initview() 
	{
		setBack_bai(null);
		setTitalBackground_duck();
		setTitle("订单详情");
		detiallist = (ListViewForScrollView) findViewById(R.id.listView);
		// Making the list non-focusable keeps it from taking focus inside its scrolling parent.
		detiallist.setFocusable(false);
		detiallist.setFocusableInTouchMode(false);
        detiallist.setDivider(getResources().getDrawable(R.drawable.divider1));
        // The 10dp gap is converted to pixels for the current screen.
        detiallist.setDividerHeight(Dp2Px(this, 10));
        text_ddh = (TextView) findViewById(R.id.text_ddh);
        text_xd_time = (TextView) findViewById(R.id.text_xdtime);
        text_ddzt = (TextView) findViewById(R.id.text_ddzt);
        text_zffs = (TextView) findViewById(R.id.text_zffs);
        text_zfje = (TextView) findViewById(R.id.text_zfje);
        text_cg = (TextView) findViewById(R.id.text_cg);
        text_lx = (TextView) findViewById(R.id.text_lx);
        text_dz = (TextView) findViewById(R.id.text_dz);
	}
	
	private void GetOrderInfoTask() {
		// The TypeToken keeps the generic type, so the parser can build DataResult<OrderInfo>
		// instead of a raw type.
		Type classtype = new TypeToken<DataResult<OrderInfo>>(){}.getType();
		
		// The query is built by string concatenation; token and resid come from the saved login,
		// and orderid comes from the intent.
		String url = ApiConfig.getApiPostUrl("GetOrderInfo")
				+ "&token="
				+ LoginUtil.getToken() 
				+ "&resid="
				+ LoginUtil.getResid()
				+ "&orderid="
				+ orderid;
		// Both response callbacks dismiss this dialog first.
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<OrderInfo>>() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				getlDialog().dismiss();
				if (!NetworkUtils.isNetworkAvailable())//检查网络是否可用 
				{  
				    ToastUtils.show(getString(R.string.hint_NoNetwork));
				}else{
					// When both a status code and a message exist, the message replaces the status
					// text; with neither, a generic label is shown.
					String msg="";
					if (error != null&& error.networkResponse != null) {
						msg=error.networkResponse.statusCode+"错误！";
					}

					if (error != null&& error.getMessage() != null) {
						msg=" 原因："+ error.getMessage().toString().trim();
					}
				
					if(msg.equals(""))
						msg="加载错误！";
					ToastUtils.show(msg);
				}	
			}

			@Override
			public void onResponse(DataResult<OrderInfo> response) {
				getlDialog().dismiss();
				if (null != response)
				{
						String status = response.getRescode();
						String msg = response.getMsg();
						// "00" is the success code; any other code shows the server's message
						// together with the code.
						if (status.equals("00")) {
							OrderInfo oi = response.getData();
							text_ddh.setText(oi.getOrder_id());
							text_ddzt.setText(order_state.get(oi.getOrder_state()));
							text_zffs.setText(oi.getOrder_paytype());
							// For VIP orders that are not cancelled (state "0"), the payment field
							// shows a fixed VIP booking label instead of the pay type.
							if(oi.getOrder_isvip().equals("1")&&!oi.getOrder_state().equals("0"))
							{
								text_zffs.setText("会员预订");
							}
							text_zfje.setText(oi.getOrder_realpay()+"元");
							text_cg.setText(oi.getSeller_name());
							text_lx.setText(oi.getCate_name());
							text_dz.setText(oi.getSeller_addr());
							text_xd_time.setText(oi.getOrder_createtime()+" ");

							
							// A new adapter is built on each load, so a broadcast refresh replaces
							// the list contents.
							detialadapter = new ListViewForDetial(DingdanDetialActivity.this, response.getData());
					        detiallist.setAdapter(detialadapter);
						}else{
							ToastUtils.show(msg, status, true);
						}
				}
			}
		});
		
	
	}


}
