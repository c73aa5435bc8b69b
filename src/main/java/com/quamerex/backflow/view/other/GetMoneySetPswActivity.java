package com.quamerex.backflow.view.other;

import android.os.Bundle;
import android.view.View;

import com.quamerex.backflow.R;
import com.quamerex.backflow.view.FormActivity;

import unnamed.CommonUtil;
import unnamed.QuamerexApi;

/**
 * 设置提现密码: a 6-digit password typed twice → setWithdrawSettings, then RESULT_OK. Started for a
 * result by PaySetActivity, and as the last step of ForgetPswActivity.
 */
public class GetMoneySetPswActivity extends FormActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.getmoney_set_psw, "设置提现密码", R.id.btn_set_psw);
	}

	@Override
	public void onClick(View v) {
		String password = password(R.id.passwordInputView);
		if (password == null) {
			return;
		}
		// Only the first field is format-checked. The trimmed second field must equal it exactly,
		// and a mismatch stops the request.
		if (password.equals(viewFinder.id(R.id.et_psw_again).getText().toString().trim())) {
			submit(QuamerexApi.setWithdrawSettings(password, false, ""), "提现密码设置成功");
		} else {
			CommonUtil.toast("两次输入的密码不一致");
		}
	}
}
