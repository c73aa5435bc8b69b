package com.quamerex.backflow.view.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.androidquery.AQuery;
import com.quamerex.backflow.R;
import com.quamerex.backflow.view.UserCenterFragment;

import unnamed.TitleBar;

/**
 * 个人信息, opened from the personal centre's head row: hosts UserCenterFragment, whose avatar is
 * picked (PhotoPickDialog) and uploaded there, and whose settings button leads to the nickname
 * (SetupActivity → MyUserInfoEditActivity).
 */
public class UserInfoActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a recreation the fragment manager restores the fragment itself. Adding it again
		// would stack two of them.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterFragment()).commit();
		}
	}

	/**
	 * The fragment's view, with its title bar, exists once the activity has started.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		new TitleBar(new AQuery(this), "个人信息").setLeftButton(R.drawable.header_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * PhotoPickDialog starts the camera or the gallery from this activity: its answer goes to the
	 * fragment.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera or gallery result reaches this activity, so it is handed to the fragment
		// added in onCreate.
		getSupportFragmentManager().findFragmentById(android.R.id.content).onActivityResult(requestCode, resultCode, data);
	}
}
