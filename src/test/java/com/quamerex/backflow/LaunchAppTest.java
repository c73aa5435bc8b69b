package com.quamerex.backflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.quamerex.backflow.view.MainActivity;
import com.quamerex.backflow.view.splash.GuideActivity;

import unnamed.PrefsUtil;

/**
 * The app's start, as its launcher starts it (the README's run): a first launch goes through the
 * splash and the guide to the main screen, whose home tab shows the banners and data packages of
 * the server; the screen reached and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAppTest extends AppTestSupport {

	@Test
	public void firstLaunchGoesThroughSplashAndGuideToHomeWithServerData() throws Exception {
		launch();
		// The guide is expected only after the splash has run for a while; 2000 ms of idle time
		// lets that delay pass.
		idleFor(2000);
		GuideActivity guide = startNext(GuideActivity.class);
		// The user taps the guide's fourth page, which leaves the guide.
		ViewPager pages = (ViewPager) guide.findViewById(R.id.image_gallery);
		pages.setCurrentItem(3, false);
		idleFor(100);
		// Only the child whose left edge equals the pager's scroll offset is the page on screen;
		// the pager also keeps its off-screen neighbours as children.
		for (int i = 0; i < pages.getChildCount(); i++) {
			View page = pages.getChildAt(i);
			if (page.getLeft() == pages.getScrollX()) {
				page.performClick();
			}
		}
		// Leaving the guide stores the first-launch flag as false.
		assertFalse(PrefsUtil.getBoolean("isFristEnter", "isFristEnter", true));
		final MainActivity main = startNext(MainActivity.class);
		final ViewPager banners = (ViewPager) main.findViewById(R.id.main_viewpager);
		final GridView packages = (GridView) main.findViewById(R.id.gv_home_flow);
		// Both lists fill only after server replies, so the test waits until each adapter has
		// data.
		idleUntil(() -> banners.getAdapter().getCount() > 0 && packages.getAdapter().getCount() > 0);
		// A little more idle time lets the new items lay out before their texts are read.
		idleFor(100);

		List<String> texts = visibleTexts(main);
		System.out.println("Screen reached: " + main.getClass().getSimpleName());
		System.out.println("Texts shown: " + texts);
		// Three banners, each end padded with a copy; the packages of the first carrier.
		assertEquals(5, banners.getAdapter().getCount());
		assertEquals(5, packages.getAdapter().getCount());
		assertTrue(texts.contains("10M") && texts.contains("1G") && texts.contains("首页"));
	}
}
