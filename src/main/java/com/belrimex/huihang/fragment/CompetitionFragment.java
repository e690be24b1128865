/*
 * Builds the competition screen, which has a looping ad banner above three tabbed competition
 * lists. Creating the view starts a chain of requests: ads first, then categories, then the
 * district list for the saved city. When no city is saved yet, a city-list request runs before the
 * district request. The last step calls initData, which builds the tabs. CateInfoList and di are
 * filled by earlier steps and read by initData, so the steps must run in this order, and a failure
 * or non-"00" code at any step stops the chain there.
 */
package com.belrimex.huihang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseApplication;
import com.belrimex.application.BaseConstants;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.adapter.FragmentTabAdapter1;
import com.belrimex.huihang.app.CompetitionSearchActivity;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.app.WebViewActivity;
import com.belrimex.huihang.bean.AdInfo;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.CateInfo;
import com.belrimex.huihang.bean.CityInfo;
import com.belrimex.huihang.bean.DistrictInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.MyGallery;
import com.belrimex.ui.PageIndicatorView;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** 赛事 */
public class CompetitionFragment extends BaseFragment {

	private RadioGroup tab_competition;
	private RadioButton rb_1,rb_2,rb_3;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	private MyGallery gallery_ad;
	private LayoutInflater mInflater;
	private PageIndicatorView view_page;
	private ImageView iv_search, iv_ditu;
	/**
	 * Number of ads, set by setADAdapater and used to turn the gallery's virtual position into an
	 * indicator page.
	 */
	private int size;
	/**
	 * Category list from GetAllCateListTask, handed unchanged to every tab.
	 */
	ArrayList<CateInfo> CateInfoList;
	/**
	 * Districts of the saved city from GetAreaListByCityIdTask, also handed to every tab.
	 */
	private ArrayList<DistrictInfo> di;
	ArrayList<AdInfo> ad;
	BaseAdapter adapter1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_competition, null);
		initView(view);
		// The first request of the chain; the tabs only appear once the whole chain succeeds.
		GetAdvertListTask();
		return view;
	}

	@Override
	public void onResume() {
		// BaseConstants.index1 is a shared static tab index, and the matching radio button is
		// re-checked on every resume. Values outside 0..2 leave the group unchanged. The buttons
		// exist because initView runs in onCreateView, before onResume.
		int index = BaseConstants.index1;
		if(index==0){
			rb_1.setChecked(true);
		}
		if(index==1){
			rb_2.setChecked(true);
		}
		if(index==2){
			rb_3.setChecked(true);
		}
		super.onResume();
	}

	private void initView(View v) {
		iv_search = (ImageView) v.findViewById(R.id.iv_search);
		iv_ditu = (ImageView) v.findViewById(R.id.iv_ditu);
		
		tab_competition = (RadioGroup) v.findViewById(R.id.tab_competition);
		rb_1 = (RadioButton) v.findViewById(R.id.rb_1);
		rb_2 = (RadioButton) v.findViewById(R.id.rb_2);
		rb_3 = (RadioButton) v.findViewById(R.id.rb_3);

		gallery_ad = (MyGallery) v.findViewById(R.id.gallery_ad);
		gallery_ad.setFocusable(true);
		view_page = (PageIndicatorView) v.findViewById(R.id.view_page);
		iv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CompetitionSearchActivity.class);
				startActivity(intent);
			}
		});
		gallery_ad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Wraps the gallery's large virtual position to a page; with 3 ads, position 302
				// gives page 2.
				view_page.setCurrentPage(position % size);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
	}

	/**
	 * Needs di and CateInfoList to be set first. Each tab gets the same district and category
	 * lists; only racestate differs ("1", "5", "6"). fragments is cleared first, so each call
	 * leaves exactly three entries.
	 */
	private void initData() {
		
		fragments.clear();
		Bundle args1 = new Bundle();
		args1.putSerializable("di", di);
		args1.putSerializable("CateInfoList", CateInfoList);
		args1.putString("racestate", "1");
		fragments.add(CompetitionBeforeFragment.newInstance(args1));
		
		Bundle args5 = new Bundle();
		args5.putSerializable("di", di);
		args5.putSerializable("CateInfoList", CateInfoList);
		args5.putString("racestate", "5");
		fragments.add(CompetitionBeforeFragment.newInstance(args5));
		
		Bundle args6 = new Bundle();
		args6.putSerializable("di", di);
		args6.putSerializable("CateInfoList", CateInfoList);
		args6.putString("racestate", "6");
		fragments.add(CompetitionBeforeFragment.newInstance(args6));
		
		// The adapter gets the tab group, the container id and BaseConstants.index1 as the
		// starting tab; it is not kept in a field.
		FragmentTabAdapter1 tabAdapter = new FragmentTabAdapter1(this,fragments, R.id.realtabcontent, tab_competition,BaseConstants.index1,true);
		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter1.OnRgsExtraCheckedChangedListener() {
					@Override
					public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,int checkedId, int index) {

					}
				});
	}

	private void setADAdapater(final ArrayList<AdInfo> data) {
		// Stored before the gallery is set up, so the selection listener in initView can wrap
		// positions.
		size = data.size();
		mInflater = LayoutInflater.from(getActivity());
		// Reports Integer.MAX_VALUE items so the banner seems to scroll without end. getView maps
		// each virtual position back to a real ad with position % data.size().
		adapter1 = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = mInflater.inflate(R.layout.item_cdyy_ad, null);
				ImageView iv_advert = (ImageView) view.findViewById(R.id.iv_advert);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_advert.getLayoutParams();
		    	// Forces the image width to BaseApplication.w so each banner item takes that
		    	// width.
		    	lp.width = BaseApplication.w;
		        iv_advert.setLayoutParams(lp);
				// The image URL is ApiConfig.baseUrl followed by the ad's photo path, with display
				// options built from R.drawable.ditu.
				imageLoader.displayImage(ApiConfig.baseUrl+ data.get(position % data.size()).getAd_photo(),iv_advert,BaseActivity.getOptions(R.drawable.ditu));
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
				return Integer.MAX_VALUE;
			}
		};
		gallery_ad.setAdapter(adapter1);
		// Starts far into the virtual range so the user can also scroll backwards. The start is a
		// multiple of the ad count, so it shows ad 0 and matches setCurrentPage(0); with 4 ads it
		// is position 400, and 400 % 4 = 0.
		gallery_ad.setSelection(data.size() * 100);
		view_page.setTotalPage(data.size());
		view_page.setCurrentPage(0);
		gallery_ad.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Uses the same wrap as getView, so a click opens the ad that was shown. A blank
				// or whitespace-only link does nothing.
				String url = data.get(position % data.size()).getAd_linkurl();
				if (!url.trim().equals("")) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), WebViewActivity.class);
					intent.putExtra("name", data.get(position % data.size()).getAd_title());
					intent.putExtra("url", url);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Second step: on success it stores the categories, then either loads the city list (no saved
	 * city) or goes straight to the districts.
	 */
	private void GetAllCateListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<CateInfo>>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetAllCateList") + "&token="
				+ LoginUtil.getToken() + "&resid=" + LoginUtil.getResid();
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<CateInfo>>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Once the fragment is detached, getString and the dialog can no longer be
						// used, so the callback stops here.
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							// Builds the toast text. If both a status code and a message exist,
							// the message replaces the code; a 500 with message "timeout" shows "
							// 原因：timeout". With neither, the generic text is used.
							String msg = "";
							if (error != null && error.networkResponse != null)
								msg = error.networkResponse.statusCode + "错误！";
							if (error != null && error.getMessage() != null)
								msg = " 原因：" + error.getMessage().toString().trim();
							if (msg.equals(""))
								msg = "加载错误！";
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(
							DataResult<ArrayList<CateInfo>> response) {
						if (!isAdded()) return;
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							// "00" is the success code; any other code shows the server message
							// with its status and ends the chain.
							if (status.equals("00")) {
								 CateInfoList = response.getData();
								// A null or empty saved city id means no city has been chosen, so
								// the city list is fetched to pick one first.
								if (LoginUtil.getCityID() == null||LoginUtil.getCityID().equals("")) {
									GetCityListTask();
								}else{
									GetAreaListByCityIdTask();
								}
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}
	
	/**
	 * Last request of the chain; it sends the city id saved by LoginUtil, which GetCityListTask
	 * may have just stored.
	 */
	private void GetAreaListByCityIdTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<DistrictInfo>>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetAreaListByCityId") + "&token="
				+ LoginUtil.getToken() + "&resid=" + LoginUtil.getResid()
				+ "&cityid=" + LoginUtil.getCityID();
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<DistrictInfo>>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null)
								msg = error.networkResponse.statusCode + "错误！";
							if (error != null && error.getMessage() != null)
								msg = " 原因："
										+ error.getMessage().toString().trim();
							if (msg.equals(""))
								msg = "加载错误！";
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(
							DataResult<ArrayList<DistrictInfo>> response) {
						if (!isAdded()) return;
						// The dialog is dismissed here on success because this is the final step.
						getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								di = response.getData();
								// di is now set and CateInfoList was set earlier, which is what
								// initData needs.
								initData();
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}

	/**
	 * First step: loads the ads with adtype=1, then moves on to the categories.
	 */
	private void GetAdvertListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<AdInfo>>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetAdvertList") + "&token="
				+ LoginUtil.getToken() + "&resid=" + LoginUtil.getResid()
				+ "&adtype=1";
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<AdInfo>>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null)
								msg = error.networkResponse.statusCode + "错误！";
							if (error != null && error.getMessage() != null)
								msg = " 原因：" + error.getMessage().toString().trim();
							if (msg.equals(""))
								msg = "加载错误！";
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(
							DataResult<ArrayList<AdInfo>> response) {
						if (!isAdded()) return;
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								ad = response.getData();
								// With no ads, the iv_ditu image is shown instead and the gallery
								// stays empty. The chain still continues to the categories either
								// way.
								if(ad == null || ad.size()<=0){
									iv_ditu.setVisibility(View.VISIBLE);
								}else{
									iv_ditu.setVisibility(View.GONE);
									setADAdapater(ad);
								}
								GetAllCateListTask();
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}
	
	/**
	 * Only runs when no city is saved; it picks one, then continues to the districts.
	 */
	private void GetCityListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<CityInfo>>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetCityList") + "&token="
				+ LoginUtil.getToken() + "&resid=" + LoginUtil.getResid();
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<ArrayList<CityInfo>>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null)
								msg = error.networkResponse.statusCode + "错误！";
							if (error != null && error.getMessage() != null)
								msg = " 原因：" + error.getMessage().toString().trim();
							if (msg.equals(""))
								msg = "加载错误！";
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(
							DataResult<ArrayList<CityInfo>> response) {
						if (!isAdded()) return;
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								// An empty city list ends the chain with the dialog dismissed, so
								// no tabs are built.
								if (response.getData() == null || response.getData().isEmpty()) {
									getlDialog().dismiss();
									return;
								}
								// The first city returned is saved, so later loads skip this
								// request and go straight to the district list.
								LoginUtil.saveCityID(response.getData().get(0).getID());
								GetAreaListByCityIdTask();
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}
}
