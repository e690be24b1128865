/*
 * Searches clubs by keyword, shows the results as a paged pull-to-refresh list, and lets the user
 * open a club's details or apply to join it. A new search, from the search icon or the keyboard's
 * search action, resets pageindex to 1, clears ClubInfoList and drops the adapter before
 * GetClubListByKeyWordsTask fetches a page. Each page is appended to the list: the first page
 * after a reset builds a fresh adapter and later pages notify the existing one. Pull-down restarts
 * from page 1 and pull-up requests the next page, while the isSuc flag keeps one list request in
 * flight and pageindex is rolled back when a request fails. Touching anywhere outside the keyword
 * box hides the soft keyboard.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.ClubInfo;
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

public class ClubSearchActivity extends BaseActivity implements View.OnClickListener{
	
		private ImageView iv_search;
		
		private EditText et_keyword;
		
		PullToRefreshListView lv_club;		
		private ListView mListView;
		private BaseAdapter adapter;
		ArrayList<ClubInfo> ClubInfoList;

		/**
		 * 1-based page number sent with each request; pagesize goes into the URL as the string
		 * "10".
		 */
		private int pageindex = 1;
		private String pagesize = "10";
		/**
		 * Total from the last success response; it decides whether pull-up loading is offered.
		 */
		private int totalcount;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_clubsearch);	
			ClubInfoList = new ArrayList<ClubInfo>();
			initView();
			setView();
		}
		
		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			// Reads the keyword box's on-screen top-left corner and compares it with the touch
			// point; any touch outside its rectangle hides the keyboard, and the event is still
			// dispatched normally so taps elsewhere keep working.
			int[] location1 = new int[2];
			et_keyword.getLocationOnScreen(location1);
			if (event.getX() < location1[0]
					|| event.getX() > location1[0] + et_keyword.getWidth()
					|| event.getY() < location1[1]
					|| event.getY() > location1[1] + et_keyword.getHeight()) {
				// 当用户点击了其他地方后，收起手机的软键盘
				if (getCurrentFocus() != null) {
					manager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			return super.dispatchTouchEvent(event);
		}
		
		private void initView(){
			titlebar_back = (Button)findViewById(R.id.titlebar_back);
			titlebar_name = (TextView)findViewById(R.id.titlebar_name);
			et_keyword = (EditText)findViewById(R.id.et_keyword);
			iv_search = (ImageView)findViewById(R.id.iv_search);
			
			
			lv_club = (PullToRefreshListView)findViewById(R.id.lv_club);
			// Pull-up starts disabled and is switched on only after a response reports more
			// results than the pages already loaded.
			lv_club.setPullLoadEnabled(false);
			lv_club.setScrollLoadEnabled(false);
			mListView = lv_club.getRefreshableView();
			mListView.setDivider(null);
			lv_club.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// isRefresh suppresses the loading dialog for pull-triggered requests.
					isRefresh = true;
					pageindex = 1;
					ClubInfoList.clear();
					if (adapter != null) adapter.notifyDataSetChanged();
					// Nulling the adapter makes the next success call setAdapter, so the list is
					// rebuilt from page 1.
					adapter = null;
					GetClubListByKeyWordsTask();
				}
				
				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					isRefresh = true;
					// The page advances only when no request is pending; a pull during a pending
					// request changes nothing, and GetClubListByKeyWordsTask then returns without
					// a request.
					if (isSuc) pageindex +=1;
					GetClubListByKeyWordsTask();
				}
			});
		}
		
		private void setView(){
			titlebar_back.setVisibility(View.VISIBLE);
			titlebar_name.setVisibility(View.VISIBLE);
			titlebar_name.setText("搜索俱乐部");
			setBack(null);				
			
			iv_search.setOnClickListener(this);
			
			et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					if(actionId == EditorInfo.IME_ACTION_SEARCH){						
						//提交按钮动作					
						manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

						// A blank keyword is rejected before the reset, so the current results
						// stay on screen.
						if (!et_keyword.getText().toString().trim().equals("")) {
							pageindex = 1;
							ClubInfoList.clear();	
							if (adapter != null) adapter.notifyDataSetChanged();
							adapter = null;
							GetClubListByKeyWordsTask();
						}else{
							ToastUtils.show("请输入搜索关键字");
						}
					}				
					// Returning false leaves the editor's default handling of the action in place.
					return false;
				}
			});
		}
		
		/**
		 * Each row hides its separator on the last item, shows either "already joined" or the
		 * apply button depending on whether userisjoin is "1", sends a join request from the apply
		 * button, and opens ClubDetailsActivity with the club id when the row is tapped.
		 */
		void setAdapter(){
			adapter = new CommonAdapter<ClubInfo>(this,ClubInfoList,R.layout.item_clubsearch) {
				@Override
				public void convert(ViewHolder helper,final ClubInfo item) {
					
					TextView tv_clubname = helper.getView(R.id.tv_clubname);
					TextView tv_line = helper.getView(R.id.tv_line);
					RoundImageView iv_clubhead = helper.getView(R.id.iv_clubhead);
					
					if(helper.getPosition()==ClubInfoList.size()-1){
						tv_line.setVisibility(View.GONE);
					}else{
						tv_line.setVisibility(View.VISIBLE);
					}					
					tv_clubname.setText(item.getClub_name());
					
					imageLoader.displayImage(ApiConfig.baseUrl+ item.getClub_photo(), iv_clubhead,getOptions(R.drawable.ditu));
					
					if(item.getUserisjoin().equals("1")){
						helper.getView(R.id.tv_alreadyjoin).setVisibility(View.VISIBLE);
						helper.getView(R.id.tv_apply).setVisibility(View.GONE);
					}else{
						helper.getView(R.id.tv_alreadyjoin).setVisibility(View.GONE);
						helper.getView(R.id.tv_apply).setVisibility(View.VISIBLE);
					}
					
					helper.getView(R.id.tv_apply).setOnClickListener(new View.OnClickListener() {		
						@Override
						public void onClick(View v) {
							UserApplyJoinClubTask(item.getClub_id());
						}
					});
					helper.getConvertView().setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(ClubSearchActivity.this, ClubDetailsActivity.class);	
							intent.putExtra("clubid", item.getClub_id());
							startActivity(intent);
						}
					});
				}
			};		
			mListView.setAdapter(adapter);
		}
		
		/**
		 * isRefresh marks a pull-triggered load; isSuc is true when no list request is
		 * outstanding.
		 */
		boolean isRefresh;	
		boolean isSuc = true;
		private void GetClubListByKeyWordsTask(){
			if(isSuc){
				isSuc = false;	
				Type classtype = new TypeToken<DataResult<ArrayList<ClubInfo>>>(){}.getType();		
				// Uri.encode keeps spaces and non-ASCII characters in the keyword from breaking
				// the query string.
				String url = ApiConfig.getApiPostUrl("GetClubListByKeyWords")+"&token="+LoginUtil.getToken()+"&resid="+LoginUtil.getResid()+"&p="+Uri.encode(et_keyword.getText().toString().trim())+"&pageindex="+pageindex+"&pagesize="+pagesize;
				
				if(!isRefresh){
					getlDialog().show();
				}			
				VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<ArrayList<ClubInfo>>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Both callbacks clear isSuc's guard and end both pull animations,
						// whichever direction started the load.
						isSuc = true;
						getlDialog().dismiss();
						lv_club.setLastUpdatedLabel(setLastUpdateTime());
						lv_club.onPullDownRefreshComplete();
						lv_club.onPullUpRefreshComplete();
						isRefresh = false;
						// Undoes the pull-up increment, so after page 3 fails pageindex returns to
						// 2 and the next pull-up asks for page 3 again.
						if (pageindex > 1) pageindex -= 1;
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
					public void onResponse(DataResult<ArrayList<ClubInfo>> response) {
						isSuc = true;
						getlDialog().dismiss();
						lv_club.setLastUpdatedLabel(setLastUpdateTime());
						lv_club.onPullDownRefreshComplete();
						lv_club.onPullUpRefreshComplete();
						isRefresh = false;
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();			
							// The total is parsed only for a success response, where it is numeric.
							if (status.equals("00"))
								totalcount = Integer.parseInt(response.getTotlecount());
							// For example, pageindex 2 and totalcount 25 give 20 < 25, so pull-up
							// stays enabled; at pageindex 3, 30 is not below 25 and it is
							// disabled. A failure code leaves totalcount at its previous value.
							if (pageindex * 10 < totalcount) {
								lv_club.setPullLoadEnabled(true);
							} else {
								lv_club.setPullLoadEnabled(false);
							}
							if (status.equals("00")) {
								// An empty page also shows the "no results" toast, including on
								// later pages.
								if(response.getData().size()==0){
									ToastUtils.show("无相关搜索结果");
								}								
								ClubInfoList.addAll(response.getData());							
								// A null adapter means a reset happened since the last load;
								// otherwise the page is appended to the existing adapter.
								if (adapter == null) {
									setAdapter();
								} else {
									adapter.notifyDataSetChanged();
									// 只获取一条数据时滚动到最后一项
									if (response.getData().size() == 1)
										mListView.setSelection(ClubInfoList.size()-1);
								}	
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});
			}
		}
		
		/**
		 * Sends resid, token and clubid as POST parameters; only the rescode and msg of the
		 * DataResult<LoginInfo> response are used.
		 */
		private void UserApplyJoinClubTask(String clubid){
			Type classtype = new TypeToken<DataResult<LoginInfo>>() {
			}.getType();
			Map<String, String> param = new HashMap<String, String>();
			param.put("resid", LoginUtil.getResid());
			param.put("token", LoginUtil.getToken());
			param.put("clubid", clubid);
			String url = ApiConfig.getApiPostUrl("UserApplyJoinClub");
			
			getlDialog().show();
			VolleyUtil.postObjectApi(url, param, classtype,new ResponseListener<DataResult<LoginInfo>>() {
						@Override
						public void onErrorResponse(VolleyError error) {
							getlDialog().dismiss();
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
						public void onResponse(DataResult<LoginInfo> response) {
							getlDialog().dismiss();
							if (response != null) {
								String status = response.getRescode();
								String msg = response.getMsg();
								if (status.equals("00")) {
									ToastUtils.show(msg,status);
								}else if(status.equals("13")){
									ToastUtils.show("申请成功，等待审核",status);
								} else {
									ToastUtils.show(msg,status);
								}
							}	
						}
			});
		}

		@Override
		public void onClick(View v) {
			// Only the search icon is registered with this listener; it performs the same
			// reset-and-search as the keyboard's search action.
			switch (v.getId()) {
			case R.id.iv_search:
				if (!et_keyword.getText().toString().trim().equals("")) {
					pageindex = 1;
					ClubInfoList.clear();	
					if (adapter != null) adapter.notifyDataSetChanged();
					adapter = null;
					GetClubListByKeyWordsTask();
				}else{
					ToastUtils.show("请输入搜索词汇");
				}
				break;
			}
		}
}
