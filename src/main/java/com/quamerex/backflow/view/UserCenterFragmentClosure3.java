package com.quamerex.backflow.view;

import android.content.Intent;

import com.quamerex.backflow.bean.response.BaseResp;
import com.quamerex.backflow.view.user.LoginActivity;

import unnamed.AppConfig;
import unnamed.LoadingDialog2;
import unnamed.ResponseCallback;
import unnamed.ResponseStatus;

/**
 * Avatar upload response handler.
 */
class UserCenterFragmentClosure3 extends ResponseCallback<BaseResp> {
	final UserCenterFragment fragment;

	UserCenterFragmentClosure3(UserCenterFragment fragment) {
		this.fragment = fragment;
	}

	public void onResponse(String url, BaseResp result,
			ResponseStatus status) {
		((LoadingDialog2) UserCenterFragment.access$12(fragment)).cancel();

		// A missing header or error code counts as "not 503" and takes the default error handling.
		if (MainActivity.headerError(result)) {
			if (result.header == null || result.header.errorCode == null
					|| !result.header.errorCode.equals("503")) {
				MainActivity.headerError(result);
			} else {
				// 503 clears the token and opens the login screen.
				AppConfig.setToken("");
				fragment.startActivity(new Intent(fragment.getActivity(),
						LoginActivity.class));
			}
		}
	}
}
