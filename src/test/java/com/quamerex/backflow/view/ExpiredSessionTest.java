/*
 * Two Robolectric tests of how the app handles server replies. The first stores a stale token,
 * reruns application start-up, taps the wealth tab and follows the forced login through to the
 * tab's reload. The second calls MainActivity.hasResponseError directly on replies built by reply,
 * and assertReply checks both the returned flag and the toast for each one. The network is
 * switched off partway through the second test, so every check after that runs without a
 * connection and their order matters.
 */
package com.quamerex.backflow.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.response.BaseResp;
import com.quamerex.backflow.view.user.LoginActivity;

import unnamed.AppConfig;
import unnamed.PrefsUtil;

/**
 * An expired session: a "503" reply clears the token and opens the login, after which the screen
 * that asked loads again; and the other replies MainActivity.hasResponseError tells apart.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpiredSessionTest extends AppTestSupport {

	@Test
	public void expiredTokenOpensLoginAndWealthTabLoadsAfterIt() throws Exception {
		// A token kept from an earlier session that the server no longer knows.
		PrefsUtil.putString("common", "token", "0123456789abcdef0123456789abcdef");
		// Start-up runs again after the token is written, so it picks up the stored token.
		RuntimeEnvironment.getApplication().onCreate();
		MainActivity main = launchToMain();
		main.findViewById(R.id.main_me_rd).performClick();
		// Waits for the in-memory token to be cleared, which the 503 handling does in the
		// background.
		idleUntil(() -> "".equals(AppConfig.token));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// The stored copy is cleared as well, so a restart would not bring the stale token back.
		assertEquals("", PrefsUtil.getString("common", "token", null));
		logIn("13800138020");
		// The UserCenterEvent the login posts makes the wealth tab load.
		final ViewPager banners = (ViewPager) main.findViewById(R.id.main_viewpager);
		// A non-empty banner adapter shows that the tab fetched its data after the login.
		idleUntil(() -> banners.getAdapter().getCount() > 0);
	}

	private static BaseResp reply(String respCode, String errorCode, String errorMsg) {
		BaseResp resp = new BaseResp();
		// Header is an inner class, so it has to be created through the reply instance.
		resp.header = resp.new Header();
		resp.header.respCode = respCode;
		resp.header.errorCode = errorCode;
		resp.header.errorMsg = errorMsg;
		return resp;
	}

	/** hasResponseError's answer for the reply, and the toast it shows (null for none). */
	private static void assertReply(boolean error, String toast, Activity screen, BaseResp resp, boolean showToast) {
		// Without the reset, a toast from an earlier case would make a null expectation fail.
		ShadowToast.reset();
		assertEquals(error, MainActivity.hasResponseError(screen, resp, showToast));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hasResponseErrorBranches() {
		Activity screen = start(Activity.class, new Intent());
		// A respCode other than "fail", or a null errorCode, counts as no error and shows no
		// toast.
		assertReply(false, null, screen, reply("success", "200", ""), true);
		assertReply(false, null, screen, reply(null, "200", null), true);
		assertReply(false, null, screen, reply("fail", null, "x"), true);
		// An empty or null errorMsg falls back to the code in brackets, here "200".
		assertReply(true, "网络错误码[200]", screen, reply("fail", "200", ""), true);
		assertReply(true, "验证码错误", screen, reply("fail", "400", "验证码错误"), true);
		assertReply(true, "网络错误码[500]", screen, reply("fail", "500", null), true);
		// With showToast false the error is still reported, but no toast is shown.
		assertReply(true, null, screen, reply("fail", "500", "x"), false);
		assertReply(true, "网络错误，请重试！", screen, null, true);
		// From here on there is no active network, so even an empty BaseResp reports the missing
		// connection.
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertReply(true, "无网络连接", screen, new BaseResp(), true);
		// None of the cases above opened another screen.
		assertNull(shadowOf(screen).getNextStartedActivity());

		// A non-empty token is set so that its clearing by the 503 reply can be seen.
		AppConfig.setToken("a-token");
		assertReply(true, "请先登录", screen, reply("fail", "503", "请先登录"), true);
		assertEquals("", AppConfig.token);
		assertEquals("", PrefsUtil.getString("common", "token", null));
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
