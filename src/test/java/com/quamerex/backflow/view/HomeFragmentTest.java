package com.quamerex.backflow.view;

import static com.quamerex.backflow.AppTestSupport.idleUntil;
import static com.quamerex.backflow.AppTestSupport.launchToMain;
import static com.quamerex.backflow.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;

/**
 * The home tab: the banners and packages of the home info, a WEBSITE banner opening its page, the pull
 * that reloads the home info (after a login, the packages of the user's carrier), and the packages of
 * a phone number typed in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		AppTestSupport.destroyAll();
	}

	@Test
	public void bannersOpenTheirPageAndThePullReloadsTheHomeInfo() throws Exception {
		MainActivity main = launchToMain();
		ViewPager banners = (ViewPager) main.findViewById(R.id.main_viewpager);
		GridView packages = (GridView) main.findViewById(R.id.gv_home_flow);
		assertEquals(5, banners.getAdapter().getCount());
		assertEquals(5, packages.getAdapter().getCount());
		for (int i = 0; i < banners.getChildCount(); i++) {
			if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
				banners.getChildAt(i).performClick();
			}
		}
		WebViewActivity web = startNext(WebViewActivity.class);
		AppTestSupport.idleFor(10);
		String url = shadowOf((WebView) web.findViewById(R.id.ad_webview)).getLastLoadedUrl();
		assertEquals(AppTestSupport.server.baseUrl() + "/page/banner1", url);
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("每日领流量"));
		}

		// Logged in (buying asks for it) with a China Unicom number, the pull brings its packages.
		main.findViewById(R.id.btn_home_buy).performClick();
		AppTestSupport.logIn("13000000001");
		AppTestSupport.pull(main.findViewById(R.id.home_ptr_scrollview), 600);
		idleUntil(() -> packages.getAdapter().getCount() == 4);
		assertEquals("20M", ((TextView) packages.getChildAt(0).findViewById(R.id.home_grid_item_title_text)).getText().toString());
	}

	@Test
	public void aNumberShowsItsCarrierAndPackagesOrTheRefusal() throws Exception {
		MainActivity main = launchToMain();
		GridView packages = (GridView) main.findViewById(R.id.gv_home_flow);
		TextView carrier = (TextView) main.findViewById(R.id.tv_home_operator);
		EditText phone = (EditText) main.findViewById(R.id.et_home_phone);
		phone.setText("13312345678");
		idleUntil(() -> carrier.getText().length() > 0);
		assertEquals("中国电信", carrier.getText().toString());
		assertEquals(4, packages.getAdapter().getCount());

		phone.setText("12012345678");
		idleUntil(() -> "暂不支持该号码".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", carrier.getText().toString());
		assertEquals(5, packages.getAdapter().getCount());
	}
}
