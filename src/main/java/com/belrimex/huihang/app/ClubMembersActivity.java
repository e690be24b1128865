/*
 * Shows the members of one club as a grid and opens a member's home page when a cell is tapped.
 * The club id comes from the "clubid" intent extra, and the list is fetched from the
 * GetClubAllMemberList endpoint once on create. It is fetched again each time a broadcast matching
 * BaseConstants.action reaches the MyBroadCast receiver. The receiver is registered in onCreate
 * and unregistered in onDestroy, and no request is made at all when the extra is missing.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseConstants;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.handle.MyBroadCast;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.ClubDetailInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.RoundImageView;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ClubMembersActivity extends BaseActivity{
	
	private GridView gv_clubmembers;
	
	/**
	 * Set only by a successful response; the same list backs the grid adapter, so a grid position
	 * indexes straight into it.
	 */
	ArrayList<ClubDetailInfo.Club_members> mClub_members;
	int[] color = {R.color.blue_2,R.color.red_1};
	
	String clubid;
	public MyBroadCast myBroadCast;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clubmembers);
		// May be null when the caller sends no extra; both the initial load and the broadcast
		// refresh check for that and then skip the request.
		clubid = this.getIntent().getStringExtra("clubid");
		initView();
		setView();
		
		myBroadCast = new MyBroadCast();
		myBroadCast.setOnRefreshListener(new MyBroadCast.OnRefreshInterfaceListener() {
			  @Override
			  public void OnRefreshInterface() {
					 if(clubid != null){
						 GetClubAllMemberListTask(); 
					 }
			  }
		});
		// Registered before the first load so a refresh broadcast sent while it is pending still
		// triggers a reload.
		this.registerReceiver(myBroadCast, new IntentFilter(BaseConstants.action));
		
		if(clubid != null){
			GetClubAllMemberListTask(); 
		}
	}
	
	@Override
	protected void onDestroy() {
			// 取消注册的通知接收器
			if(myBroadCast!=null)
				this.unregisterReceiver(myBroadCast);
			super.onDestroy();
	}
	
	private void initView(){
		titlebar_back = (Button)findViewById(R.id.titlebar_back);
		titlebar_name = (TextView)findViewById(R.id.titlebar_name);
		gv_clubmembers = (GridView)findViewById(R.id.gv_clubmembers);
	}
	
	private void setView(){
		
		titlebar_back.setVisibility(View.VISIBLE);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("俱乐部成员");
		setBack(null);		
		
		gv_clubmembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent =new Intent();
			    intent.setClass(ClubMembersActivity.this, TAHomePageActivity.class);	
			    // Clicks only arrive once an adapter exists, and the adapter is always built from
			    // mClub_members, so position is in range.
			    intent.putExtra("userid", mClub_members.get(position).getClubm_userid());
			    startActivity(intent);
			}
		});
	}
	
	private void GetClubAllMemberListTask(){
		Type classtype = new TypeToken<DataResult<ArrayList<ClubDetailInfo.Club_members>>>(){}.getType();		
		// The token and resid from LoginUtil and the club id are appended as query parameters to
		// the endpoint URL.
		String url = ApiConfig.getApiPostUrl("GetClubAllMemberList")+"&token="+LoginUtil.getToken()+"&resid="+LoginUtil.getResid()+"&clubid="+clubid;
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<ArrayList<ClubDetailInfo.Club_members>>>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				getlDialog().dismiss();
				// With no network a fixed hint is shown; otherwise the text is built from the
				// Volley error, falling back to a generic load-error message when the error
				// carries neither a response nor a message.
				if (!NetworkUtils.isNetworkAvailable()) {
					
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				} else { 
					String message="";
							if(error!=null&&error.networkResponse!=null) message=error.networkResponse.statusCode+"错误！";
							if(error!=null&&error.getMessage()!=null) message=" 原因："+error.getMessage().toString().trim();
					
					if(message.equals(""))  message="加载错误！";
					ToastUtils.show(message);
				}				
			}

			@Override
			public void onResponse(DataResult<ArrayList<ClubDetailInfo.Club_members>> response) {
				getlDialog().dismiss();
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					// "00" is the success code; each success installs a new adapter, so a refresh
					// rebuilds the whole grid rather than appending.
					if (status.equals("00")) {
						mClub_members = response.getData();				
						gv_clubmembers.setAdapter(new CommonAdapter<ClubDetailInfo.Club_members>(ClubMembersActivity.this,mClub_members,R.layout.item_clubmembers1) {
							@Override
							public void convert(ViewHolder helper,final ClubDetailInfo.Club_members item) {
								RoundImageView iv_clubmemberhead = helper.getView(R.id.iv_clubmemberhead);
								TextView tv_clubmembername = helper.getView(R.id.tv_clubmembername);
								TextView tv_founder = helper.getView(R.id.tv_founder);
								// The photo field is a path relative to ApiConfig.baseUrl;
								// R.drawable.ditu is handed to getOptions for the image options.
								imageLoader.displayImage(ApiConfig.baseUrl+item.getUser_photo(), iv_clubmemberhead,getOptions(R.drawable.ditu));
								tv_clubmembername.setText(item.getUser_truename());
							}
						});
					} else {
						// Any other code passes the server message and the code to ToastUtils.
						ToastUtils.show(msg, status,true);
					}
				}
			}
		});
	}
}
