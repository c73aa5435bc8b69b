package com.quamerex.backflow.view;

import static com.quamerex.backflow.AppTestSupport.idleFor;
import static com.quamerex.backflow.AppTestSupport.idleUntil;
import static com.quamerex.backflow.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.response.BaseResp;
import com.quamerex.backflow.bean.response.Join5GResp;
import com.quamerex.backflow.view.pay.GetMoneyActivity;
import com.quamerex.backflow.view.pay.PaySetActivity;
import com.quamerex.backflow.view.user.LoginActivity;

import unnamed.HttpRequest;
import unnamed.PrefsUtil;
import unnamed.QuamerexApi;
import unnamed.ResponseCallback;
import unnamed.ResponseStatus;
import unnamed.ViewFinder;

/**
 * The wealth tab after a login from it: the balance, banners and membership state of the server,
 * a pull that reloads it, and the cash button led by the account state.
 */
@RunWith(RobolectricTestRunner.class)
public class WealthCenterFragmentTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		AppTestSupport.destroyAll();
	}

	/** What the server prints as the SMS to the mobile while the action runs. */
	static String smsCode(String mobile, Runnable action) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream sms = new ByteArrayOutputStream();
		System.setOut(new PrintStream(sms, true));
		try {
			action.run();
			idleUntil(() -> sms.toString().contains("SMS to " + mobile));
		} finally {
			System.setOut(out);
		}
		Matcher m = Pattern.compile("SMS to " + mobile + ": (\\d+)").matcher(sms.toString());
		assertTrue(m.find());
		return m.group(1);
	}

	/** A later launch; the wealth tab asks for a login, typed in, and then shows the loaded tab. */
	static MainActivity loginOnWealthTab(String mobile) throws Exception {
		PrefsUtil.putBoolean("isFristEnter", "isFristEnter", false);
		AppTestSupport.launch();
		idleFor(2000);
		MainActivity main = startNext(MainActivity.class);
		main.findViewById(R.id.main_me_rd).performClick();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		LoginActivity login = AppTestSupport.start(LoginActivity.class, intent);
		((EditText) login.findViewById(R.id.login_phone_edit)).setText(mobile);
		String code = smsCode(mobile, () -> login.findViewById(R.id.login_get_code_btn).performClick());
		((EditText) login.findViewById(R.id.login_code_edit)).setText(code);
		login.findViewById(R.id.login_btn).performClick();
		idleUntil(login::isFinishing);
		shadowOf(main).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		idleUntil(() -> main.findViewById(R.id.tv_wealth_price) != null && !text(main, R.id.tv_wealth_price).equals("0"));
		idleFor(100);
		return main;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The reply to one of the app's requests, sent as the screen sends it. */
	static <T> T call(HttpRequest<T> request, Activity activity) throws Exception {
		AtomicReference<T> reply = new AtomicReference<T>();
		request.setCallback(new ResponseCallback<T>() {
			@Override
			public void onResponse(String url, T result, ResponseStatus status) {
				reply.set(result);
			}
		}).execute(new ViewFinder(activity));
		idleUntil(() -> reply.get() != null);
		return reply.get();
	}

	/** A finger drawn down (dy > 0) or up the pull-to-refresh view, then lifted. */
	static void pull(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		int y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}

	/** The record list on the given page of the screen's tabs, that page shown. */
	static PullToRefreshListView recordList(Activity activity, int page) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		pager.setCurrentItem(page, false);
		View root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
		return (PullToRefreshListView) root.findViewById(R.id.common_ptrlistview);
	}

	static int rows(PullToRefreshListView list) {
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
	}

	/** The dialog shown last, once it holds the given view. */
	static Dialog dialogWith(int id) throws Exception {
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	static void awaitToast(String text) throws Exception {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void wealthTabShowsTheServersWealthAndCashFollowsTheAccount() throws Exception {
		MainActivity main = loginOnWealthTab("13900090001");
		assertEquals("0.00", text(main, R.id.tv_wealth_price));
		assertEquals(5, ((ViewPager) main.findViewById(R.id.main_viewpager)).getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_tab).getVisibility());

		// No withdraw account yet: the cash button opens the withdraw settings with the balance.
		main.findViewById(R.id.btn_cash).performClick();
		Intent setup = nextStarted();
		assertEquals(PaySetActivity.class.getName(), setup.getComponent().getClassName());
		assertEquals("0.00", setup.getStringExtra("totalAmount"));

		// An account and a password set elsewhere show after a pull; then the cash button withdraws.
		assertEquals("200", call(QuamerexApi.bindAccount("user@example.com", "张三"), main).header.errorCode);
		BaseResp set = call(QuamerexApi.setWithdrawSettings("123456", false, null), main);
		assertEquals("200", set.header.errorCode);
		pull(main.findViewById(R.id.usercenter_scrollview), 600);
		idleUntil(() -> {
			main.findViewById(R.id.btn_cash).performClick();
			return nextStarted().getComponent().getClassName().equals(GetMoneyActivity.class.getName());
		});
	}

	@Test
	public void membershipDaysShowOnceTheMembershipIsPaid() throws Exception {
		MainActivity main = loginOnWealthTab("13900090002");
		Join5GResp order = call(QuamerexApi.getJoin5G(), main);
		AppTestSupport.server.paymentNotified(order.body.paymentId);
		// Coming back to the tab refreshes it (UserCenterEvent).
		main.findViewById(R.id.main_home_rd).performClick();
		main.findViewById(R.id.main_me_rd).performClick();
		idleUntil(() -> main.findViewById(R.id.rl_wealth_team2).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.ll_tab).getVisibility());
		assertEquals("30天", text(main, R.id.tv_member_time));
	}
}
