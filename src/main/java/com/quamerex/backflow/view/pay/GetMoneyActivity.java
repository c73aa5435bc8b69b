package com.quamerex.backflow.view.pay;

import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.response.BaseResp;
import com.quamerex.backflow.event.UserCenterEvent;
import com.quamerex.backflow.view.FormActivity;

import de.greenrobot.event.EventBus;

import unnamed.CommonUtil;
import unnamed.QuamerexApi;
import unnamed.ResponseCallback;

/**
 * 提现: an amount within the balance given as "totalAmount" and the 6-digit withdraw password go to
 * verifyWithdraw; the wealth tab then reloads its balance.
 */
public class GetMoneyActivity extends FormActivity {

	private String totalAmount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.getmoney, "我要提现", R.id.btn_getmoney);
		totalAmount = getIntent().getStringExtra("totalAmount");
		viewFinder.id(R.id.tv_getmoney_total).text("可提现金额：¥" + totalAmount);
	}

	@Override
	public void onClick(View v) {
		String amount = input(R.id.et_getmoney_amount);
		if (amount == null) {
			return;
		}
		// Text that is not a number counts as 0, so it is rejected the same way as zero or a
		// negative amount.
		if (amountOf(amount) <= 0) {
			CommonUtil.toast("提现金额不正确");
			return;
		}
		// Without the "totalAmount" extra the balance parses to 0, so every positive amount gets
		// "余额不足".
		if (amountOf(amount) > amountOf(totalAmount)) {
			CommonUtil.toast("余额不足");
			return;
		}
		String password = password(R.id.passwordInputView);
		if (password != null) {
			// The amount is sent as typed, not as the parsed number.
			submit(QuamerexApi.verifyWithdraw(password, amount), new ResponseCallback<BaseResp>() {
				@Override
				public void onResponse(String url, BaseResp result, AjaxStatus status) {
					CommonUtil.toast("提现申请已提交");
					EventBus.getDefault().post(new UserCenterEvent());
					finish();
				}
			});
		}
	}

	/**
	 * An amount in yuan; 0 for text that is not a number.
	 */
	private static double amountOf(String text) {
		try {
			return Double.parseDouble(text);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
