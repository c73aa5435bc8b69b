package com.quamerex.backflow.view.pay;

import static com.quamerex.backflow.AppTestSupport.clickText;
import static com.quamerex.backflow.AppTestSupport.idleUntil;
import static com.quamerex.backflow.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.event.UserCenterEvent;
import com.quamerex.backflow.view.MainActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import unnamed.EventBus;

/**
 * Buying a data package from the home tab: a login first, the order, the choice of payment, the pay
 * SDK's answer (unpaid unless the test says paid) and the success page; then the price the order is
 * made at, the province price where the package has one, else the nationwide price.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyPackageTest {

	/** Counts the UserCenterEvents posted. */
	public static class UserCenterEvents {
		int count;

		public void onEventMainThread(UserCenterEvent event) {
			count++;
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		PayTask.setPaid(false);
		IWXAPI.setPaid(false);
		AppTestSupport.destroyAll();
	}

	/** On the home tab: types the number, picks the package and buys it; the price shown is returned. */
	static String buy(MainActivity main, String mobile, String pack) throws InterruptedException {
		TextView carrier = (TextView) main.findViewById(R.id.tv_home_operator);
		EditText phone = (EditText) main.findViewById(R.id.et_home_phone);
		if (!mobile.equals(phone.getText().toString())) {
			phone.setText(mobile);
			idleUntil(() -> carrier.getText().length() > 0);
		}
		clickText(main.findViewById(R.id.gv_home_flow), pack);
		main.findViewById(R.id.btn_home_buy).performClick();
		return ((TextView) main.findViewById(R.id.tv_home_price)).getText().toString();
	}

	/** Buys as buy does, logged in, up to the order made and the choice of payment asked for; the price shown is returned. */
	static String order(MainActivity main, String mobile, String pack) throws InterruptedException {
		String price = buy(main, mobile, pack);
		idleUntil(() -> AppTestSupport.nextStartedIs(SelectPayActivity.class));
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return price;
	}

	@Test
	public void boughtPackageIsPaidAfterALogin() throws Exception {
		MainActivity main = AppTestSupport.launchToMain();
		buy(main, "13800000002", "30M");
		AppTestSupport.logIn("13800000002");
		buy(main, "13800000002", "30M");
		idleUntil(() -> AppTestSupport.nextStartedIs(SelectPayActivity.class));
		SelectPayActivity select = startNext(SelectPayActivity.class);
		assertNotNull(select.getIntent().getStringExtra("paymentId"));

		select.findViewById(R.id.rl_pay_zfb).performClick();
		idleUntil(() -> AppTestSupport.nextStartedIs(PayFailActivity.class));
		startNext(PayFailActivity.class).findViewById(R.id.btn_pay_retry).performClick();

		IWXAPI.setPaid(true);
		select.findViewById(R.id.rl_pay_weixin).performClick();
		idleUntil(() -> AppTestSupport.nextStartedIs(PaySuccessActivity.class));
		PaySuccessActivity success = startNext(PaySuccessActivity.class);
		ViewPager banners = (ViewPager) success.findViewById(R.id.main_viewpager);
		idleUntil(() -> banners.getAdapter().getCount() == 5);

		UserCenterEvents events = new UserCenterEvents();
		EventBus.getInstance().register(events);
		try {
			assertEquals("完成", ((TextView) success.findViewById(R.id.header_right_text)).getText().toString());
			success.findViewById(R.id.header_right_layout).performClick();
		} finally {
			EventBus.getInstance().unregister(events);
		}
		assertEquals(1, events.count);
		startNext(MainActivity.class);
	}

	@Test
	public void priceIsTheProvincePriceWhereThereIsOneElseTheNationwide() throws Exception {
		MainActivity main = PayRecordActivityTest.logIn("13800000031");
		assertEquals("¥2.00", order(main, "13800000031", "10M"));
		assertEquals("¥30.00", order(main, "13800000031", "500M"));
		// Ordered at the price shown, less the package's discount of 5%.
		List<String> texts = AppTestSupport.visibleTexts(PayRecordActivityTest.openRecords(main));
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("¥28.50", "¥1.90")));
	}
}
