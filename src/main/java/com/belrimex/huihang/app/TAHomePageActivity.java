/*
 * Shows another user's profile page, with their details, their per-category grade badges and a
 * follow/unfollow toggle. onCreate reads the "userid" extra and starts two GET requests, whose
 * success callbacks render the profile through setView and the badges through setLevel. Tapping
 * the follow label posts to UserCare with the current caretype and flips it on success. A
 * MyBroadCast receiver on BaseConstants.action re-runs both requests and sets isLoginAgain.
 * onDestroy broadcasts BaseConstants.action1 when the follow state ends up different from the
 * first loaded one, or after such a refresh.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseConstants;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.handle.MyBroadCast;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.LoginInfo;
import com.belrimex.huihang.bean.MyGradeInfo;
import com.belrimex.huihang.bean.UserInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TAHomePageActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_height;  
	private EditText et_interest;  
	private EditText et_sports;  
	private EditText et_tel;
	
	private TextView tv_age;
	private TextView tv_nicheng;
	private ImageView iv_sex;
	private EditText tv_height;
	private TextView tv_guanzu;
	private EditText tv_interest;
	private EditText tv_sports;
	private EditText tv_tel;
	private RoundImageView iv_myhead;
	
	private UserInfo mUserInfo;
	private LinearLayout ll_my,ll_level;
	private DisplayMetrics dm;
	HorizontalScrollView hsv_level;
	/**
	 * caretype is the value the next UserCare post will send: "1" while not followed, "0" while
	 * followed, null on the user's own page. caretype_ keeps the value from the first setView call
	 * so onDestroy can tell whether the follow state changed.
	 */
	String caretype,caretype_;//标识
	String userid;
	Bitmap bp;
	public MyBroadCast myBroadCast;
	/**
	 * Folder for the blurred images written by blurBitmap; it ends with a separator so file names
	 * can be appended directly.
	 */
	public String CACHE_SAVE_IMG_PATH = Environment.getExternalStorageDirectory() + File.separator +"示例应用"+
			File.separator;
	/**
	 * Set only by the broadcast refresh, and it forces the change broadcast in onDestroy.
	 */
	boolean isLoginAgain;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clubmemberdetail);
		dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		userid = getIntent().getStringExtra("userid");
		initView();
		myBroadCast = new MyBroadCast();
		myBroadCast.setOnRefreshListener(new MyBroadCast.OnRefreshInterfaceListener() {

			@Override
			public void OnRefreshInterface() {
				isLoginAgain = true;
				GetUserInfoByTokenTask();
				GetUserCateGradeListTask();
			}
		});
		// Registered before the first requests go out, and unregistered in onDestroy.
		registerReceiver(myBroadCast, new IntentFilter(BaseConstants.action));
		GetUserCateGradeListTask();
		GetUserInfoByTokenTask();
	}

	@Override
	protected void onDestroy() {
		// Example: the first load gives caretype "1" and caretype_ "1", and the user then follows,
		// so caretype becomes "0" and the broadcast is sent. Following and unfollowing again
		// returns caretype to "1", so no broadcast is sent unless a re-login refresh happened.
		if((caretype_!=null&&!caretype_.equals(caretype))||isLoginAgain){
			Intent intent = new Intent(BaseConstants.action1);
			sendBroadcast(intent);
		}
		if(myBroadCast!=null){
			unregisterReceiver(myBroadCast);
		}
		super.onDestroy();
	}

	private void initView() {
		titlebar_name=(TextView)findViewById(R.id.titlebar_name);
		titlebar_back=(Button)findViewById(R.id.titlebar_back);
		titlebar_back.setVisibility(View.VISIBLE);
		
		titlebar_name.setText("TA的主页");
		titlebar_name.setVisibility(View.VISIBLE);
		
		ll_my=(LinearLayout)findViewById(R.id.ll_my);
		ll_level=(LinearLayout)findViewById(R.id.ll_level);
		hsv_level=(HorizontalScrollView)findViewById(R.id.hsv_level);
		et_height = (EditText)findViewById(R.id.et_height);
		tv_height = (EditText)findViewById(R.id.tv_height);
		et_tel = (EditText)findViewById(R.id.et_tel);
		tv_tel = (EditText)findViewById(R.id.tv_tel);
		et_sports = (EditText)findViewById(R.id.et_sports);
		tv_sports = (EditText)findViewById(R.id.tv_sports);
		et_interest = (EditText)findViewById(R.id.et_interest);
		tv_interest = (EditText)findViewById(R.id.tv_interest);
		tv_nicheng = (TextView)findViewById(R.id.tv_nicheng);
		tv_age = (TextView)findViewById(R.id.tv_age);
		iv_sex = (ImageView)findViewById(R.id.iv_sex);
		iv_myhead = (RoundImageView)findViewById(R.id.iv_myhead);
		tv_guanzu = (TextView)findViewById(R.id.tv_guanzu);
		titlebar_back.setOnClickListener(this);
		tv_guanzu.setOnClickListener(this);
	}
	
	/**
	 * Lays out one round badge per grade in a horizontal row: about five columns per screen width,
	 * with the last item twice as wide and centred.
	 */
	private void setLevel(ArrayList<MyGradeInfo> grades) {
		if(grades.size()>0){
			hsv_level.setVisibility(View.VISIBLE);
		}
		// Trims the width to a multiple of 10 and splits the remainder as side padding, so a 1085
		// px screen gets 2 px on each side.
		int padding = dm.widthPixels%10;//除去padding的宽度
		if(padding>0){hsv_level.setPadding(padding/2, 0, padding/2, 0);}
		// The circle diameter scales 190 px per 1080 px of width and is rounded down to a multiple
		// of 10. For 720 px: 720*190/1080 = 126, then 120.
		int d = (dm.widthPixels-padding)*190/1080;
		d=d-d%10;//保证所有圆都可用
		// Clears the old badges so that a refresh does not append a second set.
		ll_level.removeAllViews();
		for (int i = 0; i < grades.size(); i++) {
			View view=LayoutInflater.from(this).inflate(R.layout.item_level, null);
			LinearLayout llItem=(LinearLayout)view.findViewById(R.id.ll_level);
			TextView tv_level=(TextView)view.findViewById(R.id.tv_level);
			ll_level.addView(llItem);
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)llItem.getLayoutParams();
			// The leftover width after four circles is shared out as fifths. For 720 px with d =
			// 120: (720-480)/5+120 = 168, and the last item gets 48*2+120 = 216.
			params.width=(dm.widthPixels-d*4)/5+d;
			if(i==grades.size()-1){
				params.width=(dm.widthPixels-d*4)/5*2+d;
				llItem.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			llItem.setLayoutParams(params);
			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)tv_level.getLayoutParams();
			lp.width=d;
			lp.height=d;
			tv_level.setLayoutParams(lp);
			try {
				// The four backgrounds repeat in turn, so the fifth grade (i = 4) reuses draw[0].
				tv_level.setBackgroundResource(draw[i%4]);
				// The <br/> puts the category name and the grade name on two lines inside the
				// circle.
				tv_level.setText(Html.fromHtml(grades.get(i).getCate_name()+"<br/>"+grades.get(i).getGrade_name()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	int[] draw={R.drawable.round_blue_,
			R.drawable.round_yellow,
			R.drawable.round_green,
			R.drawable.round_red};
	/**
	 * Fills the profile views from a UserInfo and sets the follow label and caretype from the
	 * isusercare flag.
	 */
	private void setView(final UserInfo ui) {
		int[] sex={
				R.drawable.grzy_woman,
				R.drawable.grzy_man
		};
		tv_nicheng.setText(ui.getUser_name());
		tv_age.setText("年龄："+ui.getUser_age());
		tv_height.setText(ui.getUser_height());
		tv_tel.setText(ui.getUser_phone());
		tv_sports.setText(ui.getUser_fevorate());
		tv_interest.setText(ui.getUser_hobby());

		try {
			// user_sex is used as an index into sex, so "0" picks the first drawable and "1" the
			// second. A blank value leaves the icon unchanged, and an unparsable or out-of-range
			// value is caught and logged.
			if(ui.getUser_sex()!=null&&!ui.getUser_sex().trim().equals("")){
				//0 1
				iv_sex.setImageResource(sex[Integer.parseInt(ui.getUser_sex())]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageLoader.displayImage(ApiConfig.baseUrl+ui.getUser_photo(), iv_myhead,BaseActivity.getOptions(R.drawable.ditu));
		if(ui.getIsusercare().equals("0")){//0 不是好友   显示：添加关注
			tv_guanzu.setVisibility(View.VISIBLE);
			tv_guanzu.setText("添加关注");
			caretype="1";
		}else if(ui.getIsusercare().equals("1")){//1 好友    显示 取消关注
			tv_guanzu.setVisibility(View.VISIBLE);
			tv_guanzu.setText("取消关注");
			caretype="0";
		}else if(ui.getIsusercare().equals("2")){//2 自己   什么都不显示
			tv_guanzu.setVisibility(View.GONE);
			caretype=null;
		}
		// Counts setView calls, so only the first load records caretype_ and later refreshes keep
		// that baseline.
		i++;
		if(i==1){
			caretype_=caretype;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_guanzu:
			UserCareTask();
			break;
		case R.id.titlebar_back:
			finish();
			break;
		default:
			break;
		}
	}
	

	/**
	 * Posts resid, token, the viewed user id and caretype to UserCare. On rescode "00" it swaps
	 * the label and caretype, so the next tap sends the opposite action.
	 */
	private void UserCareTask() {
		Type classtype = new TypeToken<DataResult<LoginInfo>>() {
		}.getType();
		Map<String, String> param = new HashMap<String, String>();
		param.put("resid", LoginUtil.getResid());
		param.put("token", LoginUtil.getToken());
		param.put("careuserid", userid);
		param.put("caretype", caretype);
		String url = ApiConfig.getApiPostUrl("UserCare");
		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult<LoginInfo>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							// A status code gives "<code>错误！", but any error message replaces it.
							// If neither exists, the generic text is used.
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
					public void onResponse(DataResult<LoginInfo> response) {
						getlDialog().dismiss();// 取消进度条
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							// Any rescode other than "00" is shown through ToastUtils with the
							// server message.
							if (status.equals("00")) {
								if(caretype.equals("1")){
									tv_guanzu.setText("取消关注");
									caretype="0";
								}else if(caretype.equals("0")){
									tv_guanzu.setText("添加关注");
									caretype="1";
								}
							} else {
								ToastUtils.show(msg,status, true);
							}

						}
					}
				});
	}
	/**
	 * 请求个人信息，封装信息到vo对象
	 */
	private void GetUserInfoByTokenTask() {
		// Fetches the viewed user's profile with a GET whose query string carries token, resid and
		// userid. On success it stores mUserInfo and renders it.
		Type classtype = new TypeToken<DataResult<UserInfo>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetUserInfoByToken")
				+ "&token=" + LoginUtil.getToken()
				+ "&resid=" + LoginUtil.getResid()
				+ "&userid=" + userid;
		// Both requests share the one progress dialog, and each callback dismisses it.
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
					getlDialog().dismiss();// 取消进度条
					if (response != null) {
						String status = response.getRescode();
						String msg = response.getMsg();
						if (status.equals("00")) {
							mUserInfo = response.getData();
							setView(mUserInfo);
						} else {
							ToastUtils.show(msg,status, true);
						}
					}
				}
			});
	}
	/**
	 * Fetches the viewed user's category grades and passes them to setLevel when rescode is "00".
	 */
	private void GetUserCateGradeListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<MyGradeInfo>>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetUserCateGradeList")
				+"&token=" + LoginUtil.getToken()
				+"&resid=" + LoginUtil.getResid()
				+ "&userid="+ userid;
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true,
			new ResponseListener<DataResult<ArrayList<MyGradeInfo>>>() {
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
				public void onResponse(DataResult<ArrayList<MyGradeInfo>> response) {
					getlDialog().dismiss();// 取消进度条
					if (response != null) {
						String status = response.getRescode();
						String msg = response.getMsg();
						if (status.equals("00")) {
							setLevel(response.getData());
						} else {
							ToastUtils.show(msg,status, true);
						}
					}
				}
			});
	}
	int i  =0;
	Handler handler = new Handler(){
			@Override
			public void handleMessage(final Message msg) {

			}
		};
	
	/**
	 * Blurs bitmap with a RenderScript intrinsic blur of radius 12 into a new ARGB_8888 bitmap,
	 * saves that as a PNG in CACHE_SAVE_IMG_PATH and returns it. The input bitmap is recycled, so
	 * callers must not draw it afterwards.
	 */
	public Bitmap blurBitmap(Bitmap bitmap,String url){
		//Let's create an empty bitmap with the same size of the bitmap we want to blur
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        //Instantiate a new Renderscript 
        RenderScript rs = RenderScript.create(this);
        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);
        //Set the radius of the blur
        blurScript.setRadius(12.f);
        //Perform the Renderscript
        blurScript.setInput(allIn);
        // forEach writes the blurred pixels into allOut, and copyTo is what moves them into
        // outBitmap.
        blurScript.forEach(allOut);
        //Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);
        //recycle the original bitmap
        bitmap.recycle();
        //After finishing everything, we destroy the Renderscript.
        rs.destroy();
        try {
			File dirFile = new File(CACHE_SAVE_IMG_PATH);
			if(!dirFile.exists()){
				dirFile.mkdirs();
			}
			// The file name is "mohu_" plus the last path segment of url without its query string,
			// so ".../img/a.png?v=2" becomes "mohu_a.png". A url without "/" keeps its whole text
			// up to the "?".
			File mediaFile = new File(CACHE_SAVE_IMG_PATH+"mohu_"+url.substring(url.lastIndexOf("/")+1,url.lastIndexOf("?")==-1?url.length():url.lastIndexOf("?")));
			// Deletes the old file so that the new blur replaces it.
			if(mediaFile.exists()){//存在，先删除
				mediaFile.delete();
			}
			mediaFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(mediaFile);
			// PNG is lossless, so the quality argument of 10 does not reduce the output.
			outBitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);
			fos.flush();
			fos.close();
			// Stores the file's modification time, as a string, through LoginUtil.
			LoginUtil.saveLastModified(mediaFile.lastModified()+"");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return outBitmap;
	}
}
