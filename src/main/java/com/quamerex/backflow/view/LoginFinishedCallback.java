package com.quamerex.backflow.view;

import com.quamerex.backflow.bean.LoginInfo;
import com.quamerex.backflow.event.LoginFinishedEvent;

import de.greenrobot.event.EventBus;

import unnamed.RegisterController;

/**
 * Ends a login made through RegisterController. It tells subscribers of a success and always
 * clears MainActivity's login popup.
 */
class LoginFinishedCallback implements RegisterController.LoginCallback {
	@Override
	public void onLogin(int errCode, LoginInfo info) {
		// The event is sticky only on errCode 0, so a subscriber that registers later still
		// receives the finished login.
		if (errCode == 0) EventBus.getDefault().postSticky(new LoginFinishedEvent());
		// The login popup is cleared on every outcome, failure included.
		MainActivity.setLoginPopup(null);
	}
}
