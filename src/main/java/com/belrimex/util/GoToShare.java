/*
 * Shows a bottom popup with four share targets and sends a webpage share through ShareSDK for the
 * one tapped. A constructor stores the context, the anchor view and the link. showPopup then
 * inflates the layout, scans installed packages to set the client flags, and wires the four
 * TextViews to onClick. onClick checks the flag for the chosen client and either toasts a prompt
 * or calls goToShare, which dismisses the popup and shares. ShareSDK reports back through
 * onComplete, onCancel or onError, and each of these toasts the outcome.
 */
package com.belrimex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belrimex.huihang.app.GeiShareContent;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.ui.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class GoToShare implements PlatformActionListener, View.OnClickListener {

	/**
	 * Platform selectors passed from onClick to goToShare; each goToShare branch matches exactly
	 * one of them.
	 */
	public static final int TYPE_QQ = -1; // QQ
	public static final int TYPE_QZONE = -2; // QQ空间
	public static final int TYPE_WECHAT = -3; // 微信好友
	public static final int TYPE_WECHATMOMENTS = -4; // 微信朋友圈

	private TextView tv_weixing;
	private TextView tv_pengyouquan;
	private TextView tv_qqzone;
	private TextView tv_qq;

	private PopupWindow pop;
	private View v;
	Context context;
	private String share_url;
	private String logo;
	private String title;
	private String content;
	boolean isHasWechat;
	boolean isHasQQ;
	GeiShareContent.ShareContent sc;
	GoToShare sts;
	private String link;

	/**
	 * This constructor leaves title, content and logo null, so the share params built in goToShare
	 * carry only the link.
	 */
	public GoToShare(Context context, String share_url, View view) {
		this.context = context;
		this.share_url = share_url;
		this.v = view;
	}

	public GoToShare(Context context, GeiShareContent.ShareContent sc, View view) {
		this.context = context;
		this.sc = sc;
		this.share_url = sc.getShareLink();
		logo = sc.getShareLogo();
		if (!this.share_url.startsWith("http://") && !this.share_url.startsWith("https://")) {
			this.share_url = ApiConfig.baseUrl + share_url;
		}
		if (!logo.startsWith("http://") && !logo.startsWith("https://")) {
			logo = ApiConfig.baseUrl + logo;
		}
		title = sc.getShareTitle();
		content = sc.getShareContent();
		this.v = view;
	}

	public void showPopup() {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_fenxiang,
				null);
		tv_weixing = (TextView) view.findViewById(R.id.tv_weixing);
		tv_pengyouquan = (TextView) view.findViewById(R.id.tv_pengyouquan);
		tv_qqzone = (TextView) view.findViewById(R.id.tv_qqzone);
		tv_qq = (TextView) view.findViewById(R.id.tv_qq);

		// 将微信选项设置成显示
		tv_weixing.setVisibility(View.VISIBLE);
		tv_pengyouquan.setVisibility(View.VISIBLE);
		//检测是否有微信和QQ客户端
		Judge();

		// The window is created on the first call only; later calls reuse it.
		if (pop == null) {
			pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, false);
			pop.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.bg_trans));

			pop.setOutsideTouchable(true);
			pop.setFocusable(true);

		}
		// Shown only when not already visible, anchored at the bottom of v's window at full width.
		if (pop.isShowing() != true) {
			pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			pop.setAnimationStyle(R.style.PopupAnimation);
			pop.update();
		}

		tv_weixing.setOnClickListener(this);
		tv_pengyouquan.setOnClickListener(this);
		tv_qqzone.setOnClickListener(this);
		tv_qq.setOnClickListener(this);

	}

	private void Judge() {
		// Walks every installed package and sets a flag when the WeChat or QQ client package name
		// matches; the flags are never reset to false.
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(8192);
		for (int i = 0; i < packages.size(); i++) {
			if (packages.get(i).packageName.equals("com.tencent.mm")) {
				// 找到了微信
				isHasWechat = true;
			} else if (packages.get(i).packageName.equals("com.tencent.mobileqq")) {
				isHasQQ = true;
			}
		}
	}

	/**
	 * 按类型分享到对应平台
	 * 
	 * @param type 分享平台类型
	 */
	protected void goToShare(int type) {

		// Dismisses the chooser before handing off, so the popup is gone when the client app
		// opens.
		if (pop != null) {
			pop.dismiss();
		}

		String text = "来自视频的分享";
		if (text.length() >= 140) {
			text = text.substring(0, 139);
		}

		// The WeChat branches pass the link through setUrl, while the QQ and QZone branches pass
		// it as the title URL, and QZone also as the site URL.
		if (type == TYPE_WECHAT) {
			// 微信好友
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(title);
			sp.setText(content);
			sp.setImageUrl(logo);
			sp.setUrl(share_url);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			Platform weixin = ShareSDK.getPlatform(context, Wechat.NAME);
			weixin.setPlatformActionListener(this); // 设置分享事件回调
			// 执行图文分享
			weixin.share(sp);
		}
		if (type == TYPE_WECHATMOMENTS) {
			// 微信朋友圈
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(title);
			sp.setText(content);
			sp.setImageUrl(logo);
			sp.setUrl(share_url);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			Platform weixin = ShareSDK.getPlatform(context,
					WechatMoments.NAME);
			weixin.setPlatformActionListener(this); // 设置分享事件回调
			// 执行图文分享
			weixin.share(sp);
		}
		if (type == TYPE_QZONE) {
			// QQ空间
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(title);
			sp.setText(content);
			sp.setImageUrl(logo);
			sp.setTitleUrl(share_url);
			sp.setSiteUrl(share_url);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
			qzone.setPlatformActionListener(this); // 设置分享事件回调
			// 执行图文分享
			qzone.share(sp);
		}
		if (type == TYPE_QQ) {
			// QQ
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(title);
			sp.setText(content);
			sp.setImageUrl(logo);
			sp.setTitleUrl(share_url);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			// Unlike the other branches, this lookup passes no context.
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.setPlatformActionListener(this); // 设置分享事件回调
			// 执行图文分享
			qq.share(sp);
		}

	}

	/**
	 * Cancel and error both show the same failure toast through the ToastUtils overload that uses
	 * the application context.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		ToastUtils.show("分享失败");
		System.out.println("分享失败");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		ToastUtils.show("分享成功");
		System.out.println("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		ToastUtils.show("分享失败");
	}

	@Override
	public void onClick(View v) {
		// Each button checks the installed-client flag first, so a missing app gives a prompt
		// instead of a share call.
		switch (v.getId()) {
		case R.id.tv_weixing:
			// 分享微信好友
			if (!isHasWechat) {
				ToastUtils.show("请先安装微信客户端");
			} else {
				goToShare(TYPE_WECHAT);
			}
			break;
		case R.id.tv_pengyouquan:
			// 分享微信朋友圈
			if (!isHasWechat) {
				ToastUtils.show("请先安装微信客户端");
			} else {
				goToShare(TYPE_WECHATMOMENTS);
			}
			break;
		case R.id.tv_qqzone:
			// 分享QQ空间
			if (!isHasQQ) {
				ToastUtils.show("请先安装QQ客户端");
			} else {
				goToShare(TYPE_QZONE);
			}
			break;
		case R.id.tv_qq:
			// 分享QQ
			if (!isHasQQ) {
				ToastUtils.show("请先安装QQ客户端");
			} else {
				goToShare(TYPE_QQ);
			}

			break;

		default:
			break;
		}
	}
}
