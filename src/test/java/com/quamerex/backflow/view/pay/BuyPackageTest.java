package com.quamerex.backflow.view.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.event.UserCenterEvent;
import com.quamerex.backflow.view.MainActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import de.greenrobot.event.EventBus;

/**
 * Buying a data package from the home tab: a login first, the order, the choice of payment, the pay
 * SDK's answer (unpaid unless the test says paid) and the success page; then the price the order is
 * made at, the province price where the package has one, else the nationwide price.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyPackageTest extends AppTestSupport {

	/** Counts the UserCenterEvents posted. */
	public static class UserCenterEvents {
		int count;

		/**
		 * onEventMainThread runs at once when the post comes from the main thread, so the count is
		 * final right after the tap.
		 */
		public void onEventMainThread(UserCenterEvent event) {
			count++;
		}
	}

	@After
	public void unpaid() {
		// The pay flags are static; each test ends with both set to unpaid.
		PayTask.setPaid(false);
		IWXAPI.setPaid(false);
	}

	@Test
	public void boughtPackageIsPaidAfterALogin() throws Exception {
		MainActivity main = launchToMain();
		// Logged out, buying asks for a login first, so the same purchase is repeated after the
		// login.
		buy(main, "13800000002", "30M");
		logIn("13800000002");
		buy(main, "13800000002", "30M");
		idleUntil(() -> nextStartedIs(SelectPayActivity.class));
		SelectPayActivity select = startNext(SelectPayActivity.class);
		assertNotNull(select.getIntent().getStringExtra("paymentId"));

		select.findViewById(R.id.rl_pay_zfb).performClick();
		// Alipay answers unpaid, which leads to the fail screen; its retry returns to the choice
		// of payment.
		idleUntil(() -> nextStartedIs(PayFailActivity.class));
		startNext(PayFailActivity.class).findViewById(R.id.btn_pay_retry).performClick();

		// Only WeChat pays now.
		IWXAPI.setPaid(true);
		select.findViewById(R.id.rl_pay_weixin).performClick();
		idleUntil(() -> nextStartedIs(PaySuccessActivity.class));
		PaySuccessActivity success = startNext(PaySuccessActivity.class);
		ViewPager banners = (ViewPager) success.findViewById(R.id.main_viewpager);
		idleUntil(() -> banners.getAdapter().getCount() == 5);

		UserCenterEvents events = new UserCenterEvents();
		// Registered only around the tap, so the count covers just the 完成 tap.
		EventBus.getDefault().register(events);
		try {
			assertEquals("完成", ((TextView) success.findViewById(R.id.header_right_text)).getText().toString());
			success.findViewById(R.id.header_right_layout).performClick();
		} finally {
			EventBus.getDefault().unregister(events);
		}
		// The tap posts exactly one UserCenterEvent and returns to the main screen.
		assertEquals(1, events.count);
		startNext(MainActivity.class);
	}

	@Test
	public void priceIsTheProvincePriceWhereThereIsOneElseTheNationwide() throws Exception {
		MainActivity main = logInToBuy("13800000031");
		assertEquals("¥2.00", order(main, "13800000031", "10M"));
		assertEquals("¥30.00", order(main, "13800000031", "500M"));
		// Ordered at the price shown, less the package's discount of 5%.
		List<String> texts = visibleTexts(openRecords(main));
		// 5% off: ¥30.00 gives ¥28.50 and ¥2.00 gives ¥1.90.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("¥28.50", "¥1.90")));
	}
}
