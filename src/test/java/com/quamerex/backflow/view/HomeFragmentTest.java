package com.quamerex.backflow.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.view.ViewPager;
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
public class HomeFragmentTest extends AppTestSupport {

	@Test
	public void bannersOpenTheirPageAndThePullReloadsTheHomeInfo() throws Exception {
		MainActivity main = launchToMain();
		ViewPager banners = (ViewPager) main.findViewById(R.id.main_viewpager);
		GridView packages = (GridView) main.findViewById(R.id.gv_home_flow);
		// Five pages: three banners and a copy at each end.
		assertEquals(5, banners.getAdapter().getCount());
		assertEquals(5, packages.getAdapter().getCount());
		// The child at the scroll offset is the first banner shown, a WEBSITE banner whose page is
		// /page/banner1.
		for (int i = 0; i < banners.getChildCount(); i++) {
			if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
				banners.getChildAt(i).performClick();
			}
		}
		WebViewActivity web = startNext(WebViewActivity.class);
		idleFor(10);
		String url = shadowOf((WebView) web.findViewById(R.id.ad_webview)).getLastLoadedUrl();
		assertEquals(server.baseUrl() + "/page/banner1", url);
		// The banner's URL is fetched to check that the server really serves that page.
		assertTrue(fetch(url, null).contains("每日领流量"));

		// Logged in (buying asks for it) with a China Unicom number, the pull brings its packages.
		main.findViewById(R.id.btn_home_buy).performClick();
		logIn("13000000001");
		// A 600 px drag down on the scroll view reloads the home info.
		pull(main.findViewById(R.id.home_ptr_scrollview), 600);
		// A China Unicom number has four packages, the first of them 20M.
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
		// The carrier shows only after its lookup replies, so the test waits for the text.
		idleUntil(() -> carrier.getText().length() > 0);
		assertEquals("中国电信", carrier.getText().toString());
		assertEquals(4, packages.getAdapter().getCount());

		// This number is refused; the carrier is cleared and the five packages of the home info
		// come back.
		phone.setText("12012345678");
		awaitToast("暂不支持该号码");
		assertEquals("", carrier.getText().toString());
		assertEquals(5, packages.getAdapter().getCount());
	}
}
