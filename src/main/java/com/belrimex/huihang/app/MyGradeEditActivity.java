/*
 * Shows the user's grade in each category as a list and lets the user change one. onResume fetches
 * the list with a GET request, appending token, resid and userid to the URL, then binds a new
 * adapter. Tapping a row stores that row's cate_id in cateid and opens ToumingSelectGrade for a
 * result. When that screen returns result code 33 with a non-empty gradeid, UserCateGrade posts
 * cateid and gradeid, and on rescode "00" it reloads the list. The add row opens
 * AddProjectActivity, and the adapter reads the MyGradeInfo field directly.
 */
package com.belrimex.huihang.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.IDInfo;
import com.belrimex.huihang.bean.MyGradeInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGradeEditActivity extends BaseActivity{

	ListView list_mygrade_edi;
	
	/**
	 * List that backs the adapter. It shares its name with the bean type, so as an expression
	 * inside this class MyGradeInfo means this field. Each successful load replaces it entirely.
	 */
	List<MyGradeInfo> MyGradeInfo = new ArrayList<MyGradeInfo>();
	EditMyGradeAdapter edimygradeadapter;
	
	/**
	 * gradeid and gradename come back from the selection screen. cateid is set when a row is
	 * tapped, before that screen opens, so UserCateGrade posts the category of the last tapped
	 * row.
	 */
	String gradeid="",gradename="",cateid="";
	
	LinearLayout lay_add;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygrade_edit);
		
		initview();
	}
	private void initview()
	{
		setBack_bai(null);
		setTitalBackground_duck();
		setTitle("等级编辑");
		
		list_mygrade_edi = (ListView) findViewById(R.id.list_mygrade_edi);
		lay_add = (LinearLayout)findViewById(R.id.lay_add);
		lay_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyGradeEditActivity.this, AddProjectActivity.class);
				startActivity(intent);
			}
		});
		
		// The row position indexes MyGradeInfo directly. The request code and the "activity" extra
		// are both 33.
		list_mygrade_edi.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				System.out.println("posiyion--->"+position);
				cateid = MyGradeInfo.get(position).getCate_id();
				Intent intent = new Intent();
				intent.setClass(MyGradeEditActivity.this, ToumingSelectGrade.class);
				intent.putExtra("cateid", MyGradeInfo.get(position).getCate_id());
				intent.putExtra("catename", MyGradeInfo.get(position).getCate_name());
				intent.putExtra("grdename", MyGradeInfo.get(position).getGrade_name());
				intent.putExtra("activity",33);
				startActivityForResult(intent, 33);
			}
			
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestcode,int resultcode,Intent data)
	{
		super.onActivityResult(requestcode, resultcode, data);
		// The check is on the result code, not the request code, so the selection screen must set
		// result code 33; any other code sends nothing.
		if(resultcode == 33)
		{
			gradeid = data.getStringExtra("gradeid");
			gradename = data.getStringExtra("gradename");
			
			// An empty gradeid means no grade was picked, so no update is posted.
			if(!gradeid.equals(""))
			{
				UserCateGrade();
			}
		}
	}
	
	private void GetUserCateGradeList()
	{
		Type classtype = new TypeToken<DataResult<List<MyGradeInfo>>>() {}.getType();
		// The credentials travel as query parameters joined with "&", so the URL from
		// getApiPostUrl is expected to already carry a query string.
		String url = ApiConfig.getApiPostUrl("GetUserCateGradeList")+"&token="+LoginUtil.getToken()+"&resid="+LoginUtil.getResid()+"&userid="+LoginUtil.getUserid();
		getlDialog().show();
		VolleyUtil.getObjectApi(url,classtype,true,
				new ResponseListener<DataResult<List<MyGradeInfo>>>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						getlDialog().dismiss();
						if(!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							// The message built from the status code is overwritten whenever the
							// error has a message. For example, status 500 with message "timeout"
							// shows " 原因：timeout".
							String msg="";
							if(error!=null && error.networkResponse!=null)
								msg =error.networkResponse.statusCode+"错误！";
							if(error!=null && error.getMessage()!=null)
								msg=" 原因："+error.getMessage().toString().trim();
							
							if(msg.equals(""))
								msg = "加载错误！";
							ToastUtils.show(msg);
						}
						
					}

					@Override
					public void onResponse(DataResult<List<MyGradeInfo>> response) {
						getlDialog().dismiss();
						if(response!=null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							// Rescode "00" marks success. Any other code toasts the server's msg
							// together with the status.
							if(status.equals("00")){
								
								// The list is cleared, then replaced by the response list, and a
								// fresh adapter is bound to show it.
								MyGradeInfo.clear();
								
								MyGradeInfo = response.getData();
								edimygradeadapter = new EditMyGradeAdapter();
								list_mygrade_edi.setAdapter(edimygradeadapter);
							} else
								ToastUtils.show(msg,status);
						}
					}
		});
	}
	
	
	/**
	 * Reloading in onResume covers the first display after onCreate and any return from
	 * AddProjectActivity or another screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		GetUserCateGradeList();
	}
	/**
	 * This POST sends form parameters and, unlike the list request, no userid.
	 */
	private void UserCateGrade() 
	{
		Type classtype = new TypeToken<DataResult<IDInfo>>() {}.getType();
		Map<String,String> param = new HashMap<String,String>();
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
						if(!NetworkUtils.isNetworkAvailable()) {
							ToastUtils.show(getString(R.string.hint_NoNetwork));
						} else {
							String msg="";
							if(error!=null && error.networkResponse!=null)
								msg =error.networkResponse.statusCode+"错误！";
							if(error!=null && error.getMessage()!=null)
								msg=" 原因："+error.getMessage().toString().trim();
							
							if(msg.equals(""))
								msg = "加载错误！";
							ToastUtils.show(msg);
						}
						
					}

					@Override
					public void onResponse(DataResult<IDInfo> response) {
						getlDialog().dismiss();
						if(response!=null) {
							String status = response.getRescode();
							String msg = response.getMsg();
							// On success the whole list is fetched again instead of patching the
							// row locally, so the grade shown comes from the server.
							if(status.equals("00")){
								GetUserCateGradeList();
							} else
								ToastUtils.show(msg,status);
						}
					}
		});
	}
	
	
	/**
	 * getItem returns null and getItemId returns 0, so row data is read from MyGradeInfo by
	 * position, as the click listener does.
	 */
	public class EditMyGradeAdapter extends BaseAdapter{

		TextView text_mygradeedit,text_projectdit;
		@Override
		public int getCount() {
			return MyGradeInfo.size();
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
		public View getView(int position, View view, ViewGroup arg2) {
			// A new row is inflated on every call and the recycled view is ignored. The two
			// TextView fields hold only the latest row's views.
			view = getLayoutInflater().inflate(R.layout.iterm_mygradeedit, null);
			
			text_projectdit = (TextView)view.findViewById(R.id.text_projectdit);
			text_mygradeedit= (TextView)view.findViewById(R.id.text_gradeedit);
			
			text_projectdit.setText(MyGradeInfo.get(position).getCate_name());
			text_mygradeedit.setText(MyGradeInfo.get(position).getGrade_name());
			
			return view;
		}
		
	}
	
}
