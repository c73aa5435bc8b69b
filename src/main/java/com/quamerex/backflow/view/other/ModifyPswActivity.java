/*
 * Reads the old and the new 6-digit password and submits them together; a successful reply toasts,
 * sets RESULT_OK and closes.
 */
package com.quamerex.backflow.view.other;

import android.os.Bundle;
import android.view.View;

import com.quamerex.backflow.R;
import com.quamerex.backflow.view.FormActivity;

import unnamed.QuamerexApi;

/**
 * 修改提现密码: the old and the new 6-digit password → setWithdrawSettings(old, true, new).
 */
public class ModifyPswActivity extends FormActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.modify_psw, "修改提现密码", R.id.btn_modify_psw);
	}

	@Override
	public void onClick(View v) {
		String oldPassword = password(R.id.et_old_psw);
		// The new field is read only if the old one passed, so a tap gives at most one toast.
		String newPassword = oldPassword == null ? null : password(R.id.et_new_psw);
		if (newPassword != null) {
			submit(QuamerexApi.setWithdrawSettings(oldPassword, true, newPassword), "密码修改成功");
		}
	}
}
