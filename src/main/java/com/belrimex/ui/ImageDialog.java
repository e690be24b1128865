/*
 * Shows one PhotoWall entry's photo full screen together with a counter that can be raised by a
 * network request. The constructor shows the dialog once so its layout is inflated, finds the
 * views, stretches the window and image to fill the screen, then dismisses it. setView binds an
 * entry, loads its image and attaches zooming once the bitmap arrives; the caller then calls show.
 * Tapping the counter row either opens login or posts a request whose success updates the entry,
 * the counter and the adapter row. The context must be a BaseActivity, since it is cast for
 * startActivityForResult and for the loading dialog.
 */
package com.belrimex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.app.LoginActivity;
import com.belrimex.huihang.app.PhotoWallActivitySearch;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.IDInfo;
import com.belrimex.huihang.bean.PhotoWall;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDialog {
	private AlertDialog alertDialog;
	private ImageView iv;
	ImageLoader imageLoader;

	private ImageView iv_dianzan;
	TextView tv_tel;
	TextView tv_dianzan;

	PhotoWall pw;

	Context context;

	LinearLayout ll_dianzan;

	RecyclerView.Adapter adapter;

	public ImageDialog(Context context, ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
		alertDialog = new AlertDialog.Builder(context, R.style.Transparent)
				.create();
		// Back closes the dialog, but a touch outside it does not.
		alertDialog.setCancelable(true);// 设置按返回键关闭
		alertDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
		// Paired with the dismiss at the end of the constructor: showing inflates the window so
		// findViewById works, and the caller must call show() after setView.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.imagedialog);
		window.setBackgroundDrawable(new BitmapDrawable());
		iv = (ImageView) window.findViewById(R.id.iv);
		iv_dianzan = (ImageView) window.findViewById(R.id.iv_dianzan);
		tv_tel = (TextView) window.findViewById(R.id.tv_tel);
		tv_dianzan = (TextView) window.findViewById(R.id.tv_dianzan);
		ll_dianzan = (LinearLayout) window.findViewById(R.id.ll_dianzan);
		// FILL_PARENT width and height on the window attributes make the dialog cover the screen.
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		window.setAttributes(params);

		// The cast requires iv's parent in the imagedialog layout to be a FrameLayout; any other
		// parent makes it throw ClassCastException.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv
				.getLayoutParams();
		lp.width = FrameLayout.LayoutParams.FILL_PARENT;
		lp.height = FrameLayout.LayoutParams.FILL_PARENT;
		lp.gravity = Gravity.CENTER;
		iv.setLayoutParams(lp);
		// Before the bitmap has loaded, a tap on the image closes the dialog; after loading, the
		// attacher's photo-tap listener does the same.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
			}
		});
		alertDialog.dismiss();
	}

	int index;
	String id;
	boolean isDianZan;
	boolean isFromSearch;

	/**
	 * Stores index, id, isFromSearch and the adapter for the request made later. position must be
	 * a valid index into mPhotoWall and is also the adapter position refreshed on success; a null
	 * isDianZan throws on unboxing.
	 */
	public void setView(ArrayList<PhotoWall> mPhotoWall,
			final int position, RecyclerView.Adapter adapter,
			Boolean isDianZan, int index, String id, boolean isFromSearch) {
		pw = mPhotoWall.get(position);
		this.adapter = adapter;
		this.isDianZan = isDianZan;
		this.index = index;
		this.id = id;
		this.isFromSearch = isFromSearch;
		// The photo path is appended to ApiConfig.baseUrl, and R.drawable.ditu is passed to the
		// display options.
		String url = ApiConfig.baseUrl + pw.getPs_photo();
		imageLoader.displayImage(url, iv, BaseActivity.getOptions(R.drawable.ditu),
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// 使用PhotoView PhotoViewAttacher浏览照片
						mAttacher = new PhotoViewAttacher(iv);
						mAttacher.setZoomable(true);
						mAttacher
								.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

									@Override
									public void onPhotoTap(View arg0, float arg1,
											float arg2) {
										if (alertDialog != null
												&& alertDialog.isShowing()) {
											alertDialog.dismiss();
										}
									}
								});
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});

		// getIszan must be non-null; "1" selects the zpx_dzg image and blue text, and any other
		// value selects zpx_dz and gray.
		if (pw.getIszan().equals("1")) {
			iv_dianzan.setImageResource(R.drawable.zpx_dzg);
			tv_dianzan.setTextColor(context.getResources()
					.getColor(R.color.blue));
		} else {
			iv_dianzan.setImageResource(R.drawable.zpx_dz);
			tv_dianzan.setTextColor(context.getResources().getColor(
					R.color.gray_1));
		}
		tv_tel.setText(pw.getPs_userresid());
		// ps_hit is a string shown as is; the success path parses it as an int.
		tv_dianzan.setText(pw.getPs_hit());

		ll_dianzan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When not logged in, LoginActivity starts with request code 200 and no request is
				// sent; the dialog stays open.
				if (!LoginUtil.isLogin()) {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					((BaseActivity) context)
							.startActivityForResult(intent, 200);
				} else {
					UserPhotoShowZanTask(pw.getPs_id(), position);
				}
			}
		});
	}

	private PhotoViewAttacher mAttacher;

	public void show() {
		alertDialog.show();
	}

	public void dismiss() {
		alertDialog.dismiss();
	}

	public boolean isShowing() {
		return alertDialog.isShowing();
	}

	/**
	 * Multiplies dp by density and adds 0.5 before truncating, which rounds to the nearest pixel;
	 * 11 dp at density 2.75 gives 30.25 + 0.5 = 30.75, so 30.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	boolean is = false;

	/**
	 * 点赞任务以及回调
	 * 
	 * @param psId
	 **/
	private void UserPhotoShowZanTask(String psId, final int position) {
		Type classtype = new TypeToken<DataResult<IDInfo>>() {
		}.getType();
		String method = "";
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("psid", psId);
		// 个人的
		if (index == 0) {
			method = "UserPhotoShowZan";
		} else {
			// 活动的
			method = "UserActiveShowZan";
			param.put("activeid", id);
		}

		String url = ApiConfig.getApiPostUrl(method);
		((BaseActivity) context).getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<IDInfo>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						((BaseActivity) context).getlDialog().dismiss();
						// With no network, the user sees the hint_NoNetwork string instead of
						// error details.
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(context.getString(
							R.string.hint_NoNetwork));
						}else{
							// When the error has both a status code and a message, the second
							// assignment replaces the code text, so only the reason is shown; with
							// neither, the fallback text is used.
							String msg = "";
							if (error != null && error.networkResponse != null) {
								String code = error.networkResponse.statusCode + "";
								msg = code + "错误！";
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
					public void onResponse(DataResult<IDInfo> response) {
						((BaseActivity) context).getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();

							// Rescode "00" means success: the entry is marked "1" and ps_hit goes
							// up by one, for example "12" becomes "13", and a non-numeric value
							// throws NumberFormatException. For searches, a static flag on
							// PhotoWallActivitySearch is also set. Other codes show the server
							// message along with the status.
							if (status.equals("00")) {
								pw.setIszan("1");
								pw.setPs_hit((Integer.parseInt(pw.getPs_hit()) + 1)
										+ "");
								isDianZan = true;

								if (isFromSearch) {
									PhotoWallActivitySearch.isOnceMoreDianzan = true;
								}

								adapter.notifyItemChanged(position);
								iv_dianzan.setImageResource(R.drawable.zpx_dzg);
								tv_dianzan.setTextColor(context.getResources()
										.getColor(R.color.blue));
								tv_dianzan.setText(pw.getPs_hit());
							} else {
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}

	
	/**
	 * 获取状态栏高度
	 * @param activity
	 * @return
	 */
    public static int getStatusHeight(Activity activity){
        // Uses the top of the window's visible frame. When that is 0, it reads the internal
        // status_bar_height resource id through reflection and converts it to pixels; any
        // exception is printed and 0 is returned.
        int statusHeight = 0;
        Rect localRect = new Rect(); 
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect); 
        statusHeight = localRect.top; 
        if (0 == statusHeight){
            Class<?> localClass;
            try {
                localClass = Class.forName("com.android.internal.R$dimen");
                Object localObject = localClass.newInstance();
                int i5 = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
                statusHeight = activity.getResources().getDimensionPixelSize(i5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusHeight;
    }
}
