/*
 * Shows one race's details and lets the user follow or unfollow it. Each resume reads the current
 * race id from LoginUtil and fetches the race info with a GET; setinformation then fills the views
 * and copies the server's follow flag into the field type. Tapping the follow icon flips type
 * first and then posts it to UserCareRace, so the request and the icon both use the new value, and
 * a failure flips it back. Every network callback returns early once the fragment is no longer
 * added, so no view or resource is touched after detach.
 */
package com.belrimex.huihang.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.app.GeiShareContent;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.app.WebViewActivity;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.BiSaiZhangCheng;
import com.belrimex.huihang.bean.OrderId;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.GoToShare;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Tab_fregment_first extends BaseFragment  {

	/**
	 * View references are bound once in initview; later callbacks only set their text, colour or
	 * background.
	 */
	TextView text_bmsj, text_gz, text_bssj,text_matchtital;
	ImageView imagae_gz, iv_share,image_bg_photo;
	Button titlebar_right, titlebar_back;
	GoToShare gts;
	TextView text_zxc, text_bsdd, text_jl, text_bmxz, text_zbf, text_xbf;
	BiSaiZhangCheng bisaizhangcheng;
	/**
	 * Follow state as a string: "0" not followed, "1" followed. setinformation, the follow click
	 * and both GuanxhuTask callbacks all read and write this one field.
	 */
	String type = "0";
	/**
	 * Race id read from LoginUtil in initview and again on each resume; it is sent as the raceid
	 * parameter of the follow request.
	 */
	String raceid = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fregment_tab_one, null);
		initview(view);
		return view;
	}

	private void initview(View view) {
		imagae_gz = (ImageView) view.findViewById(R.id.image_gz);
		text_gz = (TextView) view.findViewById(R.id.text_gz);
		text_bmsj = (TextView) view.findViewById(R.id.text_bmsj);// 报名时间
		text_zxc = (TextView) view.findViewById(R.id.text_zxc);// 秩序册
		text_bssj = (TextView) view.findViewById(R.id.text_bssj);// 比赛时间
		text_bsdd = (TextView) view.findViewById(R.id.text_bsdd);// 比赛地点
		text_bmxz = (TextView) view.findViewById(R.id.text_bmxz);// 报名须知清单
		text_jl = (TextView) view.findViewById(R.id.text_jl);// 奖励
		text_zbf = (TextView) view.findViewById(R.id.text_zbf);// 主办方
		text_xbf = (TextView) view.findViewById(R.id.text_xbf);// 协办方
		text_matchtital=(TextView)view.findViewById(R.id.text_matchtital);
		image_bg_photo=(ImageView)view.findViewById(R.id.image_bg_photo);
		iv_share = (ImageView) view.findViewById(R.id.iv_share);
		imagae_gz.setOnClickListener(onClickListener);
		text_zxc.setOnClickListener(onClickListener);
		// The share task gets the race id read at view creation, not the value refreshed later in
		// onResume.
		raceid=LoginUtil.getRaceid();
		GeiShareContent mGetSharecontent=new GeiShareContent();
		mGetSharecontent.GetShareContentTask(getActivity(), "shareRace", iv_share, raceid);
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("----->ssssss"+raceid+"---type---->"+LoginUtil.getbmtype());
		// Re-read on each resume so a race chosen elsewhere since creation is used by the next
		// follow request.
		raceid = LoginUtil.getRaceid();
		// Re-fetching on every resume lets setinformation reset type and the icon to the server's
		// current follow flag.
		GetBisaiGuiChengTask();
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.text_zxc:// 秩序册
				Random rand3 = new Random();
				// The value ranges from 0 to 99999998 and is appended as a random parameter, so
				// the URL differs each time the page is opened.
				int randomnum3 = rand3.nextInt(99999999);
				intent.setClass(getActivity(), WebViewActivity.class);
				intent.putExtra("url", ApiConfig.webUrl
						+ LoginUtil.getRaceid() + "&random=" + randomnum3);
				intent.putExtra("name", "秩序册");
				startActivity(intent);
				break;
			case R.id.image_gz:// 关注按钮
				// The state is flipped before the request is sent, so the request carries the new
				// value. The success handler then picks the icon from this flipped value; a failed
				// request flips it back.
				if (type.equals("0")) {
					type = "1";
				} else {
					type = "0";
				}
				GuanxhuTask();
				break;

			case R.id.iv_share:
				String share_url = ApiConfig.baseUrl
						+ "/pageUtil/shareRace.aspx?id=" + raceid;
				if (gts == null) {
					gts = new GoToShare(getActivity(), share_url, iv_share);
				}
				gts.showPopup();
				break;
			default:
				break;
			}
		}
	};


	/**
	 * 关注与取消关注任务的处理
	 */
	private void GuanxhuTask() {
		Type classtype = new TypeToken<DataResult<OrderId>>() {
		}.getType();

		Map<String, String> param = new HashMap<String, String>();
		param.put("resid", LoginUtil.getResid());
		param.put("token", LoginUtil.getToken());
		param.put("raceid", raceid);
		param.put("type", type);
		String url = ApiConfig.getApiPostUrl("UserCareRace");
		// The loading dialog stays up until one of the two callbacks below dismisses it.
		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<OrderId>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						// Reverts the optimistic flip: for example type "0" becomes "1" on tap,
						// the request fails, and type returns to "0". The icon was never changed,
						// so it still matches.
						type = type.equals("0") ? "1" : "0";
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String err = "";
							// A status code gives text like "500错误！", but a non-null message then
							// replaces it completely. If neither is present, the generic text
							// below is used.
							if (error != null
									&& error.networkResponse != null)
								err = error.networkResponse.statusCode + "错误！";
							if (error != null && error.getMessage() != null) {
								err = " 原因：" + error.getMessage().toString().trim();
							}
							if (err.equals(""))
								err = "加载错误！";
							ToastUtils.show(err);
						}
					}

					@Override
					public void onResponse(DataResult<OrderId> result) {
						if (!isAdded()) return;
						getlDialog().dismiss();
						// A null result is ignored with no toast. "00" means success, "12" shows
						// only the server message, and any other code flips the state back and
						// shows the message together with the code.
						if (result != null) {
							String rescode = result.getRescode();
							String message = result.getMsg();
							if (rescode.equals("00")) {
								// type already holds the flipped value here, so "1" means the
								// follow just succeeded and the followed icon and blue text are
								// shown.
								if (type.equals("1")) {
									imagae_gz
											.setBackgroundResource(R.drawable.jgz);
									text_gz.setText("已关注");
									text_gz.setTextColor(Color
											.parseColor("#3298D8"));
								} else {
									imagae_gz
											.setBackgroundResource(R.drawable.gz);
									text_gz.setText("关注");
									text_gz.setTextColor(Color
											.parseColor("#000000"));
								}
							} else if (rescode.equals("12")) {
								ToastUtils.show(message);
							} else {
								type = type.equals("0") ? "1" : "0";
								ToastUtils.show(message, rescode);
							}
						}
					}
				});

	}

	/**
	 * 获取比赛规则的信息
	 */
	private void GetBisaiGuiChengTask() {
		Type classtype = new TypeToken<DataResult<BiSaiZhangCheng>>() {
		}.getType();
		// Parameters go in the query string; the race id comes straight from LoginUtil, which
		// equals the raceid field just set in onResume.
		String url = ApiConfig.getApiPostUrl("GetRaceInfoById") + "&token=" + LoginUtil.getToken()
				+ "&resid=" + LoginUtil.getResid() + "&raceid="
				+ LoginUtil.getRaceid();
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<BiSaiZhangCheng>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String err = "";
							if (error != null
									&& error.networkResponse != null)
								err = error.networkResponse.statusCode + "错误！";
							if (error != null && error.getMessage() != null) {
								err = " 原因：" + error.getMessage().toString().trim();
							}
							if (err.equals(""))
								err = "加载错误！";
							ToastUtils.show(err);
						}
					}

					@Override
					public void onResponse(
							DataResult<BiSaiZhangCheng> result) {
						if (!isAdded()) return;
						if (result != null) {
							String rescode = result.getRescode();
							String message = result.getMsg();
							if (rescode.equals("00")) {
								// Stored in a field because setinformation takes no argument and
								// reads the race data from it.
								bisaizhangcheng = result.getData();
								setinformation();
							} else {
								ToastUtils.show(message, rescode);
							}
						}
					}
				});

	}

	/**
	 * 显示比赛信息
	 */
	public void setinformation() {
		/**
		 * 值为0：没有关注 1：已关注
		 */
		type = bisaizhangcheng.getUseriscare();
		// Only "0" counts as not followed; any other value, including "1", shows the followed
		// state.
		if (type.equals("0")) {// 没有关注
			imagae_gz.setBackgroundResource(R.drawable.gz);
			text_gz.setText("关注");
			text_gz.setTextColor(Color.parseColor("#000000"));
		} else {
			imagae_gz.setBackgroundResource(R.drawable.jgz);
			text_gz.setText("已关注");
			text_gz.setTextColor(Color.parseColor("#3298D8"));
		}
		/**
		 * 保存比赛类型
		 */
		LoginUtil.savebmtype(bisaizhangcheng.getRace_type());

		// The race photo path is relative and is prefixed with ApiConfig.baseUrl before it is
		// loaded into the background image.
		imageLoader.displayImage(ApiConfig.baseUrl	+ bisaizhangcheng.getRace_photo(), image_bg_photo, options);
		
		text_matchtital.setText(bisaizhangcheng.getRace_name());
		
		// The start and end of the sign-up period are joined with "至" into one line; the race
		// period below is built the same way.
		text_bmsj.setText(bisaizhangcheng.getRace_bmbegindate() + "至"
				+ bisaizhangcheng.getRace_bmenddate());
		text_bssj.setText(bisaizhangcheng.getRace_bsbegindate() + "至"
				+ bisaizhangcheng.getRace_bsenddate());
		text_bsdd.setText(bisaizhangcheng.getRace_selleraddr());// 比赛地点
		text_bmxz.setText(bisaizhangcheng.getRace_bmxz());
		text_jl.setText(bisaizhangcheng.getRace_reward());
		
		text_zbf.setText(bisaizhangcheng.getRace_sponsor());
		text_xbf.setText(bisaizhangcheng.getRace_organizer());

	}



}
