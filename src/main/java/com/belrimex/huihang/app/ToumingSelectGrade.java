/*
 * Lets the user pick a grade within one category and returns the choice to the caller. onCreate
 * reads the category id and name, a result code ("activity") and a previously chosen grade name,
 * then loads the category's grades from GetGradeListByCate. The names fill a PickerView. Selecting
 * one updates the remark text, gradeid and gradename, and the button returns gradeid and gradename
 * with setResult. The screen closes when the list is empty or the server reports an error.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.gundong.PickerView;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.GradeLeaveInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ToumingSelectGrade extends BaseActivity{
	TextView text_detial,text_gradetital;
	PickerView second_pv;
	View view_finish;
	String cateid="",catename="";
	/**
	 * Passed to setResult as the result code, so the caller can tell which request is answered.
	 */
	int activity = 0;
	TextView btn;
	String gradeid = "";
	String gradename = "";
	/**
	 * Replaced by the server's list, and looked up by grade name whenever the picker selection
	 * changes.
	 */
	List<GradeLeaveInfo> gread = new ArrayList<GradeLeaveInfo>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touming_selectgrade);
		cateid = getIntent().getStringExtra("cateid");
		catename = getIntent().getStringExtra("catename");
		activity = getIntent().getIntExtra("activity", 0);
		// Read from the "grdename" extra; a matching name is preselected in setGunlunInfo.
		gradename = getIntent().getStringExtra("grdename");
		initview();
		GetGradeListByCate();
	}
	private void initview() {
		view_finish = findViewById(R.id.view_finish);
		second_pv = (PickerView) findViewById(R.id.second_pv);
		text_detial = (TextView) findViewById(R.id.text_detial);
		text_gradetital = (TextView) findViewById(R.id.text_gradetital);
		btn = (TextView) findViewById(R.id.btn);
		text_gradetital.setText(catename+"等级");
		view_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Finds the grade by name. With duplicate names the last match sets the remark and
		// gradeid, and gradename takes the picked text even when nothing matches.
		second_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				for(int i=0;i<gread.size();i++){
					if(text.equals(gread.get(i).getGrade_name())){
						text_detial.setText(gread.get(i).getGrade_remark());
						gradeid = gread.get(i).getGrade_id();;
					}
				}
				gradename = text;
			}
		});
		// Returns the current gradeid and gradename with the result code taken from the "activity"
		// extra.
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("gradeid", gradeid);
				intent.putExtra("gradename", gradename);
				setResult(activity, intent);
				finish();};
			});
	}
	/**
	 * 获取等级列表
	 */
	private void GetGradeListByCate() {
		Type classtype = new TypeToken<DataResult<List<GradeLeaveInfo>>>() {
		}.getType();
		String url = ApiConfig.getApiPostUrl("GetGradeListByCate")
				+"&token=" + LoginUtil.getToken()
				+"&resid=" + LoginUtil.getResid()
				+"&cateid="+ cateid;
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
				public void onResponse(DataResult<List<GradeLeaveInfo>> response) {
					getlDialog().dismiss();// 取消进度条
					if (response != null) {
						String status = response.getRescode();
						String msg = response.getMsg();
						if (status.equals("00")) {
							gread = response.getData();
							if(gread.size()!=0){
								setGunlunInfo();
							}else{
								ToastUtils.show("此项目暂无等级");
								finish();
							}
							
						} else {
							ToastUtils.show(msg,status);
							finish();
						}
					}
				}
			});
	}
	/**
	 * 设置滚动条
	 */
	private void setGunlunInfo() {
		List<String> seconds = new ArrayList<String>();//二级 的数据

		for(int i=0;i<gread.size();i++){
			seconds.add(gread.get(i).getGrade_name());//加入
		}
		System.out.println("seconds----->"+seconds.size());
		if(seconds.size()!=0){
			second_pv.setData(seconds);
			if(gradename.equals("")){
				second_pv.setSelected(0);
				text_detial.setText(gread.get(0).getGrade_remark());
				gradeid =  gread.get(0).getGrade_id();
				gradename = gread.get(0).getGrade_name();
			}else{
				for(int i=0;i<gread.size();i++){
					if(gradename.equals(gread.get(i).getGrade_name())){
						text_detial.setText(gread.get(i).getGrade_remark());
						gradeid =  gread.get(i).getGrade_id();
						second_pv.setSelected(i);
					}
				}
			}
		}
	}
}
