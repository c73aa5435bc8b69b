package com.quamerex.backflow.view;

import static com.quamerex.backflow.AppTestSupport.idleUntil;
import static com.quamerex.backflow.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.webkit.WebView;
import android.widget.TextView;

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
public class AddMemberActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		PayTask.setPaid(false);
		AppTestSupport.destroyAll();
	}

	@Test
	public void joiningPaysForTheMembershipAndTheBackLinkCloses() throws Exception {
		MainActivity main = AppTestSupport.launchToMain();
		main.findViewById(R.id.main_me_rd).performClick();
		AppTestSupport.logIn("13800000021");
		main.findViewById(R.id.main_me_rd).performClick();
		// The wealth tab's amount, 0 until its info has come.
		idleUntil(() -> main.findViewById(R.id.tv_wealth_price) != null
				&& "0.00".equals(((TextView) main.findViewById(R.id.tv_wealth_price)).getText().toString()));
		main.findViewById(R.id.btn_join5g).performClick();

		AddMemberActivity join = startNext(AddMemberActivity.class);
		AppTestSupport.idleFor(10);
		WebView page = (WebView) join.findViewById(R.id.ad_webview);
		assertEquals(AppTestSupport.server.baseUrl() + "/page/join", shadowOf(page).getLastLoadedUrl());
		join.findViewById(R.id.header_right_layout).performClick();
		idleUntil(() -> AppTestSupport.nextStartedIs(SelectPayActivity.class));
		SelectPayActivity select = startNext(SelectPayActivity.class);
		assertNotNull(select.getIntent().getStringExtra("paymentId"));
		PayTask.setPaid(true);
		select.findViewById(R.id.rl_pay_zfb).performClick();
		idleUntil(() -> AppTestSupport.nextStartedIs(PaySuccessActivity.class));

		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, AppTestSupport.server.baseUrl() + "/page/back");
		assertTrue(join.isFinishing());
	}
}
