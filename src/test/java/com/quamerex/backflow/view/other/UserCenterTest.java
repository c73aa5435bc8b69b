package com.quamerex.backflow.view.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.event.UrlNoneEvent;
import com.quamerex.backflow.event.UserInfoChangeEvent;
import com.quamerex.backflow.view.MyFlowActivity;
import com.quamerex.backflow.view.MyTeamActivity;
import com.quamerex.backflow.view.WebViewActivity;
import com.quamerex.backflow.view.pay.PayRecordActivity;
import com.quamerex.backflow.view.pay.PaySetActivity;
import com.quamerex.backflow.view.pay.RecordActivity;

import de.greenrobot.event.EventBus;

import unnamed.QuamerexApi;

/**
 * The personal centre, opened from the home tab's title button: a user logs in from its head row,
 * sees the nickname from myCenter, and its rows open their screens; the guide and problem rows
 * without urls, the password rows by hasPassword, and no network.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends AppTestSupport {

	/** Taps the row and tells whether the screen it asked for is of that class. */
	private static boolean opens(Activity from, int row, Class<?> screen) {
		from.findViewById(row).performClick();
		Intent next = nextStarted();
		// nextStarted is null when the tap started nothing.
		return next != null && next.getComponent().getClassName().equals(screen.getName());
	}

	@Test
	public void loggedInCentreShowsNicknameAndOpensItsRows() throws Exception {
		UserCenterActivity centre = openCentreLoggedIn("13711000001");
		assertEquals("v1.0", text(centre, R.id.tv_version));
		assertTrue(opens(centre, R.id.rl_center_record_getmoney, RecordActivity.class));
		assertTrue(opens(centre, R.id.rl_center_record_shop, PayRecordActivity.class));
		assertTrue(opens(centre, R.id.rl_my_team, MyTeamActivity.class));
		assertTrue(opens(centre, R.id.rl_my_flow, MyFlowActivity.class));
		// The row is tapped while a reload's profile reply waits, which then loads the account too:
		// each loading dialog closes.
		EventBus.getDefault().post(new UserInfoChangeEvent());
		// Waits up to about 5 s (500 × 10 ms) for the main looper to hold a queued task, so the
		// tap below lands while the reload's reply waits.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		centre.findViewById(R.id.rl_edit_info).performClick();
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// With no password set, this row opens the withdraw settings.
		assertEquals(PaySetActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Every loading dialog must close, both the reload's and the row's.
		idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		centre.findViewById(R.id.rl_use_guide).performClick();
		WebViewActivity guide = startNext(WebViewActivity.class);
		idleFor(10);
		// The guide url comes from the server, so the page loads from the test server's base.
		assertEquals(server.baseUrl() + "/page/guide",
				shadowOf((WebView) guide.findViewById(R.id.ad_webview)).getLastLoadedUrl());
		centre.findViewById(R.id.rl_use_problem).performClick();
		assertEquals(server.baseUrl() + "/page/problem", nextStarted().getStringExtra("url"));
		centre.findViewById(R.id.rl_about_layout).performClick();
		AboutActivity about = startNext(AboutActivity.class);
		assertEquals("v1.0", text(about, R.id.about_ver));
	}

	/** Counts the UrlNoneEvents posted. */
	public static class UrlNoneCounter {
		int count;

		public void onEvent(UrlNoneEvent event) {
			count++;
		}
	}

	@Test
	public void withoutNetworkARowOnlySaysSoAndWithoutUrlsTheGuideAndProblemRowsClose() throws Exception {
		UrlNoneCounter counter = new UrlNoneCounter();
		EventBus.getDefault().register(counter);
		try {
			// As the home tab opens it before its urls have come from the server.
			UserCenterActivity centre = start(UserCenterActivity.class, new Intent());
			ConnectivityManager network = (ConnectivityManager) centre.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Kept so that the network can be restored below.
			NetworkInfo connected = network.getActiveNetworkInfo();
			shadowOf(network).setActiveNetworkInfo(null);
			centre.findViewById(R.id.rl_use_guide).performClick();
			assertEquals("您的网络无连接，请连接网络~", ShadowToast.getTextOfLatestToast());
			// Offline, the row only warns and the centre stays open.
			assertFalse(centre.isFinishing());

			shadowOf(network).setActiveNetworkInfo(connected);
			centre.findViewById(R.id.rl_use_guide).performClick();
			// Online but without a guide url, the centre closes and posts a UrlNoneEvent.
			assertTrue(centre.isFinishing());
			centre = start(UserCenterActivity.class, new Intent());
			centre.findViewById(R.id.rl_use_problem).performClick();
			assertTrue(centre.isFinishing());
			assertNull(nextStarted());
			// Two events, from the guide row and the problem row; the offline tap posted none.
			assertEquals(2, counter.count);
		} finally {
			// The default bus is shared by all tests, and a counter left registered would count
			// their events.
			EventBus.getDefault().unregister(counter);
		}
	}

	@Test
	public void passwordRowsSetUpAPasswordFirstAndThenChangeOrResetIt() throws Exception {
		final UserCenterActivity centre = openCentreLoggedIn("13711000002");
		// With no password yet, both rows lead to setting one up.
		assertTrue(opens(centre, R.id.rl_forget_psw, PaySetActivity.class));
		assertTrue(opens(centre, R.id.rl_modify_psw, PaySetActivity.class));

		// The password is set (as the withdraw settings do), and the user pulls the centre down.
		call(QuamerexApi.setWithdrawSettings("123456", false, null), centre);
		pull(centre.findViewById(R.id.usercenter_scrollview), 300);
		// The tap repeats until the pulled reload has brought hasPassword; each try consumes the
		// intent it started.
		idleUntil(() -> opens(centre, R.id.rl_modify_psw, ModifyPswActivity.class));
		centre.findViewById(R.id.rl_forget_psw).performClick();
		Intent reset = nextStarted();
		assertEquals(ForgetPswActivity.class.getName(), reset.getComponent().getClassName());
		// The reset screen gets the mobile of the logged-in user.
		assertEquals("13711000002", reset.getStringExtra("mobile"));
	}
}
