package com.quamerex.backflow.view.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.response.BaseResp;
import com.quamerex.backflow.event.UrlNoneEvent;
import com.quamerex.backflow.view.MainActivity;
import com.quamerex.backflow.view.MyFlowActivity;
import com.quamerex.backflow.view.MyTeamActivity;
import com.quamerex.backflow.view.WebViewActivity;
import com.quamerex.backflow.view.pay.PayRecordActivity;
import com.quamerex.backflow.view.pay.PaySetActivity;
import com.quamerex.backflow.view.pay.RecordActivity;
import com.quamerex.backflow.view.user.LoginActivity;

import unnamed.EventBus;
import unnamed.QuamerexApi;
import unnamed.ResponseCallback;
import unnamed.ResponseStatus;
import unnamed.ViewFinder;

/**
 * The personal centre, opened from the home tab's title button: a user logs in from its head row,
 * sees the nickname from myCenter, and its rows open their screens; the guide and problem rows
 * without urls, the password rows by hasPassword, and no network.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends AppTestSupport {

	/**
	 * Opens the centre from the home tab (loaded, as the splash leaves it) and logs in from its head row with the code the server
	 * "texts" to the mobile; the login's answer goes back to the centre as Android gives it.
	 */
	public static UserCenterActivity openCentreLoggedIn(String mobile) throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		final GridView packages = (GridView) main.findViewById(R.id.gv_home_flow);
		idleUntil(() -> packages.getAdapter().getCount() > 0);
		main.findViewById(R.id.header_right_layout).performClick();
		final UserCenterActivity centre = startNext(UserCenterActivity.class);
		centre.findViewById(R.id.rl_center_head).performClick();
		Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		final LoginActivity login = startNext(LoginActivity.class);
		((TextView) login.findViewById(R.id.login_phone_edit)).setText(mobile);
		String code = smsCode(mobile, () -> login.findViewById(R.id.login_get_code_btn).performClick());
		((TextView) login.findViewById(R.id.login_code_edit)).setText(code);
		login.findViewById(R.id.login_btn).performClick();
		idleUntil(login::isFinishing);
		shadowOf(centre).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		idleUntil(() -> text(centre, R.id.tv_center_nick).equals("用户" + mobile.substring(7)));
		return centre;
	}

	/** Does what makes the server "text" a code to the mobile, and reads the code as its user would. */
	public static String smsCode(String mobile, Callable<?> send) throws Exception {
		PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		final Pattern sms = Pattern.compile("SMS to " + mobile + ": (\\d+)");
		try {
			send.call();
			idleUntil(() -> sms.matcher(printed.toString()).find());
		} finally {
			System.setOut(out);
		}
		Matcher code = sms.matcher(printed.toString());
		code.find();
		return code.group(1);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The screen the app asked for last (without starting it), or null. */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Taps the row and tells whether the screen it asked for is of that class. */
	private static boolean opens(Activity from, int row, Class<?> screen) {
		from.findViewById(row).performClick();
		Intent next = nextStarted();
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
		centre.findViewById(R.id.rl_edit_info).performClick();
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(PaySetActivity.class.getName(), nextStarted().getComponent().getClassName());
		centre.findViewById(R.id.rl_use_guide).performClick();
		WebViewActivity guide = startNext(WebViewActivity.class);
		idleFor(10);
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
			NetworkInfo connected = network.getActiveNetworkInfo();
			shadowOf(network).setActiveNetworkInfo(null);
			centre.findViewById(R.id.rl_use_guide).performClick();
			assertEquals("您的网络无连接，请连接网络~", ShadowToast.getTextOfLatestToast());
			assertFalse(centre.isFinishing());

			shadowOf(network).setActiveNetworkInfo(connected);
			centre.findViewById(R.id.rl_use_guide).performClick();
			assertTrue(centre.isFinishing());
			centre = start(UserCenterActivity.class, new Intent());
			centre.findViewById(R.id.rl_use_problem).performClick();
			assertTrue(centre.isFinishing());
			assertNull(nextStarted());
			assertEquals(2, counter.count);
		} finally {
			EventBus.getDefault().unregister(counter);
		}
	}

	/** The user's finger drags the view by dy (down is positive) and lets go. */
	public static void pull(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		int y = dy < 0 ? view.getHeight() - 10 : 10, step = dy < 0 ? -30 : 30;
		int[] ys = { y, y + step, y + step + Integer.signum(dy), y + dy, y + dy };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, view.getWidth() / 2, ys[i], 0));
		}
	}

	@Test
	public void passwordRowsSetUpAPasswordFirstAndThenChangeOrResetIt() throws Exception {
		final UserCenterActivity centre = openCentreLoggedIn("13711000002");
		assertTrue(opens(centre, R.id.rl_forget_psw, PaySetActivity.class));
		assertTrue(opens(centre, R.id.rl_modify_psw, PaySetActivity.class));

		// The password is set (as the withdraw settings do), and the user pulls the centre down.
		final BaseResp[] set = new BaseResp[1];
		QuamerexApi.setWithdrawSettings("123456", false, null).setCallback(new ResponseCallback<BaseResp>() {
			@Override
			public void onResponse(String url, BaseResp result, ResponseStatus status) {
				set[0] = result;
			}
		}).execute(new ViewFinder(centre));
		idleUntil(() -> set[0] != null);
		pull(centre.findViewById(R.id.usercenter_scrollview), 300);
		idleUntil(() -> opens(centre, R.id.rl_modify_psw, ModifyPswActivity.class));
		centre.findViewById(R.id.rl_forget_psw).performClick();
		Intent reset = nextStarted();
		assertEquals(ForgetPswActivity.class.getName(), reset.getComponent().getClassName());
		assertEquals("13711000002", reset.getStringExtra("mobile"));
	}
}
