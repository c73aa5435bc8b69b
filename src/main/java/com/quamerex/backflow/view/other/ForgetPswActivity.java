/*
 * The get-code button sends the SMS to the mobile from the intent and, on success, disables itself
 * for AppConfig.smsWaitTime with a per-second label; the next button submits the typed code and,
 * once it is accepted, opens GetMoneySetPswActivity and closes. onDestroy cancels any running
 * countdown so its callbacks stop.
 */
package com.quamerex.backflow.view.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.response.BaseResp;
import com.quamerex.backflow.bean.response.SendFindPassSMSResp;
import com.quamerex.backflow.view.FormActivity;

import unnamed.AppConfig;
import unnamed.QuamerexApi;
import unnamed.ResponseCallback;

/**
 * 忘记提现密码: a code sent by SMS to the user's "mobile" (sendFindPassSms, then a wait of
 * AppConfig.smsWaitTime before another), checked by verifyFindPassSms; the new password is then
 * set in GetMoneySetPswActivity.
 */
public class ForgetPswActivity extends FormActivity {

	private String mobile;
	private CountDownTimer countdown;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.forget_psw, "忘记提现密码", R.id.btn_forget_getcode, R.id.btn_forget_next);
		mobile = getIntent().getStringExtra("mobile");
		viewFinder.id(R.id.tv_forget_mobile).text(mobile);
	}

	@Override
	public void onClick(View v) {
		// Only the get-code and next ids are registered, so every other click is treated as next.
		if (v.getId() == R.id.btn_forget_getcode) {
			submit(QuamerexApi.sendFindPassSms(mobile), new ResponseCallback<SendFindPassSMSResp>() {
				@Override
				public void onResponse(String url, SendFindPassSMSResp result, AjaxStatus status) {
					startCountdown();
				}
			});
			return;
		}
		String code = input(R.id.et_forget_code);
		if (code != null) {
			submit(QuamerexApi.verifyFindPassSms(mobile, code), new ResponseCallback<BaseResp>() {
				@Override
				public void onResponse(String url, BaseResp result, AjaxStatus status) {
					startActivity(new Intent(ForgetPswActivity.this, GetMoneySetPswActivity.class));
					finish();
				}
			});
		}
	}

	private void startCountdown() {
		viewFinder.id(R.id.btn_forget_getcode).enabled(false);
		countdown = new CountDownTimer(AppConfig.smsWaitTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Whole seconds left, truncated by integer division: 45500 ms shows 45.
				viewFinder.id(R.id.btn_forget_getcode).text(millisUntilFinished / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				viewFinder.id(R.id.btn_forget_getcode).enabled(true).text("获取验证码");
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		// Null until a code has been sent once.
		if (countdown != null) {
			countdown.cancel();
		}
		super.onDestroy();
	}
}
