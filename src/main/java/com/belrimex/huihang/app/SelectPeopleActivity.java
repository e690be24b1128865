/*
 * Lets the user pick club members for a race registration within the race's minimum and maximum
 * headcount, then submits the picks. onCreate starts two GET requests. One loads the club's
 * members into the grid, and the other loads the race limits into lownum and upnum and the hint
 * text. Grid taps toggle each member's isIscheak flag and the shared select list together, and the
 * adapter draws ticks from that flag. The next button posts the registration only when the count
 * is within the limits and the iszxc toggle is on. A successful reply opens the payment screen
 * with the returned order id and amount.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.BiSaiBaoming;
import com.belrimex.huihang.bean.BiSaiZhangCheng;
import com.belrimex.huihang.bean.JulebuPerson;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SelectPeopleActivity extends BaseActivity {
	TextView  text_1 , text_2 ,text_zxc;
	ImageView image_zxc ;
	GridView select_gridview ;
	Button btn_xyb ;
	String club_id="" ;
	/**
	 * Members returned by the server. The list is replaced wholesale on a successful load, and the
	 * adapter and click handler both read this field directly by position.
	 */
	List<JulebuPerson> personlistJulebuPersons  = new ArrayList<JulebuPerson>() ;
	SelectAdapter SelectAdapter  ; 
	/**
	 * Members currently chosen, kept in step with each member's isIscheak flag by the grid click
	 * handler. Its order sets the order of ids in bmuserids.
	 */
	List<JulebuPerson> select = new ArrayList<JulebuPerson>() ;
	/**
	 * On at start; submission requires it, and tapping image_zxc flips it.
	 */
	boolean iszxc = true ;
	/**
	 * Comma-joined club member user ids, sent as the bmuserids form field.
	 */
	String bmuserids="" ;
	/**
	 * Race headcount limits. They stay 0 until the race info request succeeds, so until then every
	 * new selection is refused with the limit toast.
	 */
	int upnum  = 0, lownum = 0 ; 
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	public static DisplayImageOptions options;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		MatchMainActivity.listactivity_zf.add(this) ;
		// The club id from the launching intent is used in both the member query and the
		// registration post.
		club_id = getIntent().getStringExtra("club_id") ;
		initview() ;
		// Both requests run at once and each shows and dismisses the dialog from getlDialog;
		// either reply may arrive first.
		GetBisaichenyuanTask();
		GetBisaiGuiChengTask() ;
	}

	private void initview() {
		setBack_bai(null) ;
		setTitalBackground_duck() ;
		setTitle("选择人数");
		text_1 = (TextView) findViewById(R.id.text_1) ;
		text_2 = (TextView) findViewById(R.id.text_2) ;
		image_zxc= (ImageView) findViewById(R.id.image_zxc) ;
		text_zxc = (TextView) findViewById(R.id.text_zxc) ;
		btn_xyb = (Button) findViewById(R.id.btn_xyb) ;
		select_gridview = (GridView) findViewById(R.id.select_gridview) ;
		image_zxc.setOnClickListener(onClickListener) ;
		text_zxc.setOnClickListener(onClickListener) ;
		btn_xyb.setOnClickListener(onClickListener) ;
		select_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// For a checked member, the matching entry in select is found by club user id and
				// removed, and the flag is cleared. For an unchecked member, it is added only
				// while below upnum. Example: with upnum 5 and four chosen, the fifth tap adds one
				// and a sixth is refused.
				if (personlistJulebuPersons.get(position).isIscheak()) {
					for (int i = 0; i < select.size(); i++) {
						if(select.get(i).getClubm_userid().equals(personlistJulebuPersons.get(position).getClubm_userid())){
							select.remove(i) ;
							personlistJulebuPersons.get(position).setIscheak(false);
						}
					}
				}else{
					if(select.size()>=upnum){
						ToastUtils.show("人数已达上限") ;	
					}else{
						select.add(personlistJulebuPersons.get(position)) ;
						personlistJulebuPersons.get(position).setIscheak(true);
					}
				}
				// Redraws so the tick icons follow the flags, then shows the current count in
				// text_2.
				SelectAdapter.notiace() ;
				text_2.setText(select.size()+"");
				System.out.println("position---->"+position);
			}
		}) ;
		
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			int id = view.getId();
			switch (id) {
			case R.id.image_zxc:
				// Swaps the icon with the flag: dl_jzmm_hs when off, dl_jzmm when on.
				if (iszxc) {
					image_zxc.setImageResource(R.drawable.dl_jzmm_hs) ;
					iszxc = false ;
					
				}else{
					image_zxc.setImageResource(R.drawable.dl_jzmm) ;
					iszxc = true ;
				}
				break;
				
			case R.id.text_zxc:
				Random rd = new Random();
				// A random number from 0 to 99999998 is appended so each opening of the web page
				// uses a different URL.
				int randomnum = rd.nextInt(99999999);
				intent.setClass(SelectPeopleActivity.this, WebViewActivity.class);
				// The race id goes straight after ApiConfig.webUrl, followed by the random
				// parameter.
				intent.putExtra("url", ApiConfig.webUrl
								+ LoginUtil.getRaceid() + "&random=" +randomnum);
				intent.putExtra("name", "秩序册");
				startActivity(intent);
				break; 
			case R.id.btn_xyb:
				// Requires lownum <= count <= upnum and the toggle on. Example: limits 3-5 and ids
				// a, b, c, d chosen gives "a,b,c,d", with a comma only between ids.
				if(select.size()>=lownum&&select.size()<= upnum&&iszxc){
					// rebuild the id list from scratch on every submit
					bmuserids = "" ;
					for (int i = 0; i < select.size(); i++) {
						if(i!=select.size()-1){
							bmuserids = bmuserids + select.get(i).getClubm_userid() +"," ;
						}else{
							bmuserids = bmuserids + select.get(i).getClubm_userid() ;
						}
					}
					BaomingTasK() ;
				}else{
					ToastUtils.show("人员未达到下线或未同意秩序册") ;
				}
				
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * GETs every member of club_id. On success it swaps in the returned list and builds a fresh
	 * adapter, so the grid shows the new data.
	 */
	private void GetBisaichenyuanTask() {
		Type classtype = new TypeToken<DataResult<List<JulebuPerson>>>() {
		}.getType();
		String	url = ApiConfig.getApiPostUrl("GetClubAllMemberList")
				+ "&token=" + LoginUtil.getToken() + "&resid=" + LoginUtil.getResid() + "&clubid=" + club_id;
		getlDialog().show() ;
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<List<JulebuPerson>>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						// With no network, a fixed hint is shown. Otherwise the toast uses the
						// HTTP status text, replaced by the error message when one exists, or a
						// generic load error if both are missing.
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null&& error.networkResponse != null) {
								msg += error.networkResponse.statusCode+ "错误！";
							}
							if (error != null&& error.getMessage() != null) {
								msg = " 原因："+ error.getMessage().toString().trim();
							}
							if (msg.equals("")) {
								msg = "加载错误！";
							}
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(
							DataResult<List<JulebuPerson>> response) {
						getlDialog().dismiss();
						if (response != null) {
							String rescode = response.getRescode();
							String msg = response.getMsg();
							// "00" marks success; any other code is shown to the user with the
							// server's message.
							if (rescode.equals("00")) {
								personlistJulebuPersons = response.getData() ;
								SelectAdapter = new SelectAdapter() ;
								select_gridview.setAdapter(SelectAdapter) ;
							}else{
								ToastUtils.show(msg,rescode);
							}
						}

					}
				});
	}
	
	/**
	 * POSTs the session token, race, registration type, club and chosen ids as form fields. On
	 * "00" it opens BiSaiZhifuactivity with the returned order id and online pay amount.
	 */
	private void BaomingTasK() {
		Type classtype = new TypeToken<DataResult<BiSaiBaoming>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken()) ; 
		param.put("resid", LoginUtil.getResid()) ;
		param.put("raceid", LoginUtil.getRaceid()) ;
		param.put("bmtype", LoginUtil.getbmtype()) ;
		param.put("clubid", club_id) ;
		param.put("bmuserids", bmuserids) ;
		String url = ApiConfig.getApiPostUrl("UserBmRace");
		System.out.println("bmuserids---->"+bmuserids);
		getlDialog().show() ;
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<BiSaiBaoming>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null&& error.networkResponse != null) {
								msg += error.networkResponse.statusCode+ "错误！";
							}
							if (error != null&& error.getMessage() != null) {
								msg = " 原因："+ error.getMessage().toString().trim();
							}
							if (msg.equals("")) {
								msg = "加载错误！";
							}
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(
							DataResult<BiSaiBaoming> response) {
						getlDialog().dismiss();
						if (response != null) {
							String rescode = response.getRescode();
							String msg = response.getMsg();
							if (rescode.equals("00")) {
								Intent intent =new Intent() ;
								intent.setClass(SelectPeopleActivity.this, BiSaiZhifuactivity.class) ;
								intent.putExtra("orderid", response.getData().getBmorderid()) ;
								intent.putExtra("money", response.getData().getRacebm_onlinepay()) ;
								startActivity(intent) ;
							}else{
								ToastUtils.show(msg,rescode);
							}
						}

					}
				});
	}
	
	/**
	 * GETs the current race's details to learn the allowed headcount range.
	 */
	private void GetBisaiGuiChengTask() {
		Type classtype = new TypeToken<DataResult<BiSaiZhangCheng>>() {
		}.getType();
		String	url = ApiConfig.getApiPostUrl("GetRaceInfoById")
				+ "&token=" + LoginUtil.getToken() + "&resid=" + LoginUtil.getResid() + "&raceid=" + LoginUtil.getRaceid();
		getlDialog().show() ;
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<BiSaiZhangCheng>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null&& error.networkResponse != null) {
								msg += error.networkResponse.statusCode+ "错误！";
							}
							if (error != null&& error.getMessage() != null) {
								msg = " 原因："+ error.getMessage().toString().trim();
							}
							if (msg.equals("")) {
								msg = "加载错误！";
							}
							ToastUtils.show(msg);
						}
					}

					@Override
					public void onResponse(
							DataResult<BiSaiZhangCheng> response) {
						getlDialog().dismiss();
						if (response != null) {
							String rescode = response.getRescode();
							String msg = response.getMsg();
							if (rescode.equals("00")) {
								// Shows the range to the user, e.g. "3-5", ahead of the count in
								// text_2.
								text_1.setText("比赛报名需要"+response.getData().getRace_lownum()+"-"+response.getData().getRace_upnum()+"人，现已选择") ;
								// Integer.valueOf throws NumberFormatException if the server sends
								// a non-numeric limit.
								upnum = Integer.valueOf(response.getData().getRace_upnum()) ;
								lownum = Integer.valueOf(response.getData().getRace_lownum()) ;
							}else{
								ToastUtils.show(msg,rescode);
							}
						}

					}
				});
	}
	/**
	 * Draws one cell per member straight from personlistJulebuPersons. getItem and getItemId
	 * return fixed values, so callers index that list by position instead.
	 */
	public class SelectAdapter extends BaseAdapter{
		/**
		 * Lets the click handler trigger a redraw after changing flags.
		 */
		public void notiace(){
			notifyDataSetChanged() ;
		}
		@Override
		public int getCount() {
			return personlistJulebuPersons.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		
		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			ViewHolder viewHolder;
			// A new cell is inflated only when none is recycled. Its image views are cached in a
			// ViewHolder stored as the view tag, so reuse skips findViewById.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = getLayoutInflater().inflate(R.layout.select_gridview,
						null);
				viewHolder.image_gou = (ImageView) view.findViewById(R.id.image_gx);
				viewHolder.image_tou = (ImageView) view.findViewById(R.id.image_tx);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// The avatar URL is ApiConfig.baseUrl plus the member's photo path.
			imageLoader.displayImage(ApiConfig.baseUrl+personlistJulebuPersons.get(position).getUser_photo(), viewHolder.image_tou, options);
			// cdyy_ls marks a selected member and cdyy_hs an unselected one.
			if (personlistJulebuPersons.get(position).isIscheak()) {
				viewHolder.image_gou.setImageResource(R.drawable.cdyy_ls) ;
			}else{
				viewHolder.image_gou.setImageResource(R.drawable.cdyy_hs) ;
			}
			System.out.println("personlistJulebuPersons.get(position).isIscheak()--->"+personlistJulebuPersons.get(position).isIscheak());
			notifyDataSetChanged() ;
			return view;
		}
		public class ViewHolder {
			ImageView image_gou, image_tou;
		}
	}
}
