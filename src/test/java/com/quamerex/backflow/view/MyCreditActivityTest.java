package com.quamerex.backflow.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.event.CreditEvent;
import com.quamerex.backflow.view.fragment.ExchangeCreditFragment;

import de.greenrobot.event.EventBus;

import unnamed.QuamerexApi;

/**
 * My points, reached from the wealth tab: the points that friends' sign-ups earned, their exchange
 * into the balance and the exchange records; the records page as the user pulls up.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCreditActivityTest extends AppTestSupport {

	/** Friends sign up on the invite page of the user's QR code, each earning the user 100 points. */
	private static void inviteFriends(MainActivity main, String mobilePrefix, int count) throws Exception {
		// The QR call's reply holds the link of the invite page.
		String page = call(QuamerexApi.getMyQR(), main).body.myQR;
		for (int i = 0; i < count; i++) {
			// Each mobile is the prefix plus a two-digit index, e.g. "139000911" and 0 give
			// "13900091100".
			signUp(page, String.format("%s%02d", mobilePrefix, i));
		}
	}

	private static MyCreditActivity openMyPoints(MainActivity main) throws Exception {
		main.findViewById(R.id.rl_wealth_cash).performClick();
		MyCreditActivity credit = startNext(MyCreditActivity.class);
		// The rate description is filled only once the points have loaded.
		idleUntil(() -> !text(credit, R.id.tv_credit_desc).isEmpty());
		return credit;
	}

	@Test
	public void pointsEarnedAreExchangedIntoTheBalance() throws Exception {
		MainActivity main = logInOnWealthTab("13900091000");
		inviteFriends(main, "139000911", 2);
		MyCreditActivity credit = openMyPoints(main);
		// Two friends at 100 points each make 200.
		assertEquals("200.0", text(credit, R.id.tv_flow));
		assertEquals("(100积分=1元)", text(credit, R.id.tv_credit_desc));
		// The first record list holds the earned points, one row per friend.
		idleUntil(() -> rows(recordList(credit, 0)) == 2);

		credit.findViewById(R.id.btn_exchange).performClick();
		Dialog dialog = dialogWith(R.id.tv_exchange_balance);
		assertEquals("兑换积分:200.0", ((TextView) dialog.findViewById(R.id.tv_credit)).getText().toString());
		// 200 points at 100 points a yuan give 2.00 yuan.
		assertEquals("兑换余额:2.00元", ((TextView) dialog.findViewById(R.id.tv_exchange_balance)).getText().toString());
		dialog.findViewById(R.id.dialog_btn_sure).performClick();
		awaitToast("兑换成功！");
		// The points drop to zero, and the second list gains one exchange record.
		idleUntil(() -> text(credit, R.id.tv_flow).equals("0.0") && rows(recordList(credit, 1)) == 1);
		// The wealth tab behind shows the new balance (UserCenterEvent).
		idleUntil(() -> text(main, R.id.tv_wealth_price).equals("2.00"));

		// Nothing left to exchange.
		credit.findViewById(R.id.btn_exchange).performClick();
		// With no points, the tap shows only a toast and no dialog.
		awaitToast("暂无可兑换的积分！");

		// A CreditEvent reloads the records: a third friend's points show.
		inviteFriends(main, "139000912", 1);
		EventBus.getDefault().post(new CreditEvent());
		idleUntil(() -> rows(recordList(credit, 0)) == 3);
	}

	@Test
	public void recordsPageUntilAShortPage() throws Exception {
		MainActivity main = logInOnWealthTab("13900092000");
		for (int i = 0; i < 12; i++) {
			// Each pass uses its own prefix ("139000810" to "139000821"), so all twelve mobiles
			// differ.
			inviteFriends(main, "1390008" + (10 + i), 1);
			// Each friend's points are exchanged at once: twelve exchange records too.
			call(QuamerexApi.getVerifyPointExchange(), main);
		}
		MyCreditActivity credit = openMyPoints(main);
		PullToRefreshListView list = recordList(credit, 0);
		// A full first page of ten rows leaves pulling from the end on.
		idleUntil(() -> rows(list) == 10);
		assertEquals(Mode.PULL_FROM_END, list.getMode());
		// Pulls again until all twelve rows show, instead of relying on a single pull to start the
		// load.
		idleUntil(() -> {
			pullUp(list);
			return rows(list) == 12;
		});
		// The short second page ends the paging: pulling up is off.
		assertEquals(Mode.DISABLED, list.getMode());

		// The exchange records' second page, asked for again after it failed.
		PullToRefreshListView exchanges = recordList(credit, 1);
		idleUntil(() -> rows(exchanges) == 10);
		// Lets the first page settle before the server is cut off.
		idleFor(100);
		// The pull fails while the server is unreachable, and no rows are added.
		unreachable(() -> pullUp(exchanges));
		assertEquals(10, rows(exchanges));
		// The same page is asked for again and now loads.
		pullUp(exchanges);
		idleUntil(() -> rows(exchanges) == 12);
	}

	@Test
	public void exchangeOnARecreatedScreenRefreshesItsRecords() throws Exception {
		MainActivity main = logInOnWealthTab("13900093000");
		inviteFriends(main, "139000931", 1);
		main.findViewById(R.id.rl_wealth_cash).performClick();
		// The screen is built from the intent the tap started, so it can be recreated.
		ActivityController<MyCreditActivity> screen = Robolectric.buildActivity(MyCreditActivity.class, nextStarted()).setup();
		try {
			// As when the device is rotated: the pager's fragments are the restored ones.
			MyCreditActivity credit = screen.recreate().get();
			idleUntil(() -> text(credit, R.id.tv_flow).equals("100.0"));
			credit.findViewById(R.id.btn_exchange).performClick();
			dialogWith(R.id.dialog_btn_sure).findViewById(R.id.dialog_btn_sure).performClick();
			awaitToast("兑换成功！");
			// The fragment is taken from the fragment manager, which holds the restored fragments
			// after recreation.
			View records = credit.getFragmentManager().getFragments().stream()
					.filter(page -> page instanceof ExchangeCreditFragment).findFirst().get().getView();
			idleUntil(() -> rows((PullToRefreshListView) records.findViewById(R.id.common_ptrlistview)) == 1);
		} finally {
			// The screen was built by hand, so it is destroyed here even when an assertion fails.
			screen.destroy();
		}
	}
}
