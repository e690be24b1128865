/*
 * Shows one challenge, identified by the yzid extra, and the actions a viewer can take on it. Each
 * onResume calls GetYueZhanInfoById, whose success fills the header through setDetialInfo and then
 * chains GetFightUserListById. That second call counts agreed entries, binds DetialAdapter and
 * ends in SetLastBtn, which picks the bottom button's mode and stores it in btn_laststate. The
 * bottom button, the confirm popup and the list's agree/refuse buttons post to the server; on a
 * "00" rescode they reload the list or the whole detail. YuezhanDetial, personList, upnumber,
 * nownumber and Isfillresult are shared by these callbacks.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseConstants;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.YuezhanDetialInfo;
import com.belrimex.huihang.bean.YuezhanPersonListInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ListViewForScrollView;
import com.belrimex.ui.RoundImageView;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.GoToShare;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 约战详情
 */
public class YueZhanDetialActivity extends BaseActivity implements
		PopupWindow.OnDismissListener {

	/**
	 * Challenge id taken from the launching Intent; every request in this screen sends it as the
	 * yzid parameter.
	 */
	String yzid = "";

	RoundImageView image_head1, image_head2;// 头像
	ImageView image_phone;// 电话图标
	TextView text_name1, text_name2, text_race_result, text_pop_phone,
			text_phone, text_pop_btn, text_quxiao, text_match_cg;// 比赛结果
	TextView text_match_time, text_person_num, text_match_mon,
			text_pay_type, sex, age, height, grade, btn_txzg;// 比赛规则
	TextView text_yz_type,text_yz_tital;//约战类型
	LinearLayout lay_btn_last;
	ListViewForScrollView list_name;// 列表

	DetialAdapter detialadapter;
	GoToShare gts;
	PopupWindow popwindow_tishi, pop_phone;
	YuezhanDetialInfo YuezhanDetial;
	YuezhanPersonListInfo personList;
	/**
	 * Status labels indexed by the numeric Yz_state string, used when Isyzfz is "0". Only indexes
	 * 1, 5, 6 and 7 hold text, so any other state shows an empty label.
	 */
	String[] YZ_state = { "", "待接战", "", "", "", "约战成功", "约战完成", "约战失败" };
	/**
	 * Same indexing as YZ_state, but read when Isyzfz is not "0".
	 */
	String[] Y_state = { "", "应战中", "", "", "", "应战成功", "应战完成", "应战失败" };
	/**
	 * Written just before showPhonePopup runs, either from the challenge owner's phone or from a
	 * list row, so the popup and its call Intent use the number chosen last.
	 */
	String phoneNumber = "";// 电话弹框显示的号码
	int btn_laststate = 0;// 最下面按钮的状态,0是无按钮,1是填写约战成果，2是选择场馆，3是立即应战，4是取消应战，5是联系约战者

	/**
	 * Passed both as the "t" extra and as the request code when starting the venue picker.
	 * onActivityResult then treats a result code of 12 as a finished venue choice.
	 */
	private int YIYUE = 12;
	
	public static DisplayImageOptions options;
	/**
	 * A single shared loader serves the two header images and every list row.
	 */
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Copied from the person list response. SetLastBtn compares it with "0" to choose between the
	 * fill-in and view wording for the results button.
	 */
	String Isfillresult = "";
	
	/**
	 * upnumber is parsed from Yz_neednum in setDetialInfo. nownumber is recounted from zero on
	 * each list load, counting entries whose Fz_state is "2".
	 */
	int upnumber=0,nownumber=0;//需要人数和已同意人数
	
	String nameofcg="";//选中的场馆
	String sellerid="";//选中的场馆编号
	/**
	 * When true, the creator-style title and label branch in setDetialInfo is used even if Isyzfz
	 * is not "0".
	 */
	boolean isliebiao=false;//是否从我的约战列表进入的界面
	
	
	/**
	 * Only reads the extras and wires the views here. Data loading waits for onResume, which runs
	 * after onCreate and again on each return to this screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuezhandetial);
		// yzid is null if the extra is missing, so the query strings would carry the text "null".
		yzid = getIntent().getStringExtra("yzid");
		isliebiao=getIntent().getBooleanExtra("yuezhan", false);

		initview();

	}

	/**
	 * Binds every view field once. The click listeners set up at the end read YuezhanDetial
	 * lazily, so they depend on a later load rather than on data present here.
	 */
	private void initview() {
		titlebar_right = (Button) findViewById(R.id.titlebar_right);
		titlebar_right.setVisibility(View.VISIBLE);
		titlebar_right.setBackgroundResource(R.drawable.fengxiang);
		// Gets the activity, the key "shareYueZhan", the share button and the challenge id; the
		// share button is shown before any detail is loaded.
		new GeiShareContent().GetShareContentTask(YueZhanDetialActivity.this,
				"shareYueZhan", titlebar_right, yzid);
		
		setTitalBackground_duck();
		setBack_bai(null);

		list_name = (ListViewForScrollView) findViewById(R.id.list_name);
		// Keeps the embedded list from taking focus inside the surrounding scroll layout.
		list_name.setFocusable(false);
		text_yz_tital = (TextView) findViewById(R.id.text_yz_tital);
		text_yz_type = (TextView) findViewById(R.id.text_yz_type);
		image_head1 = (RoundImageView) findViewById(R.id.image_head1);
		image_head2 = (RoundImageView) findViewById(R.id.image_head2);
		text_name1 = (TextView) findViewById(R.id.text_name1);
		text_name2 = (TextView) findViewById(R.id.text_name2);
		text_race_result = (TextView) findViewById(R.id.text_race_result);
		text_match_cg = (TextView) findViewById(R.id.text_match_cg);//比赛场馆
		text_match_time = (TextView) findViewById(R.id.text_match_time);
		text_person_num = (TextView) findViewById(R.id.text_person_num);
		text_match_mon = (TextView) findViewById(R.id.text_match_mon);
		text_pay_type = (TextView) findViewById(R.id.text_pay_type);
		sex = (TextView) findViewById(R.id.text_yz_sex);
		age = (TextView) findViewById(R.id.text_nl);
		height = (TextView) findViewById(R.id.text_sg);
		grade = (TextView) findViewById(R.id.text_dj);
		btn_txzg = (TextView) findViewById(R.id.btn_txzg);
		lay_btn_last = (LinearLayout) findViewById(R.id.lay_btn_last);
		image_phone = (ImageView) findViewById(R.id.image_phone);

		setOnclick();
	}

	private void setOnclick() {
		// One Intent is shared by the first two branches of the bottom button's listener. Each use
		// calls setClass and putExtra again, so both branches overwrite the target class and
		// extras before starting.
		Intent intent=new Intent();
		
		lay_btn_last.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dispatches on the mode chosen by SetLastBtn. Mode 0 (the grey results button
				// shown for state "5") falls through every branch, so the click does nothing.
				if (btn_laststate == 1) {
					intent.setClass(YueZhanDetialActivity.this,
							SubmitResultActivity.class);
					intent.putExtra("yzid", yzid);
					intent.putExtra("Isfillresult", Isfillresult);
					startActivity(intent);

				} else if (btn_laststate == 2) {
					intent.setClass(YueZhanDetialActivity.this,
							QiWangChangdiActivity.class);
					intent.putExtra("t", YIYUE);
					// Passes the challenge's category so the picker can filter venues. The answer
					// comes back through onActivityResult.
					intent.putExtra("cateid", YuezhanDetial.getYz_cateid());//场馆类型
					startActivityForResult(intent, YIYUE);

				} else if (btn_laststate == 3) {
					// Modes 3 and 4 share the same toggle. A second tap while the confirm popup is
					// showing only closes it; otherwise a fresh popup is built, and its text and
					// confirm action follow btn_laststate.
					if (popwindow_tishi != null
							&& popwindow_tishi.isShowing()) {
						popwindow_tishi.dismiss();
						return;
					} else {
						showTiShiPopup();
						popwindow_tishi.showAtLocation(list_name,
								Gravity.CENTER, 0, 0);
					}
					
				} else if (btn_laststate == 4) {
					if (popwindow_tishi != null
							&& popwindow_tishi.isShowing()) {
						popwindow_tishi.dismiss();
						return;
					} else {
						showTiShiPopup();
						popwindow_tishi.showAtLocation(list_name,
								Gravity.CENTER, 0, 0);
					}
					
				} else if (btn_laststate == 5) {
					// Mode 5 dials the challenge owner, so the owner's phone replaces any number
					// left over from a list row before the popup is built.
					phoneNumber = YuezhanDetial.getUser_phone();
					if (pop_phone != null && pop_phone.isShowing()) {
						pop_phone.dismiss();
						return;
					} else {
						showPhonePopup();
						pop_phone.showAtLocation(list_name, Gravity.CENTER, 0,
								0);
					}
					

				}

			}

		});
		
		image_head1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Skipped when the id is an empty string, so tapping a blank avatar does nothing.
				// YuezhanDetial must already have been loaded by GetYueZhanInfoById.
				if(!YuezhanDetial.getYz_mainuserid().equals("")){
					Intent intent = new Intent();
					intent.setClass(YueZhanDetialActivity.this, TAHomePageActivity.class);
					intent.putExtra("userid",YuezhanDetial.getYz_mainuserid());
					startActivity(intent);
				}
			}
		});
		
		image_head2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same guard for the second avatar. Its id is empty while no one holds that side,
				// and setDetialInfo then shows the "无对战人员" name.
				if(!YuezhanDetial.getYz_fightuserid().equals("")){
					Intent intent = new Intent();
					intent.setClass(YueZhanDetialActivity.this, TAHomePageActivity.class);
					intent.putExtra("userid",YuezhanDetial.getYz_fightuserid());
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Handles the venue picker's reply.
	 */
	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode, resultcode, data);

		//选择场馆
		if (resultcode == YIYUE) {
			// The reply Intent must carry "cgname" and "sellerid". Only sellerid is sent to the
			// server in UserYzSellerModify.
			nameofcg=data.getStringExtra("cgname");
			sellerid=data.getStringExtra("sellerid");
			UserYzSellerModify();//选完场馆调用接口修改约战场馆
		}
	}

	/**
	 * 电话弹出框
	 */
	protected void showPhonePopup() {

		// Builds a new full-screen popup on every call, and the caller shows it. No dismiss
		// listener is registered, so unlike the confirm popup it does not change the background
		// alpha.
		View view = getLayoutInflater().inflate(R.layout.pop_dianhua, null);

		pop_phone = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		pop_phone.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_trans));
		// Outside touch together with a background drawable lets taps outside close the popup.
		pop_phone.setOutsideTouchable(true);
		pop_phone.setFocusable(true);
		text_pop_phone = (TextView) view.findViewById(R.id.text_phone);
		text_pop_btn = (TextView) view.findViewById(R.id.text_quxiao);

		text_pop_phone.setText(phoneNumber + "");
		text_pop_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop_phone.dismiss();
			}
		});

		text_pop_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL dials right away without showing the dialer. On Android this needs
				// the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phoneNumber));
				startActivity(intent);
			}
		});
	}

	/**
	 * 提示弹出框
	 */
	protected void showTiShiPopup() {

		// Builds a new confirm popup on every call. Its prompt and confirm action depend on
		// btn_laststate being 3 or 4 at that moment.
		View view = getLayoutInflater().inflate(R.layout.pop_tishi, null);

		popwindow_tishi = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popwindow_tishi.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_trans));
		popwindow_tishi.setOutsideTouchable(true);
		popwindow_tishi.setFocusable(true);
		if (!popwindow_tishi.isShowing()) {
			// Dims the screen behind the popup. onDismiss restores alpha 1 once the listener set
			// at the end of this method fires.
			backgroundAlpha(0.7f);
		}

		TextView text_pop_ts = (TextView) view.findViewById(R.id.textView1);
		TextView text_pop_qx = (TextView) view.findViewById(R.id.textView2);
		TextView text_pop_qd = (TextView) view.findViewById(R.id.textView3);
		ImageView image_qx = (ImageView) view.findViewById(R.id.image_qx);

		if (btn_laststate == 3) {
			text_pop_ts.setText("是否立即应战");
		} else if (btn_laststate == 4) {
			text_pop_ts.setText("是否取消应战");
		}
		

		text_pop_qx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popwindow_tishi.dismiss();
			}
		});
		
		image_qx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popwindow_tishi.dismiss();
			}
		});

		text_pop_qd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads btn_laststate at click time rather than when the popup was built. The
				// popup is dismissed whatever the outcome of the request started here.
				if( btn_laststate == 3){
					FightUserFz();
				}else if(btn_laststate == 4){
					FightUserCanCelFz();
				}
				
				popwindow_tishi.dismiss();
				
			}
		});

		// Every way of closing, whether the cancel text, the close icon, confirm or an outside
		// tap, ends in onDismiss, so the dimming is always undone.
		popwindow_tishi.setOnDismissListener(this);

	}

	/**
	 * 根据约战ID获取约战信息
	 */
	private void GetYueZhanInfoById() {

		// Loads the challenge header with a GET whose token, resid and yzid are appended as query
		// parameters. A "00" rescode stores the result, renders it, and only then requests the
		// person list. That order matters because the list step reads upnumber and YuezhanDetial.
		Type classtype = new TypeToken<DataResult<YuezhanDetialInfo>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetYueZhanInfoById");
		// The values are appended without URL encoding.
		url = url + "&token=" + LoginUtil.getToken();
		url = url + "&resid=" + LoginUtil.getResid();
		url = url + "&yzid=" + yzid;
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<YuezhanDetialInfo>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							// Builds the toast text from the failure. If Volley also supplies a
							// message, that message replaces the HTTP status text instead of
							// joining it: status 500 with the message "timeout" shows only "
							// 原因：timeout". With neither available, the fallback "加载错误！" is shown.
							if (error != null && error.networkResponse != null) {
								msg += error.networkResponse.statusCode
										+ "错误！";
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
					public void onResponse(
							DataResult<YuezhanDetialInfo> response) {
						getlDialog().dismiss();
						// A null response only closes the loading dialog, and the screen keeps its
						// previous state.
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								// The previous detail is replaced wholesale, so the header and the
								// later button logic always read the latest server copy.
								YuezhanDetial = null;
								YuezhanDetial = response.getData();

								setDetialInfo();
								GetFightUserListById();

							} else {
								ToastUtils.show(msg, status);

							}
						}

					}
				});

	}

	/**
	 * 根据约战ID获取应战人员列表
	 */
	private void GetFightUserListById() {

		// Loads the list of people who answered this challenge. It is reached after a header load,
		// after answering or cancelling, and after agreeing to or refusing someone.
		Type classtype = new TypeToken<DataResult<YuezhanPersonListInfo>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetFightUserListById");
		url = url + "&token=" + LoginUtil.getToken();
		url = url + "&resid=" + LoginUtil.getResid();
		url = url + "&yzid=" + yzid;
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true,
				new ResponseListener<DataResult<YuezhanPersonListInfo>>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg += error.networkResponse.statusCode
										+ "错误！";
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
					public void onResponse(
							DataResult<YuezhanPersonListInfo> response) {
						getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								personList = null;
								// Recounting from zero avoids adding to the total from an earlier
								// load.
								nownumber=0;
								personList = response.getData();
								Isfillresult = personList.getIsfillresult();

								// The adapter is created only after personList is set, because
								// getCount reads personList directly.
								detialadapter = new DetialAdapter();
								list_name.setAdapter(detialadapter);
								
								// Counts the entries with Fz_state "2", the same value the agree
								// button sends as hdtype.
								for (int i = 0; i < personList.getFzuserlist().size(); i++) {
									if (personList.getFzuserlist().get(i).getFz_state().equals("2")) {
										nownumber=nownumber+1;
									}
								}

								// Changes the state only on the client. For example, when
								// Yz_neednum is "3" and three entries are in state "2", an owner
								// viewing state "1" sees YZ_state[5], and SetLastBtn then picks
								// its button from state "5".
								if(upnumber == nownumber && YuezhanDetial.getIsyzfz().equals("0") && YuezhanDetial.getYz_state().equals("1")){
									YuezhanDetial.setYz_state("5");
									text_race_result.setText(YZ_state[Integer
							                  						.valueOf(YuezhanDetial.getYz_state())]);
									text_race_result
									.setTextColor(Color.parseColor("#3198D7"));
								}
								// Runs after the count and any state change, so the bottom button
								// reflects both.
								SetLastBtn();

							} else {

								ToastUtils.show(msg, status);

							}
						}

					}
				});

	}

	/**
	 * 初始化数据
	 */
	public void setDetialInfo() {
		
		//主导人头像
		imageLoader.displayImage(ApiConfig.baseUrl
				+ YuezhanDetial.getYz_mainuserphoto(), image_head1,
				options);
		//应战人头像
		if (!YuezhanDetial.getYz_fightuserphoto().equals("")) {
			
		// The second avatar is loaded only when a photo path exists; otherwise the view keeps
		// whatever image it already had.
		imageLoader.displayImage(ApiConfig.baseUrl
				+ YuezhanDetial.getYz_fightuserphoto(), image_head2,
				options);
		}
		// Fills the header from YuezhanDetial. Values that use the server's code strings are
		// turned into labels here.
		text_name1.setText(YuezhanDetial.getYz_mainusername());
		if (YuezhanDetial.getYz_fightusername().equals("")) {
			text_name2.setText("无对战人员");
		}else{
			text_name2.setText(YuezhanDetial.getYz_fightusername());
		}
		text_match_cg.setText(YuezhanDetial.getYz_sellername());
		text_match_time.setText(YuezhanDetial.getYz_yytime());
		text_person_num.setText(YuezhanDetial.getYz_neednum());
		// upnumber changes only for a non-empty Yz_neednum, and that string must be a plain
		// integer for Integer.valueOf. The agree button and the full-count check compare against
		// it.
		if (YuezhanDetial.getYz_neednum() != null && !YuezhanDetial.getYz_neednum().equals("")) {
			upnumber=Integer.valueOf(YuezhanDetial.getYz_neednum());	
		}
		text_match_mon.setText(YuezhanDetial.getYz_money());
		text_pay_type.setText(YuezhanDetial.getYz_paytype());
		// Sex codes "0", "1" and "2" have labels; any other code leaves the previous text.
		if (YuezhanDetial.getYz_sex().equals("0")) {
			sex.setText("女");
		}else if(YuezhanDetial.getYz_sex().equals("1")){
			sex.setText("男");
		}else if(YuezhanDetial.getYz_sex().equals("2")){
			sex.setText("不限");
		}
		age.setText(YuezhanDetial.getYz_agerange());
		height.setText(YuezhanDetial.getYz_heightrange());
		grade.setText(YuezhanDetial.getYz_grade());
		
		// Picks title and label set: Isyzfz "0" uses YZ_state, and isliebiao alone uses Y_state
		// under the same title. In both, Yz_state must be a numeric string inside the array's
		// range.
		if( YuezhanDetial.getIsyzfz().equals("0") || isliebiao){
			setTitle("约战详情");
			
			if (YuezhanDetial.getIsyzfz().equals("0")) {
				text_race_result.setText(YZ_state[Integer
				                                  						.valueOf(YuezhanDetial.getYz_state())]);
			}else{
				text_race_result.setText(Y_state[Integer
				                                  						.valueOf(YuezhanDetial.getYz_state())]);
			}
			
			
			// Colours states 1, 5, 6 and 7; any other state keeps the current text colour.
			if (YuezhanDetial.getYz_state().equals("1")) {
				text_race_result
						.setTextColor(Color.parseColor("#61C739"));
			} else if (YuezhanDetial.getYz_state().equals("5")) {
				text_race_result.setTextColor(Color
						.parseColor("#3198D7"));
			} else if (YuezhanDetial.getYz_state().equals("6")) {
				text_race_result.setTextColor(Color
						.parseColor("#F3C252"));
			} else if (YuezhanDetial.getYz_state().equals("7")) {
				text_race_result.setTextColor(Color
						.parseColor("#000000"));
			}
			
		}else{
			
			// Reached only when Isyzfz is not "0" and the screen was not opened from the list.
			// Values other than "1" leave the title and label untouched.
			if (YuezhanDetial.getIsyzfz().equals("1")) {
				setTitle("应战详情");
				text_race_result.setText(Y_state[Integer
    			                                  		.valueOf(YuezhanDetial.getYz_state())]);
				if (YuezhanDetial.getYz_state().equals("1")) {
					text_race_result.setTextColor(Color.parseColor("#61C739"));
				} else if (YuezhanDetial.getYz_state().equals("5")) {
					text_race_result.setTextColor(Color
							.parseColor("#3198D7"));
				} else if (YuezhanDetial.getYz_state().equals("6")) {
					text_race_result.setTextColor(Color
							.parseColor("#F3C252"));
				} else if (YuezhanDetial.getYz_state().equals("7")) {
					text_race_result.setTextColor(Color
							.parseColor("#000000"));
				}
			}
		}
		
		text_yz_tital.setText(YuezhanDetial.getYz_title());
		// Yz_type "1" gets the single-player label and background; any other value gets the
		// multi-player one.
		if (YuezhanDetial.getYz_type().equals("1")) {
			text_yz_type.setText("个人");
			text_yz_type.setBackgroundResource(R.drawable.hhw_bs_js_gr);
		}else{
			text_yz_type.setText("多人");
			text_yz_type.setBackgroundResource(R.drawable.hhw_bg_huangse);
		}
		
	}
	
	/**
	 * 设置最下面的按钮显示状态
	 */
	public void SetLastBtn(){
		
		// Chooses the bottom button from Isyzfz, Yz_isyy, Yz_state and Fz_state. Branches that
		// hide the layout leave btn_laststate unchanged, but a hidden layout cannot be clicked.
		// Combinations that match no branch keep the previous button.
		if(YuezhanDetial.getIsyzfz().equals("0")){
			
			// With Yz_isyy "1", only states "6" (results) and "5" (a grey button in mode 0, so it
			// does nothing) show anything.
			if(YuezhanDetial.getYz_isyy().equals("1")){
				
				if(YuezhanDetial.getYz_state().equals("6")){
					
					if(Isfillresult.equals("0")){
						btn_txzg.setText("填写约战成果");
					}else{
						btn_txzg.setText("查看约战成果");
					}
					btn_laststate=1;
					lay_btn_last.setBackgroundResource(R.drawable.bg_regist_blue);
					image_phone.setVisibility(View.GONE);
					lay_btn_last.setVisibility(View.VISIBLE);
				}else if(YuezhanDetial.getYz_state().equals("5")){
					
					btn_laststate=0;
					btn_txzg.setText("填写约战成果");
					lay_btn_last.setBackgroundResource(R.drawable.bg_greay_round);
					image_phone.setVisibility(View.GONE);
					lay_btn_last.setVisibility(View.VISIBLE);
					
				}else{
					lay_btn_last.setVisibility(View.GONE);
				}
				
			}else{
			
				// Without Yz_isyy "1", states "1" and "5" offer the venue picker (mode 2), and
				// state "6" offers results.
				if(YuezhanDetial.getYz_state().equals("1") || YuezhanDetial.getYz_state().equals("5")){
					btn_txzg.setText("选择场馆");
					btn_laststate=2;
					lay_btn_last.setBackgroundResource(R.drawable.bg_regist_blue);
					image_phone.setVisibility(View.GONE);
					lay_btn_last.setVisibility(View.VISIBLE);
				}else if(YuezhanDetial.getYz_state().equals("6")){
					
					if(Isfillresult.equals("0")){
						btn_txzg.setText("填写约战成果");
					}else{
						btn_txzg.setText("查看约战成果");
					}
					btn_laststate=1;
					lay_btn_last.setBackgroundResource(R.drawable.bg_regist_blue);
					image_phone.setVisibility(View.GONE);
					lay_btn_last.setVisibility(View.VISIBLE);
				}else{
					lay_btn_last.setVisibility(View.GONE);
				}
			}
		}else{
			
			// The viewer's own Fz_state decides the mode. "0" leads to mode 3 (answer the
			// challenge) and "1" to mode 4 (cancel the answer), both only while Yz_state is "1".
			if(YuezhanDetial.getYz_state().equals("7")){
				
				lay_btn_last.setVisibility(View.GONE);
				
			}else if(YuezhanDetial.getYz_state().equals("1") && YuezhanDetial.getFz_state().equals("0")){
				
				btn_txzg.setText("立即应战");
				btn_laststate=3;
				lay_btn_last.setBackgroundResource(R.drawable.bg_regist_blue);
				image_phone.setVisibility(View.GONE);
				lay_btn_last.setVisibility(View.VISIBLE);
				
			}else if(YuezhanDetial.getYz_state().equals("1") && YuezhanDetial.getFz_state().equals("1")){
				
				btn_txzg.setText("取消应战");
				btn_laststate=4;
				lay_btn_last.setBackgroundResource(R.drawable.bg_regist_blue);
				image_phone.setVisibility(View.GONE);
				lay_btn_last.setVisibility(View.VISIBLE);
				
			}else if(YuezhanDetial.getFz_state().equals("2") && YuezhanDetial.getYz_state().equals("5") || YuezhanDetial.getFz_state().equals("2") && YuezhanDetial.getYz_state().equals("1")){
					
				btn_txzg.setText("联系约战者");
				btn_laststate=5;
				lay_btn_last.setBackgroundResource(R.drawable.bg_phone_org);
				image_phone.setVisibility(View.VISIBLE);
				lay_btn_last.setVisibility(View.VISIBLE);
					
			}else if(YuezhanDetial.getFz_state().equals("3")){
				
				lay_btn_last.setVisibility(View.GONE);
			
			}else if(YuezhanDetial.getYz_state().equals("6") && YuezhanDetial.getFz_state().equals("2")){
				
				lay_btn_last.setVisibility(View.VISIBLE);
				
				if(Isfillresult.equals("0")){
					btn_txzg.setText("填写约战成果");
				}else{
					btn_txzg.setText("查看约战成果");
				}
				
				btn_laststate=1;
				lay_btn_last.setBackgroundResource(R.drawable.bg_regist_blue);
				image_phone.setVisibility(View.GONE);
				
				lay_btn_last.setVisibility(View.VISIBLE);
			
			}
		}
		
	}

	/**
	 * 应战
	 */

	private void FightUserFz() {

		// Posts token, resid and yzid as form fields. On "00" the local Fz_state becomes "1"
		// before the list reload, so SetLastBtn switches the button to mode 4.
		Type classtype = new TypeToken<DataResult>() {
		}.getType();

		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("yzid", yzid);
		getlDialog().show();
		String url = ApiConfig.getApiPostUrl("FightUserFz");
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg += error.networkResponse.statusCode
										+ "错误！";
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
					public void onResponse(DataResult response) {
						getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								
								YuezhanDetial.setFz_state("1");
								GetFightUserListById();
							} else {
								// Any non-"00" rescode stores 3 in the shared
								// BaseConstants.iswanshan field before showing the server message.
								BaseConstants.iswanshan = 3;
								ToastUtils.show(msg, status);
							}
						}
					}
				});
	}
	
	/**
	 * 取消应战
	 */

	private void FightUserCanCelFz() {

		// Mirror of FightUserFz. On "00" the local Fz_state goes back to "0", so the following
		// SetLastBtn restores mode 3.
		Type classtype = new TypeToken<DataResult>() {
		}.getType();

		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("yzid", yzid);
		getlDialog().show();
		String url = ApiConfig.getApiPostUrl("FightUserCanCelFz");
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg += error.networkResponse.statusCode
										+ "错误！";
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
					public void onResponse(DataResult response) {
						getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								
								YuezhanDetial.setFz_state("0");
								GetFightUserListById();
							} else {
								   ToastUtils.show(msg,
								   status);
								BaseConstants.iswanshan = 3;
							}
						}
					}
				});
	}
	
	/**
	 * 选择场馆后修改约战场馆
	 */

	private void UserYzSellerModify() {

		// Sends the venue chosen in onActivityResult. On success the whole detail is reloaded,
		// since the venue name shown in the header comes from the server. A failure sets
		// BaseConstants.iswanshan to 3 and shows no toast.
		Type classtype = new TypeToken<DataResult>() {
		}.getType();

		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("yzid", yzid);
		param.put("sellerid", sellerid);
		getlDialog().show();
		String url = ApiConfig.getApiPostUrl("UserYzSellerModify");
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg += error.networkResponse.statusCode
										+ "错误！";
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
					public void onResponse(DataResult response) {
						getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								
								GetYueZhanInfoById();
							} else {
								BaseConstants.iswanshan = 3;
							}
						}
					}
				});
	}
	
	/**
	 * 同意或拒绝应战者
	 */
	private void ChuLiTesk(String fzuserid,String hdtype) {

		// Answers one applicant: the adapter passes hdtype "2" from the agree button and "3" from
		// refuse. On success only the person list is reloaded, which also recounts nownumber and
		// can move the owner's state label to "5".
		Type classtype = new TypeToken<DataResult>() {
		}.getType();

		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("yzid", yzid);
		param.put("fzuserid", fzuserid);
		param.put("hdtype", hdtype);
		getlDialog().show();
		String url = ApiConfig.getApiPostUrl("UserHandleFz");
		VolleyUtil.postObjectApi(url, param, classtype,
				new ResponseListener<DataResult>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if (!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg = "";
							if (error != null && error.networkResponse != null) {
								msg += error.networkResponse.statusCode
										+ "错误！";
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
					public void onResponse(DataResult response) {
						getlDialog().dismiss();
						if (response != null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							if (status.equals("00")) {
								
								GetFightUserListById();
							} else {
								BaseConstants.iswanshan = 3;
							}
						}
					}
				});
	}

	/**
	 * 应战人员列表适配器
	 */
	public class DetialAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Uses personList as it stood when the adapter was built. Each list load creates a new
			// adapter rather than notifying this one.
			return personList.getFzuserlist().size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are addressed through personList by position, so getItem and getItemId are not
			// relied on.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Standard holder reuse: views are looked up once per inflated row and cached in the
			// tag. Every bind below must therefore reset the visibility it depends on.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.iterm_yuezhan_detial, null);
				viewHolder.image_list_head = (RoundImageView) convertView
						.findViewById(R.id.image_list_head);
				viewHolder.image_list_result = (ImageView) convertView
						.findViewById(R.id.image_list_result);
				viewHolder.image_list_phone = (ImageView) convertView
						.findViewById(R.id.image_list_phone);
				viewHolder.text_list_match_type = (TextView) convertView
						.findViewById(R.id.text_list_match_type);
				viewHolder.text_list_nc = (TextView) convertView
						.findViewById(R.id.text_list_nc);
				viewHolder.text_list_sex = (TextView) convertView
						.findViewById(R.id.text_list_sex);
				viewHolder.text_list_agree = (TextView) convertView
						.findViewById(R.id.text_list_agree);
				viewHolder.text_list_refuse = (TextView) convertView
						.findViewById(R.id.text_list_refuse);
				viewHolder.text_list_phone = (TextView) convertView
						.findViewById(R.id.text_list_phone);
				viewHolder.lay_phone = (LinearLayout) convertView
						.findViewById(R.id.lay_phone);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
		
			imageLoader.displayImage(ApiConfig.baseUrl+personList.getFzuserlist().get(position)
					.getFz_userphoto(), viewHolder.image_list_head,
					options);
			viewHolder.text_list_phone.setText("电话："+personList.getFzuserlist().get(position)
					.getFz_userphone());
			viewHolder.text_list_nc.setText(personList.getFzuserlist()
					.get(position).getFz_username());
			
			// Only "0" is treated as female; every other code, empty included, shows male.
			if(personList.getFzuserlist()
					.get(position).getFz_usersex().equals("0")){
				viewHolder.text_list_sex.setText("女");
			}else{
				viewHolder.text_list_sex.setText("男");
			}

			// Owners (Isyzfz "0") get agree/refuse buttons for pending entries ("1") and a phone
			// row for agreed ones ("2"). Other viewers only see the result icon.
			if (YuezhanDetial.getIsyzfz().equals("0")) {
				if (personList.getFzuserlist().get(position).getFz_state()
						.equals("1")) {
					viewHolder.image_list_result.setVisibility(View.GONE);
					viewHolder.text_list_agree.setVisibility(View.VISIBLE);
					viewHolder.text_list_refuse.setVisibility(View.VISIBLE);
					viewHolder.lay_phone.setVisibility(View.GONE);

				} else if (personList.getFzuserlist().get(position)
						.getFz_state().equals("2")) {

					viewHolder.image_list_result.setVisibility(View.VISIBLE);
					viewHolder.image_list_result
							.setImageResource(R.drawable.yzxq_ty);
					viewHolder.text_list_agree.setVisibility(View.GONE);
					viewHolder.text_list_refuse.setVisibility(View.GONE);
					viewHolder.lay_phone.setVisibility(View.VISIBLE);

				} else if (personList.getFzuserlist().get(position)
						.getFz_state().equals("3")) {

					viewHolder.image_list_result.setVisibility(View.VISIBLE);
					viewHolder.image_list_result
							.setImageResource(R.drawable.yzxq_jj);
					viewHolder.text_list_agree.setVisibility(View.GONE);
					viewHolder.text_list_refuse.setVisibility(View.GONE);
					viewHolder.lay_phone.setVisibility(View.GONE);

				} 

			} else {
				
				viewHolder.lay_phone.setVisibility(View.GONE);
				viewHolder.text_list_agree.setVisibility(View.GONE);
				viewHolder.text_list_refuse.setVisibility(View.GONE);

				if (personList.getFzuserlist().get(position).getFz_state()
						.equals("1")) {

					viewHolder.image_list_result.setVisibility(View.GONE);
				
				}else if (personList.getFzuserlist().get(position).getFz_state()
						.equals("2")) {

					viewHolder.image_list_result.setVisibility(View.VISIBLE);
					viewHolder.image_list_result
							.setImageResource(R.drawable.yzxq_ty);

				} else if (personList.getFzuserlist().get(position)
						.getFz_state().equals("3")) {

					viewHolder.image_list_result.setVisibility(View.VISIBLE);
					viewHolder.image_list_result
							.setImageResource(R.drawable.yzxq_jj);
				}
			}
			
			// Listeners are set again on each bind so that a recycled row acts on its current
			// position.
			viewHolder.text_list_agree.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Blocks agreeing once the quota is reached. With upnumber 2 and nownumber 2
					// the click shows "人数已满" and sends nothing.
					if (nownumber < upnumber) {
						ChuLiTesk(personList.getFzuserlist()
								.get(position).getFz_userid(),"2");
					}else{
						ToastUtils.show("人数已满");
					}
					
				}
			});
			
			viewHolder.text_list_refuse.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ChuLiTesk(personList.getFzuserlist()
							.get(position).getFz_userid(),"3");
				}
			});
			
			viewHolder.image_list_phone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sets the row's number before showPhonePopup, which reads phoneNumber while
					// building the popup.
					phoneNumber = personList.getFzuserlist()
							.get(position).getFz_userphone();
					if (pop_phone != null && pop_phone.isShowing()) {
						pop_phone.dismiss();
						return;
					} else {
						showPhonePopup();
						pop_phone.showAtLocation(list_name, Gravity.CENTER, 0,
								0);
					}
					
				}
			});
			
			viewHolder.image_list_head.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(YueZhanDetialActivity.this, TAHomePageActivity.class);
					intent.putExtra("userid",personList.getFzuserlist()
							.get(position).getFz_userid());
					startActivity(intent);
				}
			});

			return convertView;
		}

		public class ViewHolder {
			TextView text_list_match_type, text_list_nc, text_list_sex,
					text_list_agree, text_list_refuse,text_list_phone;
			ImageView image_list_result, image_list_phone;// 比赛结果图标和电话图标
			RoundImageView image_list_head;// 比赛人员头像
			LinearLayout lay_phone;//联系电话布局
		}
	}
	
	/**
	 * Reloads the detail each time the screen returns to the front, for example after
	 * SubmitResultActivity or the venue picker closes, so changes made there show up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		GetYueZhanInfoById();
	}

	/**
	 * Called by the confirm popup to undo the 0.7 dimming applied in showTiShiPopup.
	 */
	@Override
	public void onDismiss() {
		backgroundAlpha(1f);
	}
}
