/*
 * Reads the real name and the account and binds them; a successful reply toasts, sets RESULT_OK
 * and closes.
 */
package com.quamerex.backflow.view.pay;

import android.os.Bundle;
import android.view.View;

import com.quamerex.backflow.R;
import com.quamerex.backflow.view.FormActivity;

import unnamed.QuamerexApi;

/**
 * 绑定支付宝账户: real name and account → bindAccount, then RESULT_OK. Started for a result by
 * PaySetActivity.
 */
public class AddAccountActivity extends FormActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.add_account, "绑定支付宝账户", R.id.btn_add_account);
	}

	@Override
	public void onClick(View v) {
		String name = input(R.id.et_add_name);
		// The account is read only if a name was given, so a tap gives at most one toast.
		String account = name == null ? null : input(R.id.et_add_account);
		if (account != null) {
			submit(QuamerexApi.bindAccount(account, name), "绑定成功");
		}
	}
}
