package com.quamerex.backflow.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.view.MainActivity;
import com.umeng.socialize.UMShareAPI;

import unnamed.AppConfig;
import unnamed.PrefsUtil;

/**
 * Logging in as a user does: from the wealth tab with the SMS code the server prints (the token kept
 * across a restart), with QQ or WeChat through the sign-in stand-in, and the form's own checks.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

	@After
	public void resetSignIn() {
		// Cleared so a profile set in one test does not answer sign-ins in the next.
		UMShareAPI.setProfile(null);
	}

	/** Taps the wealth tab without a token: the login screen it opens for a result. */
	private static LoginActivity openLoginFromWealthTab(MainActivity main) {
		// With no token the tab opens the login screen instead of switching.
		main.findViewById(R.id.main_me_rd).performClick();
		return startNext(LoginActivity.class);
	}

	@Test
	public void smsCodeLogsInFromWealthTabAndTokenSurvivesRestart() throws Exception {
		MainActivity main = launchToMain();
		LoginActivity login = openLoginFromWealthTab(main);
		final TextView codeButton = (TextView) login.findViewById(R.id.login_get_code_btn);
		((EditText) login.findViewById(R.id.login_phone_edit)).setText("13800138001");
		String code = smsCode("13800138001", codeButton::performClick);
		// The reply has been handled once no request is running and the looper has run what it posted.
		idleUntil(() -> AjaxCallback.getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The countdown starts at 60 and drops by one each second.
		assertEquals("60秒后重发", codeButton.getText().toString());
		assertFalse(codeButton.isEnabled());
		idleFor(1000);
		assertEquals("59秒后重发", codeButton.getText().toString());

		((EditText) login.findViewById(R.id.login_code_edit)).setText(code);
		login.findViewById(R.id.login_btn).performClick();
		idleUntil(login::isFinishing);
		String token = AppConfig.token;
		assertEquals(32, token.length());
		// The replies that carry it are not written to the device log.
		assertFalse(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(token)));
		// Saved in the "common" prefs under "token", which is what a restart reads back.
		assertEquals(token, PrefsUtil.getString("common", "token", ""));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Handing back the result makes the main screen switch to the wealth tab.
		resultInto(login, main);
		final MainActivity shown = main;
		idleUntil(() -> visibleTexts(shown).contains("提现"));
		assertTrue(((RadioButton) main.findViewById(R.id.main_me_rd)).isChecked());

		// The app is started again: the token read back lets the wealth tab open without a login.
		destroyAll();
		// Cleared so the assertion below proves the token was read back from the prefs.
		AppConfig.token = null;
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(token, AppConfig.token);
		main = launchToMain();
		// Drops the starts left from launching, so the check below sees only what the tab click
		// starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		main.findViewById(R.id.main_me_rd).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		final ViewPager banners = (ViewPager) main.findViewById(R.id.main_viewpager);
		idleUntil(() -> banners.getAdapter().getCount() > 0 && banners.isShown());
		assertEquals(token, AppConfig.token);
	}

	/** Taps the QQ or WeChat button while the sign-in service answers with the profile (key, value, ...). */
	private static void signIn(MainActivity main, int button, String... profile) throws InterruptedException {
		// An empty token makes the tab open the login screen again for each sign-in.
		AppConfig.setToken("");
		LoginActivity login = openLoginFromWealthTab(main);
		Map<String, String> answer = new HashMap<String, String>();
		// Takes key and value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
		// last key.
		for (int i = 0; i < profile.length; i += 2) {
			answer.put(profile[i], profile[i + 1]);
		}
		UMShareAPI.setProfile(answer);
		login.findViewById(button).performClick();
		idleUntil(login::isFinishing);
		assertEquals(32, AppConfig.token.length());
	}

	@Test
	public void qqAndWechatSignInThroughTheSignInService() throws Exception {
		MainActivity main = launchToMain();
		LoginActivity login = openLoginFromWealthTab(main);
		login.findViewById(R.id.login_qq_btn).performClick();
		// With no profile set, sign-in fails: the screen stays and the token stays empty.
		assertEquals("Authorize fail", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertEquals("", AppConfig.token);

		signIn(main, R.id.login_qq_btn, "openid", "qq-open-1", "screen_name", "小Q");
		signIn(main, R.id.login_wx_btn, "openid", "wx-open-1", "unionid", "wx-union-1", "nickname", "小微");
	}

	@Test
	public void formChecksStopTheLogin() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		EditText phone = (EditText) login.findViewById(R.id.login_phone_edit);
		EditText code = (EditText) login.findViewById(R.id.login_code_edit);

		login.findViewById(R.id.login_get_code_btn).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// Seven digits are too short for a mobile number.
		phone.setText("1380013");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		phone.setText("13800138002");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		code.setText("000000");
		login.findViewById(R.id.login_btn).performClick();
		// The code is checked by the server, so the toast arrives later.
		awaitToast("验证码错误");
		assertFalse(login.isFinishing());
		assertEquals("", AppConfig.token);
	}
}
