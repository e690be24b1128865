/*
 * Shows a titled screen for a comma-separated "data" string from the launching intent. onCreate
 * splits that string into the service list, and initView then puts the whole unsplit string in
 * tv_device. setView shows the title bar with the "title" extra. A missing "data" extra makes
 * split throw NullPointerException.
 */
package com.belrimex.huihang.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;

import java.util.ArrayList;

public class ServiceActivity extends BaseActivity{
	private GridView gv_service;
	TextView tv_device;
	int[] color = {R.color.blue_2,R.color.red_1};
	ArrayList<String> service;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		// For example, "wifi,tv" becomes ["wifi","tv"].
		String str[] =getIntent().getStringExtra("data").split(",");
		service = new ArrayList<String>();
		for(int i=0;i<str.length;i++){
			service.add(str[i]);
		}
		// initView must run first, because setView uses the title bar views it assigns.
		initView();
		setView();
	}
	
	private void initView(){
		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		gv_service = (GridView) findViewById(R.id.gv_service);
		tv_device = (TextView) findViewById(R.id.tv_device);
		tv_device.setText(getIntent().getStringExtra("data"));
	}
	
	private void setView(){
		titlebar_back.setVisibility(View.VISIBLE);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText(getIntent().getStringExtra("title"));
		setBack(null);
	}
}
