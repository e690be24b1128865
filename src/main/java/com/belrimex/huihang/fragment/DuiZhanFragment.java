/*
 * Shows a paged, pull-to-refresh list of challenge records for the signed-in user, loaded from one
 * of two API methods chosen by the "where" argument ("0" or "1"). onCreateView registers a
 * broadcast receiver, builds the list view and starts the first page load. Pull-down, pull-up and
 * the broadcast each adjust pageindex and then call GetYueZhanListTask, whose successful responses
 * are appended to YueZhanInfoList. The adapter created on the first success renders that list. Row
 * binding checks "where" again to choose the state tables and colours and the extras put on the
 * detail intent.
 */
package com.belrimex.huihang.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseConstants;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.handle.MyBroadCast;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.app.TAHomePageActivity;
import com.belrimex.huihang.app.YueZhanDetialActivity;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.YueZhanInfo;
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

public class DuiZhanFragment extends BaseFragment implements View.OnClickListener{
	private LayoutInflater mInflater;
	PullToRefreshListView lv_venues;	
	BaseAdapter adapter;	
	ArrayList<YueZhanInfo> YueZhanInfoList;
	
	private int totalcount;
	private String areaid;	
	private String p;
	private String pagesize = "10";
	private int pageindex = 1;
	public MyBroadCast myBroadCast;
	String where = "";
	private ListView mListView;
	/**
	 * The bundle is expected to carry a "where" string, which onCreateView reads and which every
	 * request and row binding compares against "0" or "1".
	 */
	public static DuiZhanFragment newInstance(Bundle bundle) {

		DuiZhanFragment mDuiZhanFragment = new DuiZhanFragment();

		mDuiZhanFragment.setArguments(bundle);

		return mDuiZhanFragment;

	}
	
	/**
	 * The yz_* tables serve the "0" list and are indexed by getYz_state(); the fz_* tables serve
	 * the "1" list and are indexed by getFz_state(). For example, a state of "5" selects
	 * yz_state[5] with colour yz_color[5], #F6D781.
	 */
	String[] yz_state = new String[]{"","待接战","","","","约战成功","约战完成","约战失败"};
	String[] yz_color = new String[]{"","#84DC81","","","","#F6D781","#3198D7","#C8C9CA"};
	String[] fz_state = new String[]{"","应战中","应战成功","应战失败"};
	String[] fz_color = new String[]{"","#84DC81","#F6D781","#C8C9CA"};
	BaseAdapter adapter1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_duizhan, null);
		where = getArguments().getString("where");
		// Unregisters a receiver left from an earlier view creation of this same instance, so only
		// one receiver is registered when the new one is added.
		if (myBroadCast != null) {
			getActivity().unregisterReceiver(myBroadCast);
		}
		myBroadCast = new MyBroadCast();
		myBroadCast.setOnRefreshListener(new MyBroadCast.OnRefreshInterfaceListener() {			
			@Override
			public void OnRefreshInterface() {
				// A broadcast restarts from page 1 and empties the list first, because successful
				// responses append to it rather than replace it.
				pageindex = 1;				
				YueZhanInfoList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				GetYueZhanListTask();
			}


		});
		getActivity().registerReceiver(myBroadCast, new IntentFilter(BaseConstants.action));
		// The list must exist before initView and the first request, since the response callback
		// appends to it.
		YueZhanInfoList = new ArrayList<YueZhanInfo>();
		initView(view);
		// The progress dialog is shown only for this first load; pull loads rely on the pull
		// indicator, and both callbacks dismiss the dialog.
		getlDialog().show();
		GetYueZhanListTask();
		return view;
	}
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(myBroadCast);
		super.onDestroy();
	}
	private void initView(View v){
		lv_venues = (PullToRefreshListView) v.findViewById(R.id.lv_venues);
		// Pull-up stays off until a response shows that more rows remain.
		lv_venues.setPullLoadEnabled(false);
		lv_venues.setScrollLoadEnabled(false);
		mListView = lv_venues.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.drawable.divider1));
		mListView.setDividerHeight(Dp2Px(getActivity(), 10));
		lv_venues.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//下拉刷新
				pageindex = 1;//初始化刷新页数
                YueZhanInfoList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				GetYueZhanListTask();				
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//上拉刷新,加载更多
				pageindex += 1;//页数+1				
				GetYueZhanListTask();
			}			
			
		});
	}
	private void GetYueZhanListTask(){
		String method = "";
		// Any "where" other than "0" or "1" leaves the method name empty.
		if(where.equals("0"))
		{
			method = "GetMyYueZhanList"; //我发起的约战 
		}else if(where.equals("1")){
			method = "GetMyYingZhanList"; //我应战的约战
		}
		Type classtype = new TypeToken<DataResult<ArrayList<YueZhanInfo>>>() {}.getType();
		String url = ApiConfig.getApiPostUrl(method)
				+ "&token=" + LoginUtil.getToken() + "&resid=" + LoginUtil.getResid() + "&pageindex=" + pageindex+"&pagesize="+pagesize ;
		VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<ArrayList<YueZhanInfo>>>() {
			@Override
			public void onResponse(DataResult<ArrayList<YueZhanInfo>> response) {			
				// The response can arrive after the fragment is detached, when getString and the
				// views are no longer usable, so nothing is touched then.
				if (!isAdded()) return;
				getlDialog().dismiss();
				lv_venues.setLastUpdatedLabel(setLastUpdateTime());
				// Both completion calls are made because the callback does not know which gesture
				// started the load.
				lv_venues.onPullDownRefreshComplete();
				lv_venues.onPullUpRefreshComplete();	
				if(response != null){
					String status = response.getRescode();
					String msg = response.getMsg();
					// A total count that is not a numeric string is treated as zero.
					try {
						totalcount = Integer.parseInt(response.getTotlecount());
					} catch (NumberFormatException e) {
						totalcount = 0;
					}
					// Pages are treated as 10 rows, matching pagesize. With totalcount 25, page 2
					// gives 20 < 25 and enables pull-up, while page 3 gives 30 and disables it.
					if (pageindex * 10 < totalcount) { 
						lv_venues.setPullLoadEnabled(true);
					}else{
						lv_venues.setPullLoadEnabled(false);
					}
					if(status.equals("00")){
						YueZhanInfoList.addAll(response.getData());
						// The first success builds an adapter bound to YueZhanInfoList itself, so
						// later successes only need to notify it.
						if(adapter == null){
							setCompetitionAdapater();
						}else{
							adapter.notifyDataSetChanged();
							// When a page brings exactly one item, the list scrolls to the last
							// row so that item is visible.
							if(response.getData().size() == 1){
								mListView.setSelection(YueZhanInfoList.size()-1);		
							}
						}						
					}else{
						ToastUtils.show(msg, status, true);								
					}
				}											
			}
			@Override
			public void onErrorResponse(VolleyError error) {
				if (!isAdded()) return;
				// Undoes the pull-up increment; a pull-down load is already at page 1 and is left
				// unchanged.
				if (pageindex > 1) pageindex--;
				getlDialog().dismiss();
				lv_venues.setLastUpdatedLabel(setLastUpdateTime());
				lv_venues.onPullDownRefreshComplete();
				lv_venues.onPullUpRefreshComplete();
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				} else {
					String msg = "";
					if (error != null && error.networkResponse != null)
						msg = error.networkResponse.statusCode + "错误！";
					// When both are present, the exception message replaces the status-code text.
					// For example, a 500 response that also carries a message shows only the
					// message.
					if (error != null && error.getMessage() != null)
						msg = " 原因：" + (error.getMessage().toString().trim());
					if (msg.equals(""))
						msg = "加载错误！";
					ToastUtils.show(msg);
				}
			}
		});
	}
	
	private void setCompetitionAdapater() {		
		adapter = new CommonAdapter<YueZhanInfo>(getActivity(), YueZhanInfoList, R.layout.item_yuezhan) {
			@Override
			public void convert(ViewHolder helper, final YueZhanInfo item) {				
				TextView tv_yuezhanname = helper.getView(R.id.tv_yuezhanname);
				TextView tv_age_limit = helper.getView(R.id.tv_age_limit);
				TextView tv_height_limit = helper.getView(R.id.tv_height_limit);
				TextView tv_addr = helper.getView(R.id.tv_addr);
				TextView tv_time = helper.getView(R.id.tv_time);
				TextView tv_name = helper.getView(R.id.tv_name);
				TextView tv_type = helper.getView(R.id.tv_type);
				TextView tv_yuezhan = helper.getView(R.id.tv_yuezhan);
				TextView tv_tatus = helper.getView(R.id.tv_tatus);
				TextView tv_person = helper.getView(R.id.tv_person);
				RoundImageView iv_head = helper.getView(R.id.iv_head);
				// Hidden for every row in this list.
				tv_yuezhan.setVisibility(View.GONE);
				tv_yuezhanname.setText(item.getYz_title());
				tv_age_limit.setText("要求年龄："+item.getYz_agerange());
				tv_height_limit.setText("要求身高："+item.getYz_heightrange());
				tv_addr.setText("约战地点："+item.getYz_sellerareaname()+" "+item.getYz_sellername());
				tv_time.setText("约战时间："+item.getYz_yytime());
				tv_name.setText(item.getYz_mainusername());
				imageLoader.displayImage(ApiConfig.baseUrl + item.getYz_mainuserphoto(), iv_head, BaseActivity.getOptions(R.drawable.ditu));
				// A yz_type of "1" gets the personal tag; any other value gets the multi-person
				// tag and background.
				if(item.getYz_type().equals("1")){
					tv_type.setText("个人");
					tv_type.setBackgroundResource(R.drawable.hhw_bs_js_gr);
				}
				else{ //2多人
					tv_type.setText("多人");
					tv_type.setBackgroundResource(R.drawable.hhw_bs_js_yl);
				}
				// Any exception here, such as a non-numeric state or an index past the end of a
				// table, is printed and skipped so that the click listeners below are still set.
				try{
					if(where.equals("0"))
					{
						tv_person.setVisibility(View.VISIBLE);
						int index = Integer.parseInt(item.getYz_state());
						tv_tatus.setText(yz_state[index]);
						tv_tatus.setTextColor(Color.parseColor(yz_color[index]));
						
						// The count badge shows only for state "1" with a count above zero; an
						// unparsable count hides it.
						if(item.getYz_state().equals("1")){
							try{
								if(Integer.parseInt(item.getYz_putnum())>0){
									tv_person.setVisibility(View.VISIBLE);
									tv_person.setText(item.getYz_putnum());
								}else{
									tv_person.setVisibility(View.GONE);
								}
							}catch(Exception e){
								tv_person.setVisibility(View.GONE);
								e.printStackTrace();
							}
						}else{
							tv_person.setVisibility(View.GONE);
						}
					}
					else if (where.equals("1"))
					{
						int index = Integer.parseInt(item.getFz_state());
						tv_person.setVisibility(View.GONE);
						tv_tatus.setText(fz_state[index]);
						tv_tatus.setTextColor(Color.parseColor(fz_color[index]));
						//如果我应战成功但主动方已经确认完成则变成应战完成
						if(index==2 && item.getYz_state().equals("6")){
							tv_tatus.setText("应战完成");
						}
					}					
				}catch(Exception e){
					e.printStackTrace();
				}
				
				
				// The left part of the row opens the home page of the user in getYz_mainuserid,
				// passed as "userid".
				helper.getView(R.id.ll_left).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), TAHomePageActivity.class);
						intent.putExtra("userid", item.getYz_mainuserid());
						getActivity().startActivity(intent);						
					}
				});
				
				// Tapping anywhere else on the row opens the detail screen with "yzid"; the
				// "yuezhan" flag is added only for the "0" list.
				helper.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), YueZhanDetialActivity.class);
						intent.putExtra("yzid", item.getYz_id());
						if(where.equals("0")){
							intent.putExtra("yuezhan", true);
						}
						getActivity().startActivity(intent);
					}
				});
								
			}			
		};
		mListView.setAdapter(adapter);
	}

	/**
	 * Registered as the View.OnClickListener interface, but it does nothing; the rows set their
	 * own listeners.
	 */
	@Override
	public void onClick(View v) {
	}
}
