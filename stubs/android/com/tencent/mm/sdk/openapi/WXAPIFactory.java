package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK (WeChat pay), which no registry serves. No payment can be made
 * through it, so every answer it hands over is unpaid: errCode -2, the user cancelled. Only a
 * test may make it answer paid (errCode 0), through setAnswerPaidForTest; the app never does.
 */
public class WXAPIFactory {

	private static volatile boolean sAnswerPaid;

	public static void setAnswerPaidForTest(boolean paid) {
		sAnswerPaid = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = new BaseResp();
				resp.errCode = sAnswerPaid ? 0 : -2;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
