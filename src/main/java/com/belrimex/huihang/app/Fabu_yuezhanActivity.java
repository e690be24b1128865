/*
 * Collects the fields of a new match post on one form and submits them to the UserCreateYueZhan
 * endpoint. onCreate binds the views, attaches one shared click listener to them, and starts
 * GetAllCateListTask, whose result fills sportlist for the sport picker popup. Clicks either store
 * a choice in a field (cateid, sellerid, paytype, sex_type, isyy, fzgradeid) or open child
 * activities and managed date and time dialogs, whose results come back through onActivityResult
 * and the picker callbacks. The publish button copies the view texts into the request fields and
 * validates them in a fixed order, and only then calls UserCreateYueZhan, which on success opens
 * DuiZhanActivity and finishes this screen. isyy selects which of two parallel view sets, the yy
 * views or the wy views, supplies the time and the money.
 */
package com.belrimex.huihang.app;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.VolleyError;
import com.belrimex.application.BaseConstants;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.CateInfo;
import com.belrimex.huihang.bean.GradeLeaveInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements PopupWindow.OnDismissListener so each of the three popups can register the activity
 * itself and share one onDismiss.
 */
public class Fabu_yuezhanActivity extends BaseActivity implements PopupWindow.OnDismissListener{

	/**
	 * Each group of images acts like radio buttons: a click puts wszl_gx on the chosen image and
	 * wszl_bgx on the others of the same group.
	 */
	ImageView image_wy,image_yy,image_sex_na,image_sex_nv,image_sex_bx,
	image_type_AA,
	image_type_min,
	image_type_you;
	/**
	 * Paired layouts: after a mode click, only the member of each pair that matches isyy is
	 * visible, as set in the image_yiyue and image_weiyue cases.
	 */
	LinearLayout lay_wy_xz_cg,lay_yy_cg,
	lay_wy_timeselect,lay_yy_timeselect,
	lay_wy_mon,lay_yy_mon;
	
	TextView text_wy_start,text_wy_date,text_yy_date,text_yy_start,
	text_wy_xs_cg,
	text_yzcg,
	text_yundong_type,
	text_age,
	text_hight,
	text_dj;
	EditText text_edi_tital,text_yy_money,text_wy_money,text_person_num;
	
	
	/**
	 * Sent as fzsex: 1 for image_sex_na, 0 for image_sex_nv, 2 for image_sex_bx; starts at 1.
	 */
	int sex_type=1;
	/**
	 * Used both as the request code and as the t extra for QiWangChangdiActivity; onActivityResult
	 * matches the returned result code against these same values to pick which text view shows the
	 * venue name.
	 */
	private int WEIYUE=11;
	private int YIYUE=12;
	/**
	 * Tell the shared date and time dialogs which view to fill: 1 targets the wy view and any
	 * other value the yy view. They are read when the picker reports, because the managed dialogs
	 * are built once and then reused.
	 */
	private int timetag=0;
	private int datatag=0;
	/**
	 * Refilled with the current time whenever onCreateDialog builds a picker, and used as that
	 * picker's initial value.
	 */
	private Calendar c  = null;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	private static final int DATE_DIALOG = 0; 
	private static final int TIME_DIALOG = 1;
	
	//弹出框相关控件
	PopupWindow pop_project; 	private ListView lv_list_project;
	PopupWindow pop_age; 	private ListView lv_list_age;
	PopupWindow pop_hight; 	private ListView lv_list_hight;
	
	//选择的操作数据
	ArrayList<CateInfo> 	sportlist=new ArrayList<CateInfo>();
	/**
	 * sportlist is replaced wholesale by GetAllCateListTask and stays empty until that load
	 * succeeds. The age and height popups share this one adapter field, so it holds the adapter of
	 * whichever of them was built last.
	 */
	ShowApapter ShowApapter;//--年龄、身高列表Apapter
	ShowSportAdapter ShowSportAdapter;//--项目列表Apapter
	//接口参数
	String cateid="";
	 /**
	  * Request values; the empty string means not chosen, and it is what the publish checks test
	  * for. cateid comes from the sport popup and sellerid from a venue pick.
	  */
	 String yztitle="";
	 String sellerid="";
	 String yytime="";
	 String yymoney="";
	 /**
	  * Default matches the image_you choice; each of the three pay images overwrites it with its
	  * own literal, which is sent unchanged as paytype.
	  */
	 String paytype="对方请客";
	 String neednum="";
	 String fzage="";
	 String fzheight="";
	 String fzgrade="";
	 String fzgradeid="";
	 /**
	  * 1 selects the yy views and makes venue and money required on publish; 0 selects the wy
	  * views. Sent as the isyy parameter.
	  */
	 int isyy = 1;
	 List<GradeLeaveInfo> gread=new ArrayList<GradeLeaveInfo>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fb_yuezhan);
		initview();
		// Must follow initview, since it calls setOnClickListener on the fields that initview
		// fills; reversing the order would dereference null fields.
		initonclick();
		
		// Starts the sport list load at once so showProject has data when the user opens it; the
		// progress dialog covers the wait.
		GetAllCateListTask();//获取项目
	}
	/**初始化控件**/
	private void initview() {
		setBack_bai(null);
		setTitalBackground_duck();
		setTitle("发布约战");
		text_edi_tital=(EditText) findViewById(R.id.text_edi_bt);
		text_yundong_type=(TextView) findViewById(R.id.text_ydlx);
		image_wy=(ImageView) findViewById(R.id.image_weiyue);
		image_yy=(ImageView) findViewById(R.id.image_yiyue);
		//选择场馆（未约）
		lay_wy_xz_cg=(LinearLayout) findViewById(R.id.lay_wy_xzcg);
		text_wy_xs_cg=(TextView) findViewById(R.id.text_qwcg);
		//已约场馆
		lay_yy_cg=(LinearLayout) findViewById(R.id.lay_yy_cg);
		text_yzcg=(TextView) findViewById(R.id.text_yzcg);
		
		lay_wy_timeselect=(LinearLayout) findViewById(R.id.lay_wy_timeselect);
		lay_yy_timeselect=(LinearLayout) findViewById(R.id.lay_yy_timeselect);
		text_wy_start=(TextView) findViewById(R.id.text_wy_start);
		text_wy_date=(TextView) findViewById(R.id.text_wy_date);
		text_yy_date=(TextView) findViewById(R.id.text_yy_date);
		text_yy_start=(TextView) findViewById(R.id.text_yy_start);
		text_yy_money=(EditText) findViewById(R.id.text_yzfy);
		text_wy_money=(EditText) findViewById(R.id.text_yycdfy);
		
		image_type_AA=(ImageView) findViewById(R.id.image_AA);
		image_type_min=(ImageView) findViewById(R.id.image_mine);
		image_type_you=(ImageView) findViewById(R.id.image_you);
		text_person_num=(EditText) findViewById(R.id.text_czrs);
		lay_wy_mon=(LinearLayout) findViewById(R.id.lay_wy_mon);
		lay_yy_mon=(LinearLayout) findViewById(R.id.lay_yy_mon);
		image_sex_na=(ImageView) findViewById(R.id.image_sex_na);
		image_sex_nv=(ImageView) findViewById(R.id.image_sex_nv);
		image_sex_bx=(ImageView) findViewById(R.id.image_sex_bx);
		text_age=(TextView) findViewById(R.id.text_nl);
		text_hight=(TextView) findViewById(R.id.text_sg);
		text_dj=(TextView) findViewById(R.id.text_dj);
		btn_fb=(Button) findViewById(R.id.btn_fb);
	}
	
	/**设置点击监听**/
	private void initonclick() {
		text_yundong_type.setOnClickListener(onClickListener);
		image_wy.setOnClickListener(onClickListener);
		image_yy.setOnClickListener(onClickListener);
		lay_wy_xz_cg.setOnClickListener(onClickListener);
		text_yzcg.setOnClickListener(onClickListener);
		image_type_AA.setOnClickListener(onClickListener);
		image_type_min.setOnClickListener(onClickListener);
		image_type_you.setOnClickListener(onClickListener);
		image_sex_na.setOnClickListener(onClickListener);
		image_sex_nv.setOnClickListener(onClickListener);
		text_age.setOnClickListener(onClickListener);
		text_hight.setOnClickListener(onClickListener);
		text_dj.setOnClickListener(onClickListener);
		btn_fb.setOnClickListener(onClickListener);
		lay_yy_timeselect.setOnClickListener(onClickListener);
		lay_wy_timeselect.setOnClickListener(onClickListener);
		text_wy_start.setOnClickListener(onClickListener);
		text_wy_date.setOnClickListener(onClickListener);
		text_yy_date.setOnClickListener(onClickListener);
		text_yy_start.setOnClickListener(onClickListener);
		image_sex_bx.setOnClickListener(onClickListener);
	}
	
	//添加点击事件
	View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves every registered view; the id picks the case, and the shared
			// Intent is filled only by the cases that launch an activity.
			int id=v.getId();
			Intent intent=new Intent();
			switch (id) {
			case R.id.text_dj: 
				// Grade choices depend on the sport, so the picker needs cateid; request code 44
				// comes back as the result code that onActivityResult checks.
				if(cateid.equals("")==false){
					intent.setClass(Fabu_yuezhanActivity.this,ToumingSelectGrade.class);
					intent.putExtra("activity", 44);
					intent.putExtra("cateid", cateid);
					intent.putExtra("catename", text_yundong_type.getText().toString());
					intent.putExtra("grdename", text_dj.getText().toString());
					startActivityForResult(intent, 44);
				}else{
					ToastUtils.show("请先选择项目");
				}
				break;
			case R.id.text_ydlx://运动类型
				showProject();
				break;
			// Switching mode hides one view set and shows the other but keeps the values entered
			// in both; publish reads only the set that matches isyy.
			case R.id.image_yiyue: //已约
				isyy=1;
				image_yy.setImageResource(R.drawable.wszl_gx);
				image_wy.setImageResource(R.drawable.wszl_bgx);
				
				lay_wy_xz_cg.setVisibility(View.GONE);
				lay_yy_cg.setVisibility(View.VISIBLE);
				
				lay_wy_mon.setVisibility(View.GONE);
				lay_yy_mon.setVisibility(View.VISIBLE);
				
				lay_wy_timeselect.setVisibility(View.GONE);
				lay_yy_timeselect.setVisibility(View.VISIBLE);
				break;
			case R.id.image_weiyue://未约
				isyy=0;
				image_yy.setImageResource(R.drawable.wszl_bgx);
				image_wy.setImageResource(R.drawable.wszl_gx);
				
				lay_yy_cg.setVisibility(View.GONE);
				lay_wy_xz_cg.setVisibility(View.VISIBLE);
				
				lay_yy_mon.setVisibility(View.GONE);
				lay_wy_mon.setVisibility(View.VISIBLE);
				
				lay_yy_timeselect.setVisibility(View.GONE);
				lay_wy_timeselect.setVisibility(View.VISIBLE);
				break;
			case R.id.lay_wy_xzcg://选择期望场馆
				// Passes cateid so the venue list can follow the chosen sport; the mode is sent
				// both as extra t and as the request code.
				if(text_yundong_type.getText().equals("")==false){
					intent.setClass(Fabu_yuezhanActivity.this,QiWangChangdiActivity.class);
					intent.putExtra("t", WEIYUE);
					intent.putExtra("cateid", cateid);
					startActivityForResult(intent,WEIYUE);
				}else{
					ToastUtils.show("请先选择运动类型");
				}
				break;
			case R.id.text_yzcg://确定的场馆
				if(text_yundong_type.getText().equals("")==false){
					intent.setClass(Fabu_yuezhanActivity.this,QiWangChangdiActivity.class);
					intent.putExtra("t", YIYUE);
					intent.putExtra("cateid", cateid);
					startActivityForResult(intent,YIYUE);
					
				}else{
					ToastUtils.show("请先选择运动类型");
				}
				break;
				
			case R.id.text_yy_date:
				// datatag 2, like any value other than 1, sends the picked date to text_yy_date.
				datatag=2;
				showDialog(DATE_DIALOG);
				break;
			case R.id.text_yy_start:
				// timetag 3 takes the non-1 branch in onTimeSet, so the time goes to
				// text_yy_start.
				timetag=3;
				showDialog(TIME_DIALOG);
				
				break;
			case R.id.text_wy_date:
				datatag=1;
				showDialog(DATE_DIALOG);
				break;
				
			case R.id.text_wy_start:
				timetag=1;
				showDialog(TIME_DIALOG);
				break;
				
			case R.id.image_AA:
				paytype="AA制";
				image_type_AA.setImageResource(R.drawable.wszl_gx);
				image_type_min.setImageResource(R.drawable.wszl_bgx);
				image_type_you.setImageResource(R.drawable.wszl_bgx);
				break;
			case R.id.image_mine:
				paytype="我请客";
				image_type_AA.setImageResource(R.drawable.wszl_bgx);
				image_type_min.setImageResource(R.drawable.wszl_gx);
				image_type_you.setImageResource(R.drawable.wszl_bgx);
				break;
			case R.id.image_you:
				paytype="对方请客";
				image_type_AA.setImageResource(R.drawable.wszl_bgx);
				image_type_min.setImageResource(R.drawable.wszl_bgx);
				image_type_you.setImageResource(R.drawable.wszl_gx);
				break;
			
			case R.id.image_sex_na:
				sex_type=1;
				image_sex_na.setImageResource(R.drawable.wszl_gx);
				image_sex_nv.setImageResource(R.drawable.wszl_bgx);
				image_sex_bx.setImageResource(R.drawable.wszl_bgx);
				break;
			case R.id.image_sex_nv:
				sex_type=0;
				image_sex_na.setImageResource(R.drawable.wszl_bgx);
				image_sex_nv.setImageResource(R.drawable.wszl_gx);
				image_sex_bx.setImageResource(R.drawable.wszl_bgx);
				break;
			case R.id.image_sex_bx:
				sex_type=2;
				image_sex_na.setImageResource(R.drawable.wszl_bgx);
				image_sex_bx.setImageResource(R.drawable.wszl_gx);
				image_sex_nv.setImageResource(R.drawable.wszl_bgx);
				break;
			case R.id.text_nl:
				
				 // A click while the popup is open closes it; otherwise a fresh PopupWindow is
				 // built on each click and shown centered, with text_age serving only as the
				 // window anchor.
				 if (pop_age != null && pop_age.isShowing()) {
					 pop_age.dismiss();
					} else {
					showAgePopup();
					pop_age.showAtLocation(text_age, Gravity.CENTER, 0, 0);
				}
				break;
			case R.id.text_sg:
				 if (pop_hight != null && pop_hight.isShowing()) {
					 pop_hight.dismiss();
					} else {
					showHightPopup();
					pop_hight.showAtLocation(text_age, Gravity.CENTER, 0, 0);
				}
				break;
			case R.id.btn_fb://发布
					// Values are copied from the views at press time, so changes made after a mode
					// switch or a picker choice are all taken into account.
					yztitle=text_edi_tital.getText().toString();
					if(isyy==1){
						 // Date and time are joined with one space, for example a date text plus
						 // "09:05". Because two empty views still yield " ", the time check below
						 // tests the two views separately rather than yytime.
						 yytime=text_yy_date.getText().toString()+" "+text_yy_start.getText().toString();
						 yymoney=text_yy_money.getText().toString();
					}else{
						 yytime=text_wy_date.getText().toString()+" "+text_wy_start.getText().toString();
						 yymoney=text_wy_money.getText().toString();
					}
					neednum=text_person_num.getText().toString();
					fzage=text_age.getText().toString();
					fzheight=text_hight.getText().toString();
					// Checks run in this order and only the first failure is shown. Venue and
					// money are required only when isyy is 1, so the wy mode may publish without
					// them; age, height and grade are never required.
					if(yztitle.equals("")){
						ToastUtils.show("请输入约战标题");
					}else if(cateid.equals("")){
						ToastUtils.show("请选择运动类型");
					}else if(sellerid.equals("")&&isyy==1){
						ToastUtils.show("请选择场馆");
					}else if(yymoney.equals("")&&isyy==1){
						ToastUtils.show("请输入场地费用");
					}else if(neednum.equals("")){
						ToastUtils.show("请输入参战人数");
					}else{
						if(isyy==1){
							if(text_yy_date.getText().toString().equals("")||text_yy_start.getText().toString().equals("")){
								ToastUtils.show("请选择时间");
							}else{
								UserCreateYueZhan();
							}
						}else{
							if(text_wy_date.getText().toString().equals("")||text_wy_start.getText().toString().equals("")){
								ToastUtils.show("请选择时间");
							}else{
								UserCreateYueZhan();
							}
						}
					}
					break;
			default:
				break;
			}
		}
	};
	Button btn_fb;
	
	/**获取选择界面返回的场地、等级信息**/
	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		// Branches on the result code set by the child activity, not on requestcode. A cancelled
		// return carries 0, which matches no branch, so data is not read then. Both venue branches
		// write the same sellerid, so the last pick wins whichever mode it came from.
		if(resultcode==WEIYUE){
			String tital=data.getStringExtra("cgname");
			sellerid=data.getStringExtra("sellerid");
			text_wy_xs_cg.setText(tital);
		}else if(resultcode==YIYUE){
			String tital=data.getStringExtra("cgname");
			sellerid=data.getStringExtra("sellerid");
			text_yzcg.setText(tital);
		}else if(resultcode==44){
			// The id goes into the request as fzgrade; the name is only displayed.
			fzgradeid=data.getStringExtra("gradeid");
			fzgrade=data.getStringExtra("gradename");
			text_dj.setText(fzgrade);
		}
	};
	
	/**年龄的POP**/
    protected void showAgePopup() {
    	 // Builds 8 entries: the no-limit item first, then i from 1 to 7 gives "10-20" up to
    	 // "70-80"; for example i=3 gives 30 and 40, so "30-40".
    	 ArrayList<String> data=new ArrayList<String>();
    	 data.add("不限");
    	 for(int i=1;i<8;i++){
    		 data.add((10*i)+"-"+(10*(i+1)));
    	 }
    	 
    	 View contentView = getLayoutInflater().inflate(R.layout.popwin_list1, null); //加载popupwindow布局
    	 // Width and height are both the anchor view's width, so the popup is square. The
    	 // background drawable together with the outside-touchable setting lets a touch outside
    	 // the popup dismiss it.
    	 pop_age = new PopupWindow(contentView, text_age.getWidth(), text_age.getWidth(), false); //创建popupwindow
    	 pop_age.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans));//设置popupwindow背景为透明色
    	 pop_age.setOutsideTouchable(true); //点击外部可消失
    	 pop_age.setFocusable(true);
    			
    	 lv_list_age = (ListView) contentView.findViewById(R.id.lv_list); //找到ListView控件
    	 ShowApapter=new ShowApapter(data);
    	 lv_list_age.setAdapter(ShowApapter);
    	 lv_list_age.setOnItemClickListener(new AdapterView.OnItemClickListener() { //选择某一项
    		 @Override
    		 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			 // data is this call's local list, so position indexes the same list the adapter
    			 // shows; getItem is not used.
    			 text_age.setText(data.get(position)); //动态赋值
    			 pop_age.dismiss(); //隐藏popupwindow弹出框
    		  }
    	 });
    	 // The window was just created and is not showing yet, so this branch always runs; the
    	 // 0.7f passed to backgroundAlpha is undone by onDismiss through the listener set below.
    	 if (!pop_age.isShowing()) {
	    	 lv_list_age.setSelection(0);
	    	 backgroundAlpha(0.7f);
    	 }
    	 // Registering the activity routes each dismissal, whether from an item pick, an outside
    	 // touch or a second click, to onDismiss.
    	 pop_age.setOnDismissListener(this);
   	}
    
    
    /**身高的POP**/
    protected void showHightPopup() {
    	// Builds 5 entries: the no-limit item, then i from 1 to 3 gives 140+10i to 140+10(i+1),
    	// that is "150-160", "160-170" and "170-180", and finally "180以上" closes the range.
    	ArrayList<String> data=new ArrayList<String>();
    	 data.add("不限");
    	 for(int i=1;i<4;i++){
    		 data.add((140+(10*i))+"-"+(140+10*(i+1)));
    	 }
    	 data.add("180以上");
    	 View contentView = getLayoutInflater().inflate(R.layout.popwin_list1, null); //加载popupwindow布局
    	 pop_hight = new PopupWindow(contentView, text_hight.getWidth(), text_hight.getWidth(), false); //创建popupwindow
    	 pop_hight.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans));//设置popupwindow背景为透明色
    	 pop_hight.setOutsideTouchable(true); //点击外部可消失
    	 pop_hight.setFocusable(true);
    			
    	 lv_list_hight = (ListView) contentView.findViewById(R.id.lv_list); //找到ListView控件
    	 ShowApapter=new ShowApapter(data);
    	 lv_list_hight.setAdapter(ShowApapter);
    	 lv_list_hight.setOnItemClickListener(new AdapterView.OnItemClickListener() { //选择某一项
    		 @Override
    		 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			 text_hight.setText(data.get(position)); //动态赋值
    			 pop_hight.dismiss(); //隐藏popupwindow弹出框
    		  }
    	 });
    	 if (!pop_hight.isShowing()) {
    		 lv_list_hight.setSelection(0);
   	    	 // Unlike showAgePopup, this method shows the window itself, anchored through
   	    	 // text_age.
   	    	 pop_hight.showAtLocation(text_age, Gravity.CENTER, 0, 0);
   	    	 backgroundAlpha(0.7f);
    	 }
    	 pop_hight.setOnDismissListener(this);
	}
    
	/** 项目列表popup*/
	protected void showProject() {
		 // Rebuilt on each click from the current sportlist, so a list that finishes loading after
		 // an earlier opening appears the next time.
		 View contentView = getLayoutInflater().inflate(R.layout.popwin_list1, null); //加载popupwindow布局
    	 pop_project = new PopupWindow(contentView, text_yundong_type.getWidth(), text_yundong_type.getWidth(), false); //创建popupwindow
    	 pop_project.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans));//设置popupwindow背景为透明色
    	 pop_project.setOutsideTouchable(true); //点击外部可消失
    	 pop_project.setFocusable(true);
    			
    	 lv_list_project = (ListView) contentView.findViewById(R.id.lv_list); //找到ListView控件
    	 ShowSportAdapter=new ShowSportAdapter();
    	 lv_list_project.setAdapter(ShowSportAdapter);
    	 lv_list_project.setOnItemClickListener(new AdapterView.OnItemClickListener() { //选择某一项
    		 @Override
    		 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			 // Sets both the visible name and cateid from the same CateInfo, so the grade and
    			 // venue pickers receive the id of the sport shown.
    			 text_yundong_type.setText(sportlist.get(position).getCate_name()); //动态赋值
    			 cateid=sportlist.get(position).getCate_id();
    			 pop_project.dismiss(); //隐藏popupwindow弹出框
    		  }
    	 });
    	 if (!pop_project.isShowing()) {
    		 lv_list_project.setSelection(0);
   	    	 pop_project.showAtLocation(text_age, Gravity.CENTER, 0, 0);
   	    	 backgroundAlpha(0.7f);
    	 }
    	 pop_project.setOnDismissListener(this);
	}


	/**---弹出框控件配置---**/
	public class ShowSportAdapter extends BaseAdapter{

		public ShowSportAdapter(){
		    
		 }

			
		/**
		 * Reads the outer sportlist field on each call instead of holding a copy, so the count
		 * follows the latest load.
		 */
		public int getCount() {
			return sportlist.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new iterm_yuezhan row on each call and puts the sport name into
			// textView1.
			View chatlistView=getLayoutInflater().inflate(R.layout.iterm_yuezhan, null);
			TextView textView = (TextView) chatlistView.findViewById(R.id.textView1);
			textView.setText(sportlist.get(position).getCate_name());
		   return chatlistView;
		}
	 }
	
	 /**---弹出框控件配置---**/
	 public class ShowApapter extends BaseAdapter{
			/**
			 * Keeps the list passed in by the age or height popup and shows each string in its own
			 * row.
			 */
			public ShowApapter(ArrayList<String> data){
				datalist=data;
			 }
			public int getCount() {
				return datalist.size();
			}
			ArrayList<String> datalist= new ArrayList<String>();
			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View chatlistView=getLayoutInflater().inflate(R.layout.iterm_yuezhan, null);
				TextView textView = (TextView) chatlistView.findViewById(R.id.textView1);
				textView.setText(datalist.get(position));
			   return chatlistView;
			}
		 }
		/**弹出框消失控件恢复**/
		@Override
		public void onDismiss() {
			// Restores full alpha after any of the three popups closes, undoing the 0.7f set when
			// it opened.
			backgroundAlpha(1f);
		}
		
		//日期、时间选择框
		@Override
		protected Dialog onCreateDialog(int id) { 
		    // Reached through showDialog. Activity caches the dialog per id, so each picker is
		    // built once and later calls reuse it; that is why the target view is chosen from
		    // datatag and timetag inside the callbacks.
		    Dialog dialog = null; 
		    switch(id) { 
		    //根据id来判断弹出的是什么样的弹出框，然后再创建相应的弹出框
		    case DATE_DIALOG: 
			    c = Calendar.getInstance(); 
			    dialog = new DatePickerDialog( 
			        this, 
			       new DatePickerDialog.OnDateSetListener() { 
			         @Override
			        public void onDateSet(DatePicker dp, int year, int month, 
			            int dayOfMonth) { 
			        	 // The picker's month is zero-based, so 1 is added, and both parts are
			        	 // zero-padded; for example month index 2 and day 5 become "03" and "05",
			        	 // giving year-03-05.
			        	 String mon=""+(month+1);
				         String dataString=""+dayOfMonth;
				         if(month+1<10){
				        	 mon="0"+mon;
				         }
				         if(dayOfMonth<10){
				        	 dataString="0"+dataString;
				         }
			          if(datatag==1){
			        	  text_wy_date.setText(year+"-"+mon+ "-" +dataString);
			          }else{
			        	  text_yy_date.setText(year+"-"+mon+ "-" +dataString);
			          }
			        } 
			      },
			      c.get(Calendar.YEAR), // 传入年份
			      c.get(Calendar.MONTH), // 传入月份
			      c.get(Calendar.DAY_OF_MONTH) // 传入天数
			      
			  ); 
		        break; 
		    case TIME_DIALOG:
		    	c = Calendar.getInstance(); 
		   dialog = new TimePickerDialog(this, 
		      new TimePickerDialog.OnTimeSetListener() {
			  @Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				  // Pads both parts to two digits, for example hour 9 and minute 5 give "09:05";
				  // hourOfDay runs from 0 to 23 even though the dialog is created with 24-hour
				  // display off.
				  String hour=""+hourOfDay;
		          String min=""+minute;
		         if(hourOfDay<10){
		        	 hour="0"+hour;
		         }
		         if(minute<10){
		        	 min="0"+min;
		         }
		    	 if(timetag==1){
						text_wy_start.setText(hour+":"+min);
					}else{
						text_yy_start.setText(hour+":"+min);
					}
			}
		   }, 
		   c.get(Calendar.HOUR_OF_DAY), 
		   c.get(Calendar.MINUTE),  
		   false 
		  );
		   break;
		    default:
		   break;
		    }
		  return dialog;
		 }
		
		
		/**获取项目 GetAllCateListTask**/
		private void GetAllCateListTask() {
			// The TypeToken tells the Volley helper to parse the body into a DataResult that wraps
			// a CateInfo list; token and resid go in the query string.
			Type classtype = new TypeToken<DataResult<ArrayList<CateInfo>>>() {
			}.getType();
			String url = ApiConfig.getApiPostUrl("GetAllCateList") + "&token="+ LoginUtil.getToken()+"&resid="+LoginUtil.getResid();
			// The progress dialog is dismissed in both callbacks, so each outcome closes what was
			// opened here.
			getlDialog().show();
			VolleyUtil.getObjectApi(url, classtype, true,
					new ResponseListener<DataResult<ArrayList<CateInfo>>>() {
						@Override
						public void onErrorResponse(VolleyError error) {
							getlDialog().dismiss();
							if (!NetworkUtils.isNetworkAvailable()) {
								ToastUtils.show(getString(R.string.hint_NoNetwork));
							} else {
								// When both a status code and a message exist, the message text
								// replaces the status text; when neither exists, a generic text is
								// shown.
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
						public void onResponse(	DataResult<ArrayList<CateInfo>> response) {
							getlDialog().dismiss();
							if (response != null) {
								String status = response.getRescode();
								String msg = response.getMsg();
								// "00" is the success code. On success the whole list is swapped
								// in; on failure the server message and code are toasted and
								// sportlist keeps its previous content.
								if (status.equals("00")) {
									sportlist = response.getData();
								} else {
									ToastUtils.show(msg,status);
								}
							}
						}
					});
		}
		/**
		 * 发布约战  UserCreateYueZhan
		 */
		private void UserCreateYueZhan() {
			Type classtype = new TypeToken<DataResult>() {
			}.getType();
			// Parameters are sent as a form map of strings, with isyy and sex_type converted by
			// concatenation; fzgrade carries the grade id, not the grade name.
			Map<String, String> param = new HashMap<String,String>();
			param.put("token", LoginUtil.getToken());
			param.put("resid", LoginUtil.getResid());
			param.put("yztitle", yztitle);
			param.put("cateid", cateid);
			param.put("isyy", isyy+"");
			param.put("sellerid", sellerid);
			param.put("yytime", yytime);
			param.put("yymoney", yymoney);
			param.put("paytype", paytype);
			param.put("neednum", neednum);
			param.put("fzsex", sex_type+"");
			param.put("fzage", fzage);
			param.put("fzheight", fzheight);
			param.put("fzgrade", fzgradeid);
			// Shown before the post and dismissed in both callbacks below.
			getlDialog().show();
			String url = ApiConfig.getApiPostUrl("UserCreateYueZhan");
			VolleyUtil.postObjectApi(url, param, classtype,	new ResponseListener<DataResult>() {
						@Override
						public void onErrorResponse(VolleyError error) {
							getlDialog().dismiss();
							if (!NetworkUtils.isNetworkAvailable()) {
								ToastUtils.show(getString(R.string.hint_NoNetwork));
							} else {
								// Same error text rules as the sport list load: a message, when
								// present, replaces the status code text.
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
						public void onResponse(DataResult response) {
							getlDialog().dismiss();
							if (response != null) {
								String status = response.getRescode();
								String msg = response.getMsg();
								// On success the user moves to DuiZhanActivity with index 0, and
								// finish removes this screen, so back does not return to the
								// filled form.
								if (status.equals("00")) {
									Intent intent=new Intent();
									intent.setClass(Fabu_yuezhanActivity.this, DuiZhanActivity.class);
									intent.putExtra("index", 0);
									startActivity(intent);
									finish();
								} else {
									// A failure sets BaseConstants.iswanshan to 3 before toasting
									// the server message and code; the form stays open with its
									// values.
									BaseConstants.iswanshan=3;
									ToastUtils.show(msg,status);
								}
							}
						}
					});
		}
		
		
		/**获取所有等级 GetGradeListByCate**/
		private void GetGradeListByCate() {
			Type classtype = new TypeToken<DataResult<List<GradeLeaveInfo>>>() {
			}.getType();
			String url = ApiConfig.getApiPostUrl("GetGradeListByCate") + "&token="+ LoginUtil.getToken()+"&resid="+LoginUtil.getResid()+"&cateid="+cateid;
			getlDialog().show();
			VolleyUtil.getObjectApi(url, classtype, true,
					new ResponseListener<DataResult<List<GradeLeaveInfo>>>() {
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
						public void onResponse(	DataResult<List<GradeLeaveInfo>> response) {
							getlDialog().dismiss();
							if (response != null) {
								String status = response.getRescode();
								String msg = response.getMsg();
								if (status.equals("00")) {
									gread= response.getData();
								} else {
									ToastUtils.show(msg,status);
								}
							}
						}
					});
		}

}
