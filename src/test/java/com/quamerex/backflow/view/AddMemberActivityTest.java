/*
 * Drives a 5G membership join against the test server. The test logs in on the wealth tab and
 * checks the 0.00 balance. It then opens the join page, makes the order from the title bar and
 * pays it with Alipay. Last, it follows the page's back link.
 */
package com.quamerex.backflow.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.view.pay.PaySuccessActivity;
import com.quamerex.backflow.view.pay.SelectPayActivity;

/**
 * Joining the 5G membership from the wealth tab: its page, the order the join makes, paid with Alipay,
 * and the page's link back, which closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMemberActivityTest extends AppTestSupport {

	/**
	 * The paid flag on PayTask is static, so it is reset after each test to keep a later test from
	 * seeing a payment.
	 */
	@After
	public void unpaid() {
		PayTask.setPaid(false);
	}

	@Test
	public void joiningPaysForTheMembershipAndTheBackLinkCloses() throws Exception {
		MainActivity main = logInOnWealthTab("13800000021");
		assertEquals("0.00", text(main, R.id.tv_wealth_price));
		main.findViewById(R.id.btn_join5g).performClick();

		AddMemberActivity join = startNext(AddMemberActivity.class);
		// Lets the posted page load run before the WebView's last loaded url is read.
		idleFor(10);
		WebView page = (WebView) join.findViewById(R.id.ad_webview);
		assertEquals(server.baseUrl() + "/page/join", shadowOf(page).getLastLoadedUrl());
		join.findViewById(R.id.header_right_layout).performClick();
		idleUntil(() -> nextStartedIs(SelectPayActivity.class));
		SelectPayActivity select = startNext(SelectPayActivity.class);
		assertNotNull(select.getIntent().getStringExtra("paymentId"));
		// Set before the tap, so the Alipay path reports success and the app asks for
		// PaySuccessActivity.
		PayTask.setPaid(true);
		select.findViewById(R.id.rl_pay_zfb).performClick();
		idleUntil(() -> nextStartedIs(PaySuccessActivity.class));

		// Hands the back url straight to the page's WebViewClient, as a tap on the link would, and
		// that is what finishes the screen.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.baseUrl() + "/page/back");
		assertTrue(join.isFinishing());
	}
}
