/*
 * Shows the signed-in user's membership cards in a list loaded by a single request when the screen
 * opens. GetUserVipListTask fetches the list with the stored token and resid. On a 00 status it
 * builds a new adapter over the returned data; any other status shows its message as a toast. Each
 * row's background cycles through three colours by position, and a marker image is shown only for
 * states 0 and 2.
 */
package com.belrimex.huihang.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.huihang.adapter.CommonAdapter;
import com.belrimex.huihang.adapter.ViewHolder;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.huihang.bean.VipInfo;
import com.belrimex.huihang.volley.net.ResponseListener;
import com.belrimex.huihang.volley.net.VolleyUtil;
import com.belrimex.ui.ToastUtils;
import com.belrimex.util.LoginUtil;
import com.belrimex.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyCard extends BaseActivity{
	ListView	list_mycard;
 @Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_mycard);
	// Views must be bound before the request, because its callback sets the adapter on
	// list_mycard.
	imitview();
	GetUserVipListTask();
}
 private void imitview(){
		setBack(null);
		setTitalBackground_duck();
		setTitle("会员卡");
		list_mycard=(ListView) findViewById(R.id.list_mycard);
		list_mycard.setDivider(null);
 }
 private void GetUserVipListTask(){
	    Type classtype = new TypeToken<DataResult<ArrayList<VipInfo>>>() {}.getType();
	    String url = ApiConfig.getApiPostUrl("GetUserVipList")
				+"&token="+LoginUtil.getToken()+"&resid="+LoginUtil.getResid();	
		// The progress dialog is dismissed in both callbacks.
		getlDialog().show();
		VolleyUtil.getObjectApi(url, classtype, true, new ResponseListener<DataResult<ArrayList<VipInfo>>>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				getlDialog().dismiss();
				
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.show(getString(R.string.hint_NoNetwork));
				} else {
					String msg = "";
					if(error!=null&&error.networkResponse!=null)
						msg+=(error.networkResponse.statusCode+"错误！");
					// A message on the error replaces the status-code text; when there is neither,
					// a generic load-error text is shown.
					if(error!=null&&error.getMessage()!=null)
						msg=(" 原因："+error.getMessage().toString().trim());
					if(msg.equals(""))
						msg="加载错误！";
					ToastUtils.show(msg);
				}
			}

			@Override
			public void onResponse(DataResult<ArrayList<VipInfo>> response) {
				getlDialog().dismiss();
				
				if(response!=null){
					String status = response.getRescode();
					String msg = response.getMsg();
					if(status.equals("00")){						
						// A fresh adapter is set on each success, built over the response list
						// itself.
						list_mycard.setAdapter(new CommonAdapter<VipInfo>(MyCard.this,response.getData(), R.layout.iterm_mycard) {
							
							@Override
							public void convert(ViewHolder helper, VipInfo item) {
				            TextView text_name=helper.getView(R.id.text_name);
				            ImageView image_quxiao=helper.getView(R.id.image_shixiao);
				            LinearLayout bg=helper.getView(R.id.bg);
				            text_name.setText(item.getSeller_name()+"会员卡");
				            // A non-empty card name replaces the default title, giving the seller
				            // name plus the card name instead of the seller name plus 会员卡.
				            if(!item.getCard_name().equals("")){
				            	text_name.setText(item.getSeller_name()+item.getCard_name());
				            }
				            // Colours repeat every three rows: position 0 blue, 1 green, 2 yellow,
				            // 3 blue, 4 green.
				            if(helper.getPosition()%3==0){
				            	 bg.setBackgroundResource(R.drawable.hyk_blue);
				            }else if(helper.getPosition()%3==1){
				            	bg.setBackgroundResource(R.drawable.hyk_green);
				            }else{
				            	bg.setBackgroundResource(R.drawable.hyk_yellow);
				            }
				            // States 0 and 2 show the marker image; every other state hides it,
				            // which also clears it on recycled rows.
				            if(item.getVip_state().equals("0")||item.getVip_state().equals("2")){
				            	image_quxiao.setVisibility(View.VISIBLE);
				            	
				            }
				           else{
				        	   image_quxiao.setVisibility(View.GONE);
				           }
								
							}
						});
						
					}else{
						ToastUtils.show(msg, status);
					}
				}
			}
		});
	}
}
