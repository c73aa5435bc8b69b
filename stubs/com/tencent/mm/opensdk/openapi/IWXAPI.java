package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat open SDK's API object, and for WeChat's pay service, which can't be had
 * here. A pay request is answered at once, to the handler given to handleIntent, with errCode -1
 * (not paid); only a test's call to setPaid(true) makes it answer 0 (paid).
 */
public class IWXAPI {

	private static boolean paid;
	private IWXAPIEventHandler handler;

	/** For tests: whether payments are answered as paid. */
	public static void setPaid(boolean testPaid) {
		paid = testPaid;
	}

	public boolean registerApp(String appId) {
		return true;
	}

	/** WeChat's answers reach the app through an intent; this handler receives them. */
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		this.handler = handler;
		return true;
	}

	public boolean sendReq(PayReq req) {
		// False until handleIntent; the SDK's sendReq needs no handler.
		if (handler == null) return false;
		BaseResp resp = new BaseResp();
		resp.errCode = paid ? 0 : -1;
		handler.onResp(resp);
		return true;
	}
}
