package com.quamerex.backflow.view;

import com.quamerex.backflow.bean.response.UserCenterResp;

import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.LoadingDialog2;
import unnamed.ResponseCallback;
import unnamed.ResponseStatus;

/**
 * User-center response handler; refresh picks which progress indicator to close.
 */
class UserCenterFragmentClosure11 extends ResponseCallback<UserCenterResp> {
	final UserCenterFragment fragment;
	private final boolean refresh;

	UserCenterFragmentClosure11(UserCenterFragment fragment,
			boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}

	public void onResponse(String url, UserCenterResp result,
			ResponseStatus status) {
		if (refresh) {
			UserCenterFragment.access$11(fragment).f();
		} else {
			((LoadingDialog2) UserCenterFragment.access$12(fragment)).cancel();
		}

		// The false flag asks for an error check without the default handling, so 503 can be dealt
		// with first.
		if (MainActivity.headerError(result, false)) {
			if (result.header != null && result.header.errorCode != null
					&& result.header.errorCode.equals("503")) {
				// 503 drops the token and stops without any message.
				AppConfig.setToken("");
				return;
			}

			// Every other error gets the default handling, then continues to the null-body check.
			MainActivity.headerError(result);
		}

		if (result.body == null) {
			CommonUtil.toast("服务器返回数据为空！");
			return;
		}

		UserCenterFragment.access$13(fragment, result.body.userCenterInfo);
	}
}
