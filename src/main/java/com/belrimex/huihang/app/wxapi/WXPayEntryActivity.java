/*
 * Shows the payment-result screen and receives WeChat SDK callbacks. onCreate and onNewIntent both
 * hand the incoming intent to the IWXAPI instance, which calls back into onReq or onResp on this
 * activity. onResp reads the shared static ApiConfig.bisai to choose which earlier screens to
 * close and which screen to open after a successful payment, then resets it to 0. A cancel or
 * error code only closes this screen.
 */
package com.belrimex.huihang.app.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belrimex.base.BaseActivity;
import com.belrimex.huihang.app.HuiHanQuanActivity;
import com.belrimex.huihang.app.MCActivity;
import com.belrimex.huihang.app.MatchMainActivity;
import com.belrimex.huihang.app.MyAppionmentListActivity;
import com.belrimex.huihang.app.MyCompetitionActivity;
import com.belrimex.huihang.app.OrderConfirmActivity;
import com.belrimex.huihang.app.PayMoneyActivity;
import com.belrimex.huihang.app.R;
import com.belrimex.huihang.bean.ApiConfig;
import com.belrimex.ui.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	Button btn_hhj;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
    	// The api is created once here and kept in a field, because onNewIntent reuses it for
    	// later intents instead of creating a new one.
    	api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");	
        // Passing this as the handler is what routes the SDK result into onResp below.
        api.handleIntent(getIntent(), this);        
        initview();
	}

	private void initview() {	
		setTitalBackground_duck();
		setTitle("支付成功");
		setBack_bai(null);
		btn_hhj = (Button)findViewById(R.id.btn_hhj);
		// A bisai value of 2 hides the button that leads to HuiHanQuanActivity.
		if(ApiConfig.bisai == 2){
			btn_hhj.setVisibility(View.GONE);
		}
		btn_hhj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WXPayEntryActivity.this, HuiHanQuanActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return the newest one rather
		// than the one from onCreate.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// -2: user cancelled, -1: error, 0: success
		if(resp.errCode == -2 || resp.errCode == -1){
			finish();
		}
		else if(resp.errCode == 0){
			// Which branch runs depends only on ApiConfig.bisai, which has to be set before the
			// payment starts.
			if(ApiConfig.bisai == 1){
				//预约比赛
				PayMoneyActivity.exitactivity();
				ToastUtils.show("微信支付成功");
				Intent intent = new Intent();
				intent.setClass(this, MyAppionmentListActivity.class);
				startActivity(intent);
				finish();
			}
			else if(ApiConfig.bisai == 2){
				//比赛报名
				for (int i = 0; i < MatchMainActivity.listactivity_zf.size(); i++) {
					MatchMainActivity.listactivity_zf.get(i).finish();
				}
				
				ToastUtils.show("微信支付成功");
				Intent intent = new Intent();
				intent.setClass(this, MyCompetitionActivity.class);
				startActivity(intent);
				finish();
			}
			else if(ApiConfig.bisai >= 3){
				//订单支付
				OrderConfirmActivity.exitactivity();
				ToastUtils.show("微信支付成功");
				Intent intent = new Intent();
				if(ApiConfig.bisai == 3){
					intent.setClass(this, MCActivity.class);
					intent.putExtra("page", 0);
				}else{
					intent.setClass(this, MyAppionmentListActivity.class);
				}
				startActivity(intent);
				finish();
			}
			// The reset runs after any success code, even when no branch matched. With bisai at 0,
			// a second success callback only resets it again and navigates nowhere.
			ApiConfig.bisai = 0;
		}
	}
}
