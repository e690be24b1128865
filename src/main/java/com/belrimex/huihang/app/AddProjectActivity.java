/*
 * Lets the user pick a project category from a popup list loaded from the server, pick a grade for
 * it in a separate activity, and submit the pair. onCreate fetches the categories into data. The
 * project row opens a popup whose adapter reads data. Choosing a project sets cateid and catename
 * and clears any chosen grade. The grade row opens ToumingSelectGrade only once cateid is set, and
 * onActivityResult stores the returned grade. The submit button posts cateid and gradeid and
 * closes the screen when the server returns "00".
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.CateInfo;
import com.belrimex.huihang.bean.IDInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddProjectActivity extends BaseActivity implements PopupWindow.OnDismissListener{

	LinearLayout lay_selectproject;
	LinearLayout lay_selectgrade;
	
	ShowProject showproject;
	PopupWindow pop_Area;
	ListView lv_list_cg;
	TextView text_btn;
	TextView text_addname;
	TextView text_dj;
	
	/**
	 * Stays empty until the category request succeeds, so a popup opened before then shows no
	 * rows; on success it is replaced with the server list.
	 */
	ArrayList<CateInfo> data = new ArrayList<CateInfo>();
	/**
	 * An empty cateid means no project has been chosen yet; the grade row checks this before
	 * opening the grade picker.
	 */
	String cateid = "";
	String catename = "";
	/**
	 * Filled from the grade picker's result and blanked whenever a different project is chosen, so
	 * a grade never outlives its project.
	 */
	String gradeid = "";
	String gradename ="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addproject);
		
		initview();
		GetAllCateListTask();
	}

	private void initview() {
		setBack_bai(null);
		setTitalBackground_duck();
		setTitle("添加项目");
		
		lay_selectproject = (LinearLayout)findViewById(R.id.lay_selectproject);
		lay_selectgrade = (LinearLayout)findViewById(R.id.lay_selectgrade);
		text_btn = (TextView)findViewById(R.id.text_btn);
		text_addname = (TextView)findViewById(R.id.text_addname);
		text_dj = (TextView)findViewById(R.id.text_dj);
		
		lay_selectgrade.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A grade is only meaningful for a chosen project, because cateid and catename are
				// passed to the picker.
				if(!cateid.equals("")){
					Intent intent = new Intent();
					intent.setClass(AddProjectActivity.this,ToumingSelectGrade.class);
					intent.putExtra("cateid", cateid);
					intent.putExtra("catename", catename);
					intent.putExtra("activity", 22);
					intent.putExtra("grdename", "");
					startActivityForResult(intent, 22);
				}else {
					ToastUtils.show("请选择项目");
				}
			}
		});
		
		
		lay_selectproject.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SelectAddrress();
			}
			
		});
		
		text_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Readiness to submit is judged by gradename alone; a newly picked project leaves
				// it empty until a grade is chosen again.
				if(!gradename.equals("")){
					UserCateGrade();
				}else {
					ToastUtils.show("请选择等级");
				}
			}
		});
		
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is accepted by its resultCode of 22, not by the request code, and gradeid and
		// gradename are then read from the returned intent.
		if (resultCode == 22) {
			
			gradeid = data.getStringExtra("gradeid");
			gradename = data.getStringExtra("gradename");
			if (!gradeid.equals("")) {
				text_dj.setText(gradename);
			}
			
		}
	}

	
	protected void SelectAddrress() {
		View view = getLayoutInflater().inflate(R.layout.popwin_list1, null);
		// Width and height are both the project label's width, so the popup is square; a 300 px
		// wide label gives a 300 by 300 popup.
		pop_Area = new PopupWindow(view, text_addname.getWidth(),
				text_addname.getWidth(), false);
		pop_Area.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_trans));
		// With the background drawable set, a touch outside the popup dismisses it, which triggers
		// onDismiss.
		pop_Area.setOutsideTouchable(true);
		pop_Area.setFocusable(true);
		
		lv_list_cg = (ListView) view.findViewById(R.id.lv_list);
        // A fresh adapter is built on each opening, so the list shows whatever data holds at that
        // moment.
        showproject = new ShowProject();
        lv_list_cg.setAdapter(showproject);
        
        lv_list_cg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows map one to one onto data, so the clicked position indexes data directly.
				text_addname.setText(data.get(position).getCate_name());
				cateid = data.get(position).getCate_id();
				catename = data.get(position).getCate_name();
				
				pop_Area.dismiss();
				// Picking a project blanks the grade label, gradeid and gradename.
				text_dj.setText("");
				gradeid = "";
				gradename = "";
			}
		});
		// Dim the background while the popup is shown

		if (!pop_Area.isShowing()) {

			pop_Area.showAsDropDown(text_addname, 0, 0);

			// Dims the window while the popup is open; onDismiss sets it back to full opacity.
			backgroundAlpha(0.7f);

		}
		pop_Area.setOnDismissListener(this);
	}
	
	
	@Override
	public void onDismiss() {
		backgroundAlpha(1f);
	}
	
	
	/**
	 * getItem and getItemId return placeholders, since the click handler reads data by position
	 * instead.
	 */
	public class ShowProject extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View mView, ViewGroup arg2) {
			// Each row is inflated anew, and the passed-in view is ignored.
			mView = getLayoutInflater().inflate(R.layout.iterm_yuezhan_r, null);
			TextView text_nameofcg = (TextView) mView.findViewById(R.id.textView1);
			text_nameofcg.setText(data.get(position).getCate_name());
			return mView;
		}

	}
	
	private void GetAllCateListTask() {
		Type classtype = new TypeToken<DataResult<ArrayList<CateInfo>>>() {
		}.getType();
		// The token and resid are appended as query parameters to the GetAllCateList URL.
		String url = ApiConfig.getApiPostUrl("GetAllCateList") + "&token=" + LoginUtil.getToken() + "&resid=" + LoginUtil.getResid();

		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<ArrayList<CateInfo>>>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				getlDialog().dismiss();
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				} else {
					// When an error has both a status code and a message, the message text
					// replaces the status-code text, and a generic text is used only if neither is
					// present.
					String msg = "";
					if(error != null && error.networkResponse != null)
					{
						msg = error.networkResponse.statusCode + "错误！";
					}
					if(error != null && error.getMessage() != null)
					{
						msg = " 原因：" + error.getMessage().toString().trim();
					}
					if(msg.equals(""))
					{
						msg = "加载错误！";
					}
					ToastUtils.show(msg);
				}

			}

			@Override
			public void onResponse(DataResult<ArrayList<CateInfo>> response) {

				getlDialog().dismiss();
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					// A result code of "00" means success; any other code is shown in a toast
					// along with the server's message.
					if (status.equals("00")) {
						data=response.getData();
					} else {
						ToastUtils.show(msg, status);
					}
				}
			}
		});

	}
	
	private void UserCateGrade() {
		Type classtype = new TypeToken<DataResult<IDInfo>>() {
		}.getType();

		// The token and resid are sent with the chosen cateid and gradeid as form parameters.
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", LoginUtil.getToken());
		param.put("resid", LoginUtil.getResid());
		param.put("cateid", cateid);
		param.put("gradeid", gradeid);
		String url = ApiConfig.getApiPostUrl("UserCateGrade");

		getlDialog().show();
		VolleyUtil.postObjectApi(url, param, classtype, new ResponseListener<DataResult<IDInfo>>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				getlDialog().dismiss();
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				} else {
					String msg = "";
					if(error != null && error.networkResponse != null)
					{
						msg = error.networkResponse.statusCode + "错误！";
					}
					if(error != null && error.getMessage() != null)
					{
						msg = " 原因：" + error.getMessage().toString().trim();
					}
					if(msg.equals(""))
					{
						msg = "加载错误！";
					}
					ToastUtils.show(msg);
				}

			}

			@Override
			public void onResponse(DataResult<IDInfo> response) {

				getlDialog().dismiss();
				if (response != null) {
					String status = response.getRescode();
					String msg = response.getMsg();
					// A successful save closes the screen after showing a confirmation toast.
					if (status.equals("00")) {
						ToastUtils.show("添加成功");
						finish();
					} else {
						ToastUtils.show(msg, status);
					}
				}
			}
		});

	}
	
}
