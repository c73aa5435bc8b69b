package com.quamerex.backflow.view;

import android.widget.ScrollView;

/**
 * Posted after new data arrives to scroll the page back to the top.
 */
class UserCenterFragmentClosure2 implements Runnable {
	final UserCenterFragment fragment;

	UserCenterFragmentClosure2(UserCenterFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		((ScrollView) UserCenterFragment.access$11(fragment)
				.getRefreshableView()).fullScroll(33);
	}
}
