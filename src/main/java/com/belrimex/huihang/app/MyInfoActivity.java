/*
 * Shows the user's profile from the UserInfo passed in the "UserInfo" extra, and reloads it from
 * the server after the edit or bind screens return. onCreate binds the views and setView renders
 * mUserInfo. onClick opens EditMyInfoActivity or BindMyInfoActivity with request code 200, and
 * onActivityResult answers result code 1 or 2 by calling GetUserInfoByTokenTask, whose success
 * path replaces mUserInfo and calls setView again. Any such reload sets isRefresh, which makes
 * both back paths return result 200 to the caller. blurBitmap separately blurs a bitmap with
 * RenderScript and writes a PNG copy under CACHE_SAVE_IMG_PATH.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.UserInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.RoundAngleImageView;
import com.belrimex.ui.RoundImageView;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;

public class MyInfoActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private TextView tv_nicheng, tv_age;
	private RoundAngleImageView iv_idPhoto;
	private RoundImageView iv_myhead;
	private ImageView iv_sex;
	private LinearLayout ll_my;
	private EditText et_height, tv_height;// 身高
	private EditText et_tel, tv_tel;// 电话
	private EditText et_sports, tv_sports;// 运动
	private EditText et_interest, tv_interest;// 兴趣
	private EditText et_name, tv_name;// 姓名
	private EditText et_idnumber, tv_idnumber;// 身份证号
	private TextView tv_edit, tv_bind;
	/**
	 * Starts as the intent extra, is replaced after each successful reload, and is what onClick
	 * hands to the edit and bind screens.
	 */
	private UserInfo mUserInfo;

	// 记录是否刷新
	private boolean isRefresh;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 200 is handled, and both launches in onClick use it; result codes 1
		// and 2 are treated alike, and any other result changes nothing.
		if (requestCode == 200) {
			if (resultCode == 1) {
				// 刷新页面
				isRefresh = true;
				GetUserInfoByTokenTask();
			} else if (resultCode == 2) {
				// 刷新页面
				isRefresh = true;
				GetUserInfoByTokenTask();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);

		 // setView runs right after with this value, so the screen needs a non-null UserInfo extra
		 // whose getUser_issmrz() is not null.
		 mUserInfo = (UserInfo) getIntent().getSerializableExtra("UserInfo");

		initView();
		setView(mUserInfo);
	}

	private void initView() {
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		titlebar_back.setVisibility(View.VISIBLE);
		titlebar_name.setText("我的信息");
		titlebar_name.setVisibility(View.VISIBLE);

		ll_my = (LinearLayout) findViewById(R.id.ll_my);

		et_height = (EditText) findViewById(R.id.et_height);
		tv_height = (EditText) findViewById(R.id.tv_height);
		et_tel = (EditText) findViewById(R.id.et_tel);
		tv_tel = (EditText) findViewById(R.id.tv_tel);
		et_sports = (EditText) findViewById(R.id.et_sports);
		tv_sports = (EditText) findViewById(R.id.tv_sports);
		et_interest = (EditText) findViewById(R.id.et_interest);
		tv_interest = (EditText) findViewById(R.id.tv_interest);
		et_name = (EditText) findViewById(R.id.et_name);
		tv_name = (EditText) findViewById(R.id.tv_name);
		et_idnumber = (EditText) findViewById(R.id.et_idnumber);
		tv_idnumber = (EditText) findViewById(R.id.tv_idnumber);
		tv_nicheng = (TextView) findViewById(R.id.tv_nicheng);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_bind = (TextView) findViewById(R.id.tv_bind);
		iv_idPhoto = (RoundAngleImageView) findViewById(R.id.iv_idPhoto);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		iv_myhead = (RoundImageView) findViewById(R.id.iv_myhead);

		tv_edit.setOnClickListener(this);
		tv_bind.setOnClickListener(this);
		titlebar_back.setOnClickListener(this);
	}

	private void setView(UserInfo ui) {

		// Only the exact string "0" counts as unbound; any other value shows the bound-identity
		// block and hides the bind button.
		if (ui.getUser_issmrz().equals("0")) {
			// 未绑定
			findViewById(R.id.ll_bindinfo).setVisibility(View.GONE);
			tv_bind.setVisibility(View.VISIBLE);
		} else {
			// 已绑定
			findViewById(R.id.ll_bindinfo).setVisibility(View.VISIBLE);
			tv_bind.setVisibility(View.GONE);
		}
		// Indexed by the parsed sex string: "0" picks grzy_woman and "1" picks grzy_man.
		int[] sex = { R.drawable.grzy_woman, R.drawable.grzy_man };

		tv_nicheng.setText(ui.getUser_name());
		tv_age.setText("年龄：" + ui.getUser_age());
		tv_height.setText(ui.getUser_height());
		tv_tel.setText(ui.getUser_phone());
		tv_sports.setText(ui.getUser_fevorate());
		tv_interest.setText(ui.getUser_hobby());
		tv_name.setText(ui.getUser_truename());
		tv_idnumber.setText(ui.getUser_identitycard());
		// A non-numeric value throws NumberFormatException, and a number other than 0 or 1 throws
		// ArrayIndexOutOfBoundsException; both are caught and logged, which leaves the sex icon
		// unchanged. A blank or null value skips the lookup.
		try {
			if (ui.getUser_sex() != null && !ui.getUser_sex().trim().equals("")) {
				// 设置性别
				iv_sex.setImageResource(sex[Integer.parseInt(ui.getUser_sex())]);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		imageLoader.displayImage(ApiConfig.baseUrl + ui.getUser_photo(),
				iv_myhead, BaseActivity.getOptions(R.drawable.ditu));

		imageLoader.displayImage(ApiConfig.baseUrl + ui.getUser_identityphoto(),
				iv_idPhoto, BaseActivity.getOptions(R.drawable.wd_mrtx));

	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		// Both screens get the current profile and share request code 200, so onActivityResult
		// tells them apart only by result code.
		case R.id.tv_edit:
			i.setClass(this, EditMyInfoActivity.class);
			i.putExtra("UserInfo", mUserInfo);
			startActivityForResult(i, 200);
			break;
		case R.id.tv_bind:
			i.setClass(this, BindMyInfoActivity.class);
			i.putExtra("UserInfo", mUserInfo);
			startActivityForResult(i, 200);
			break;
		case R.id.titlebar_back:
			// Result 200 is set only after a reload has happened; otherwise the activity finishes
			// with no result set.
			if (isRefresh) {
				setResult(200);
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Mirrors the title-bar back button, so both exits report a refresh the same way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isRefresh) {
				setResult(200);
			}
			finish();
		}

		return super.onKeyUp(keyCode, event);
	}

	//--------------------------------------------------------获取个人信息----------------------------------------------------------------------------
		private void GetUserInfoByTokenTask() {
			// The anonymous TypeToken subclass keeps the generic type DataResult<UserInfo>, which
			// erasure would otherwise lose, so the reply can be parsed into it.
			Type classtype = new TypeToken<DataResult<UserInfo>>() {
			}.getType();

			// Token, resid and userid from LoginUtil are appended to the GetUserInfoByToken URL as
			// query parameters.
			String url = ApiConfig.getApiPostUrl("GetUserInfoByToken")
					+ "&token=" + LoginUtil.getToken() + "&resid="
					+ LoginUtil.getResid() + "&userid=" + LoginUtil.getUserid();
			// Both callbacks dismiss this dialog first, so it closes on success and on failure
			// alike.
			getlDialog().show();
			VolleyUtil.getObjectApi(url, classtype, true,
					new ResponseListener<DataResult<UserInfo>>() {

						@Override
						public void onErrorResponse(VolleyError error) {
							getlDialog().dismiss();
							if (!NetworkUtils.isNetworkAvailable()) {
								ToastUtils.show(getString(R.string.hint_NoNetwork));
							} else {
								String msg = "";
								if (error != null && error.networkResponse != null) {
									msg = error.networkResponse.statusCode + "错误！";
								}
								// When the error has both a status code and a message, the message
								// replaces the status text: a 500 error with message "timeout"
								// shows " 原因：timeout". The fallback text appears only when neither
								// exists.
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
						public void onResponse(DataResult<UserInfo> response) {
							getlDialog().dismiss();
							if (response != null) {
								String status = response.getRescode();
								String msg = response.getMsg();

								// Rescode "00" means success: the new data replaces mUserInfo and
								// the whole screen is re-rendered. Any other code shows the server
								// message with its code, and a null response is ignored.
								if (status.equals("00")) {
									mUserInfo = response.getData();
									setView(mUserInfo);

								} else {
									ToastUtils.show(msg, status);
								}
							}
						}

					});
		}

	/**
	 * Blurs bitmap into a new ARGB_8888 bitmap of the same size, then saves the result as a PNG
	 * named after url. The input bitmap is recycled, so the caller must not use it afterwards. The
	 * blurred bitmap is returned even when saving fails, because IO errors are only logged.
	 */
	public Bitmap blurBitmap(Bitmap bitmap, String url) {
		// Let's create an empty bitmap with the same size of the bitmap we want
		// to blur
		Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		// Instantiate a new Renderscript
		RenderScript rs = RenderScript.create(this);

		// Create an Intrinsic Blur Script using the Renderscript
		ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs,
				Element.U8_4(rs));

		// Create the Allocations (in/out) with the Renderscript and the in/out
		// bitmaps
		Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
		Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

		// Set the radius of the blur
		blurScript.setRadius(12.f);

		// Perform the Renderscript
		blurScript.setInput(allIn);
		blurScript.forEach(allOut);

		// Copy the final bitmap created by the out Allocation to the outBitmap
		allOut.copyTo(outBitmap);

		// recycle the original bitmap
		bitmap.recycle();

		// After finishing everything, we destroy the Renderscript.
		rs.destroy();
		
		FileOutputStream fos;
		try {
			File file = new File(CACHE_SAVE_IMG_PATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			// The file name is "mohu_" plus the last path segment of url with any query removed:
			// "/img/a.png?v=3" gives "mohu_a.png", and "/img/b.jpg" gives "mohu_b.jpg". An
			// existing file of that name is deleted first.
			File mFile = new File(CACHE_SAVE_IMG_PATH
					+ "mohu_"
					+ url.substring(url.lastIndexOf("/") + 1, url
							.lastIndexOf("?") == -1 ? url.length() : url
							.lastIndexOf("?")));
			if (mFile.exists()) {
				mFile.delete();
			}

			mFile.createNewFile();
			fos = new FileOutputStream(mFile);
			// PNG is lossless, so Bitmap.compress ignores the quality value 10.
			outBitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);

			fos.flush();
			fos.close();
			LoginUtil.saveLastModified(mFile.lastModified() + "");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return outBitmap;

	}
	/**
	 * Ends with a separator so that file names can be appended directly. As an instance field, it
	 * is set when the activity object is built, before blurBitmap can run.
	 */
	public  String CACHE_SAVE_IMG_PATH = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "挥汗体育"
			+ File.separator;
	Bitmap bp;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

		};
	};
}
