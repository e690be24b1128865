/*
 * Fetches share content for a share type and id from the GetShareContent endpoint, posting the
 * stored token and resid. On success it turns the passed view into a share button; until a
 * response arrives with rescode "00", nothing happens to that view. Other codes and transport
 * errors only produce toasts through the caller's Context. The installed click listener checks
 * login state at click time, so a logged-out user is sent to LoginActivity instead of the share
 * popup. ShareContent is the payload type Gson fills from the response's data.
 */
package com.belrimex.huihang.app;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.volley.VolleyError;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.bean.ApiConfig;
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

public class GeiShareContent {
	/**
	 * Built on the first logged-in click and then kept. Later clicks, including clicks on views
	 * wired by later calls on this same object, show the popup created from that first response.
	 */
	GoToShare gts;
	
	public void GetShareContentTask(final Context context, String shareType,final View v, String id) {
		Type classtype = new TypeToken<DataResult<ShareContent>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token",  LoginUtil.getToken());
		param.put("resid",  LoginUtil.getResid());
		param.put("shareType",  shareType);
		param.put("id",  id);
		String url = ApiConfig.getApiPostUrl("GetShareContent");	
		// Unlike the activities, this shows no loading dialog. Until the response arrives, a click
		// on v runs whatever listener it had before.
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<ShareContent>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if(!NetworkUtils.isNetworkAvailable()){
							ToastUtils.show(context.getString(R.string.hint_NoNetwork));
						}else{
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg = error.networkResponse.statusCode + "错误！";
							}
							if (error != null && error.getMessage() != null) {
								msg = " 原因：" + error.getMessage().toString().trim();
							}
							if (msg.equals("")) {
								msg = "加载错误！";
							}
							ToastUtils.show(msg);
						}
						
					}

					@Override
					public void onResponse(final DataResult<ShareContent> response) {
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								// This replaces any earlier click listener on v. The inner v
								// parameter is the clicked view, which is passed on to GoToShare.
								v.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if( LoginUtil.isLogin()){
											if(gts==null){
												gts=new GoToShare(context, (ShareContent) response.getData(), v);
											}
											gts.showPopup(	);
										}else{
											Intent intent=new Intent(context,LoginActivity.class);
											context.startActivity(intent);
										}
									}
								});
							} else {
								// 提示失败的参数错误，需要再做处理
								ToastUtils.show(msg,status);
							}
						}
					}
				});
	}
	
	/**
	 * Plain holder for the title, text, logo and link strings; it has no defaults, so any field
	 * the response omits stays null.
	 */
	public class ShareContent{

		public String getShareTitle() {
			return shareTitle;
		}
		public void setShareTitle(String shareTitle) {
			this.shareTitle = shareTitle;
		}
		public String getShareContent() {
			return shareContent;
		}
		public void setShareContent(String shareContent) {
			this.shareContent = shareContent;
		}
		public String getShareLogo() {
			return shareLogo;
		}
		public void setShareLogo(String shareLogo) {
			this.shareLogo = shareLogo;
		}
		public String getShareLink() {
			return shareLink;
		}
		public void setShareLink(String shareLink) {
			this.shareLink = shareLink;
		}
		String shareTitle;
		String shareContent;
		String shareLogo;
		String shareLink;
	}
}
