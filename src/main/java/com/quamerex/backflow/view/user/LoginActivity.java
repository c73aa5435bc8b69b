/*
 * Hosts the login screen and hands the form, the phone prefill from the "phone" extra and the
 * countdown to RegisterController. When a login reports reason 0, it either starts MainActivity
 * with the LoginInfo or, if MainActivity is already running, posts a sticky LoginFinishedEvent. It
 * then either returns RESULT_OK or posts UserCenterEvent, and finishes. Activity results and
 * destruction are forwarded to the controller.
 */
package com.quamerex.backflow.view.user;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.androidquery.AQuery;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.LoginInfo;
import com.quamerex.backflow.event.LoginFinishedEvent;
import com.quamerex.backflow.event.UserCenterEvent;
import com.quamerex.backflow.view.MainActivity;

import de.greenrobot.event.EventBus;

import unnamed.LogTags;
import unnamed.RegisterController;
import unnamed.TitleBar;

public class LoginActivity extends Activity {

	private static final String logTag = LogTags.forClass(LoginActivity.class);

	public static final String EXTRA_LOGIN_RETURN = "islogin_return";
	
	public static final int REQUEST_LOGIN = 1;
	
	private AQuery viewFinder;
	
	private RegisterController loginHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewFinder = new AQuery(this);
		
		setContentView(R.layout.login);
		new TitleBar(viewFinder, "登录").setLeftButton(R.drawable.header_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loginHelper = new RegisterController(this, viewFinder, getIntent().getStringExtra("phone"),
		 new RegisterController.LoginCallback() {
			@Override
			public void onLogin(int reason, LoginInfo mainInfo) {
				// Any other reason leaves the login screen open.
				if (reason == 0) {
					if (!MainActivity.running) {
						startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("mainInfo", mainInfo));
					} else {
						// Posted as sticky so that a subscriber which registers later still
						// receives it.
						EventBus.getDefault().postSticky(new LoginFinishedEvent());
					}
					// Callers that start this screen for a result set EXTRA_LOGIN_RETURN. Other
					// callers are told through UserCenterEvent instead.
					if (getIntent().getBooleanExtra(EXTRA_LOGIN_RETURN, false)) {
						setResult(RESULT_OK);
					} else {
						EventBus.getDefault().post(new UserCenterEvent());
					}
					finish();
				}
			}
		});
		bindListenersIfAny(savedInstanceState);
		initCountdownIfAny();
	}

	@Override
	protected void onDestroy() {
		if (loginHelper != null) {
			loginHelper.stopCountdown();
		}
		super.onDestroy();
	}

	private void bindListenersIfAny(Bundle savedInstanceState) {
		if (loginHelper != null) {
			loginHelper.bindListeners();
		}
	}

	private void initCountdownIfAny() {
		if (loginHelper != null) {
			loginHelper.initCountdown();
		}
	}
	
	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return resources;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		loginHelper.onActivityResult(requestCode, resultCode, data);
	}
	
}
