package com.quamerex.backflow.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;

import unnamed.QuamerexApi;

/**
 * My traffic, reached from the wealth tab: the free traffic taken once, exchanged for a package of
 * the user's carrier, with both record lists; and the exchange refused ("502") for want of traffic.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFlowActivityTest extends AppTestSupport {

	private static MyFlowActivity openMyTraffic(String mobile) throws Exception {
		MainActivity main = logInOnWealthTab(mobile);
		main.findViewById(R.id.rl_wealth_flow).performClick();
		MyFlowActivity flow = startNext(MyFlowActivity.class);
		// The take button shows only once the traffic has loaded.
		idleUntil(() -> flow.findViewById(R.id.header_right_text).isShown());
		return flow;
	}

	/** Takes the free traffic and closes the dialog that tells how much; returns the MB. */
	private static long takeFreeTraffic(MyFlowActivity flow) throws Exception {
		flow.findViewById(R.id.header_right_text).performClick();
		Dialog taken = dialogWith(R.id.dialog_btn_middle);
		String content = ((TextView) taken.findViewById(R.id.dialog_title_content)).getText().toString();
		taken.findViewById(R.id.dialog_btn_middle).performClick();
		// Keeps the number between the message's fixed text and "M"; the cast drops any fraction,
		// e.g. 35.5 becomes 35.
		return (long) Double.parseDouble(content.replaceAll("恭喜您抢到了(.*)M流量", "$1"));
	}

	/** Opens the package dialog and picks its first package, the cheapest; returns the dialog. */
	private static Dialog pickFirstPackage(MyFlowActivity flow) throws Exception {
		flow.findViewById(R.id.btn_exchange).performClick();
		Dialog packages = dialogWith(R.id.dialog_grid);
		GridView grid = (GridView) packages.findViewById(R.id.dialog_grid);
		// The grid's packages arrive asynchronously.
		idleUntil(() -> grid.getChildCount() > 0);
		grid.getChildAt(0).performClick();
		return packages;
	}

	@Test
	public void freeTrafficTakenOnceIsExchangedForAPackage() throws Exception {
		MyFlowActivity flow = openMyTraffic("13800093000");
		assertEquals("0", text(flow, R.id.tv_flow));
		assertEquals("领取", text(flow, R.id.header_right_text));

		long mb = takeFreeTraffic(flow);
		// The shown traffic equals the MB taken, and the first record list gains one row.
		idleUntil(() -> text(flow, R.id.tv_flow).equals(String.valueOf(mb)) && rows(recordList(flow, 0)) == 1);
		// Taken once: the button is gone.
		assertEquals(View.GONE, flow.findViewById(R.id.header_right_text).getVisibility());

		// China Mobile's 10M package, within every daily take.
		pickFirstPackage(flow).findViewById(R.id.dialog_btn_sure).performClick();
		awaitToast("兑换成功");
		// The 10M package takes 10 MB off the traffic and adds one exchange record.
		idleUntil(() -> text(flow, R.id.tv_flow).equals(String.valueOf(mb - 10)) && rows(recordList(flow, 1)) == 1);
	}

	@Test
	public void exchangeWithoutEnoughTrafficIsRefused() throws Exception {
		MyFlowActivity flow = openMyTraffic("13800093001");
		// No traffic: the query's "502" message is shown.
		flow.findViewById(R.id.btn_exchange).performClick();
		awaitToast("流量不足，暂无可兑换的流量包");

		// All traffic spent elsewhere while the package dialog is open: the exchange's "502".
		takeFreeTraffic(flow);
		idleUntil(() -> !text(flow, R.id.tv_flow).equals("0"));
		Dialog packages = pickFirstPackage(flow);
		// Spends 10M at a time through the API until the server stops answering "200".
		while (call(QuamerexApi.verifyExchangeTraffic("cm10", "10", "0.95", "3.00", "NATIONWIDE"), flow).header.errorCode
				.equals("200")) {
			// 10M more spent
		}
		packages.findViewById(R.id.dialog_btn_sure).performClick();
		// The package picked earlier no longer has traffic to cover it.
		awaitToast("兑换失败");
	}
}
