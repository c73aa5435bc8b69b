/*
 * Walks one user through the settings screen: log in, open the info screen, then its header button
 * opens settings. The test then checks the nickname and taps three rows. It checks that one row
 * starts AboutActivity, that another starts an ACTION_CALL intent with a tel: number, and that a
 * long press copies a number to the clipboard and shows a toast.
 */
package com.quamerex.backflow.view.other;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.view.user.LoginActivity;

import unnamed.AppConfig;

/**
 * The settings screen, reached from 个人信息's settings button: the nickname, about, the service
 * number dialled and the QQ number copied. Editing the nickname there is UserInfoTest's, logging
 * out there LogoutTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest extends AppTestSupport {

	@Test
	public void settingsShowNicknameOpenAboutDialAndCopy() throws Exception {
		// Empties the stored token first, so the login below begins from no token at all.
		AppConfig.setToken("");
		logIn(start(LoginActivity.class, new Intent()), "13800000031");
		Activity info = start(UserInfoActivity.class, new Intent());
		// Waits until the latest dialog is no longer showing, so the info screen's load has
		// answered before its header button is tapped.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		info.findViewById(R.id.header_right_layout).performClick();
		SetupActivity setup = startNext(SetupActivity.class);
		// The expected default nickname carries the last four digits of the mobile: 13800000031
		// gives 0031.
		assertEquals("用户0031", text(setup, R.id.tv_setup_nick));

		setup.findViewById(R.id.rl_setup_about).performClick();
		startNext(AboutActivity.class);

		// This row leaves the app: the next started intent is a call to the service number, not
		// one of the app's screens.
		setup.findViewById(R.id.quamerex_loading_dialog_layout).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());

		// A long press, not a click, copies the number; both the toast and the clipboard text are
		// checked.
		setup.findViewById(R.id.home_header).performLongClick();
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
		assertEquals("10000", ((ClipboardManager) setup.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}
}
