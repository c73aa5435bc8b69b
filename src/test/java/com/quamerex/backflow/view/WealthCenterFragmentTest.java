package com.quamerex.backflow.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.response.BaseResp;
import com.quamerex.backflow.bean.response.Join5GResp;
import com.quamerex.backflow.view.pay.GetMoneyActivity;
import com.quamerex.backflow.view.pay.PaySetActivity;

import unnamed.QuamerexApi;

/**
 * The wealth tab after a login from it: the balance, banners and membership state of the server,
 * a pull that reloads it, and the cash button led by the account state.
 */
@RunWith(RobolectricTestRunner.class)
public class WealthCenterFragmentTest extends AppTestSupport {

	/**
	 * Each test logs in with a mobile of its own, so one test's account state does not carry into
	 * another's.
	 */
	@Test
	public void wealthTabShowsTheServersWealthAndCashFollowsTheAccount() throws Exception {
		MainActivity main = logInOnWealthTab("13900090001");
		assertEquals("0.00", text(main, R.id.tv_wealth_price));
		// The five banners come from the server; the tab strip shows while there is no membership.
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
		// The pull makes the tab reload the account. Until that reply lands, the button still
		// opens the settings, so the click repeats until a withdraw screen starts.
		pull(main.findViewById(R.id.usercenter_scrollview), 600);
		idleUntil(() -> {
			main.findViewById(R.id.btn_cash).performClick();
			return nextStarted().getComponent().getClassName().equals(GetMoneyActivity.class.getName());
		});
	}

	@Test
	public void membershipDaysShowOnceTheMembershipIsPaid() throws Exception {
		MainActivity main = logInOnWealthTab("13900090002");
		Join5GResp order = call(QuamerexApi.getJoin5G(), main);
		// The server is told that the order is paid, as the pay channel's notice would tell it;
		// the app itself hears nothing.
		server.paymentNotified(order.body.paymentId);
		// Coming back to the tab refreshes it (UserCenterEvent).
		main.findViewById(R.id.main_home_rd).performClick();
		main.findViewById(R.id.main_me_rd).performClick();
		idleUntil(() -> main.findViewById(R.id.rl_wealth_team2).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.ll_tab).getVisibility());
		assertEquals("30天", text(main, R.id.tv_member_time));

		// The tab's view made again for the same fragment shows the tab again.
		FragmentManager fragments = main.getSupportFragmentManager();
		Fragment tab = fragments.findFragmentByTag("WealthCenterFragment");
		// Detaching and attaching rebuild the view from the same fragment instance; the days must
		// show again without a new login.
		fragments.beginTransaction().detach(tab).attach(tab).commit();
		fragments.executePendingTransactions();
		idleUntil(() -> text(main, R.id.tv_member_time).equals("30天"));
	}
}
