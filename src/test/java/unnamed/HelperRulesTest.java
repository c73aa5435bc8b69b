/*
 * Checks small helper rules one test at a time. These are banner paging with wrap-around copies,
 * array-to-list conversion, the uninstall intent, mask sizing, retry backoff, and how image paths
 * become absolute URLs under AppConfig.resServer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.quamerex.framework.util.WindowMaskUtil;

@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

	@Test
	public void bannerPagesPadTheItemsWithACopyAtEachEnd() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> bound = new ArrayList<String>();
		BannerPagerAdapter<String> adapter = new BannerPagerAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new BannerRenderer<String>() {
					@Override
					public void bind(AQuery finder, String item, int position) {
						bound.add(item + position);
					}
				});
		// With no items there are no pages, not even the padding copies.
		assertEquals(0, adapter.getCount());
		adapter.setItems(new String[] { "a", "b", "c" });
		// Three items give five pages: a copy of the last item before them and a copy of the first
		// after them.
		assertEquals(5, adapter.getCount());
		FrameLayout pager = new FrameLayout(activity);
		for (int page = 0; page < adapter.getCount(); page++) {
			// Every page is built into a plain FrameLayout. No ViewPager is needed to drive the
			// adapter. The position passed to bind is the item's own index, so the copy on page 0
			// binds as c2.
			adapter.instantiateItem(pager, page);
		}
		// the screens jump from page 0 to page 3 and from page 4 to page 1: each pair shows one item
		assertEquals(Arrays.asList("c2", "a0", "b1", "c2", "a0"), bound);
	}

	@Test
	public void primitiveArraysConvertToListsToo() {
		// An int[] is boxed into a List of Integer, just as an object array is turned into its
		// elements' list.
		assertEquals(Arrays.asList(1, 2), new ArrayConverter().convert(new int[] { 1, 2 }));
		assertEquals(Arrays.asList("a"), new ArrayConverter().convert(new String[] { "a" }));
	}

	@Test
	public void uninstallAsksTheSystemForThePackage() {
		PackageUtil.uninstallApp("com.example.app");
		// The uninstall intent is read from the application's shadow, so uninstallApp starts it
		// without an activity.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, intent.getAction());
		// The data is a package: URI naming the app to remove.
		assertEquals("package:com.example.app", intent.getDataString());
	}

	@Test
	public void aViewMadeInCodeIsShownInTheMaskAtItsOwnSize() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView view = new TextView(activity);
		view.setText("mask");
		WindowMaskUtil.show(view, 1, 0.5f);
		try {
			// The view's parent in the mask gets a layout width equal to the view's measured
			// width. That width is non-zero, so the view was measured before it was attached.
			assertEquals(view.getMeasuredWidth(), ((View) view.getParent()).getLayoutParams().width);
			assertTrue(view.getMeasuredWidth() > 0);
		} finally {
			// Dismissed in finally so that a failed assertion does not leave the mask up for later
			// tests.
			WindowMaskUtil.dismiss();
		}
	}

	@Test
	public void retryDelaysDoubleFromFiveSecondsUpToFiveMinutes() {
		RetryPolicy policy = new RetryPolicy();
		// Each delay doubles: 5000, 10000, up to 160000. The next double, 320000, is capped at
		// 300000, and the cap holds for every later call.
		for (long delay : new long[] { 5000, 10000, 20000, 40000, 80000, 160000, 300000, 300000 }) {
			assertEquals(delay, policy.nextDelay());
		}
	}

	@Test
	public void imageUrlsAreMadeAbsoluteUnderTheResServer() {
		// AppConfig.resServer is static and shared by all tests, so it is saved here and restored
		// in finally.
		String resServer = AppConfig.resServer;
		try {
			// Roots with and without a trailing slash must both join a bare name or a
			// leading-slash path with exactly one slash.
			for (String root : new String[] { "http://res.host", "http://res.host/" }) {
				AppConfig.resServer = root;
				assertEquals("http://res.host/f1a2", ImageUrlUtil.toUrl("f1a2"));
				assertEquals("http://res.host/img/a.png", ImageUrlUtil.toUrl("/img/a.png"));
			}
			// URLs that already carry an http, https or file scheme pass through unchanged.
			assertEquals("http://cdn.host/a.png", ImageUrlUtil.toUrl("http://cdn.host/a.png"));
			assertEquals("https://cdn.host/a.png", ImageUrlUtil.toUrl("https://cdn.host/a.png"));
			assertEquals("file:///sdcard/a.jpg", ImageUrlUtil.toUrl("file:///sdcard/a.jpg"));
			assertNull(ImageUrlUtil.toUrl(null));
		} finally {
			AppConfig.resServer = resServer;
		}
	}
}
