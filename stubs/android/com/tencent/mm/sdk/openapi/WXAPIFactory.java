package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK (WeChat pay), which no registry serves. As WeChat does, sendReq
 * answers a pay request by opening the app's .wxapi.WXPayEntryActivity, whose handleIntent hands
 * the answer on. No payment can be made through it, so the answer is unpaid: errCode -2, the user
 * cancelled (-1 for a request without a prepay id). Only a test may make it answer paid
 * (errCode 0), through setAnswerPaidForTest; the app never does.
 */
public class WXAPIFactory {

	private static final String ERR_CODE = "_wxapi_baseresp_errcode";

	private static volatile boolean sAnswerPaid;

	public static void setAnswerPaidForTest(boolean paid) {
		sAnswerPaid = paid;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(ERR_CODE)) {
					return false;
				}
				// The answer is a plain BaseResp carrying only errCode, whereas the WeChat SDK
				// hands a pay answer over as a PayResp.
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) {
					return false;
				}
				String pkg = context.getPackageName();
				Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(ERR_CODE, ((PayReq) req).prepayId == null ? -1 : sAnswerPaid ? 0 : -2);
				context.startActivity(intent);
				return true;
			}
		};
	}
}
