package com.quamerex.backflow.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.InitActivity;
import com.quamerex.backflow.R;
import com.quamerex.backflow.view.MainActivity;

import unnamed.AppConfig;
import unnamed.PrefsUtil;
import unnamed.UpdateDialogs;

/**
 * The splash's ways on: a later launch goes straight to the main screen after 3 s; an offered
 * upgrade (the installed version below the server's 1.0, forced below 0.5) holds the splash with its
 * dialog until it is cancelled, which goes on, or for a forced one exits; the guide left by a drag
 * past its last page.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestSupport {

	@Before
	public void laterLaunch() {
		// Turns the first-launch flag off so the launch skips the guide.
		PrefsUtil.putBoolean("isFristEnter", "isFristEnter", false);
		// Static state is cleared so a dialog from an earlier test does not count.
		UpdateDialogs.showing = false;
	}

	/** Launches as an installed app of the given version, up to the upgrade dialog shown. */
	private static AlertDialog launchAsVersion(String version) throws InterruptedException {
		// Below the server's 1.0, so the upgrade is offered.
		AppConfig.versionName = version;
		launch();
		assertTrue(UpdateDialogs.showing);
		// Longer than the splash waits without a dialog, so an open dialog must be what holds it.
		idleFor(3000);
		assertNull("the open dialog holds the splash", nextStarted());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void laterLaunchWithoutUpgradeGoesToMainAfterThreeSeconds() throws Exception {
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Just before the delay ends nothing has started; 100 ms later the main screen has.
		idleFor(1900);
		assertNull(nextStarted());
		idleFor(100);
		startNext(MainActivity.class);
	}

	@Test
	public void guideDraggedPastItsLastPageOpensMainOnce() throws Exception {
		GuideActivity guide = start(GuideActivity.class, new Intent());
		ViewPager pages = (ViewPager) guide.findViewById(R.id.image_gallery);
		// Jumps to the last page without animation, so the drag starts there.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
		idleFor(100);
		long time = SystemClock.uptimeMillis();
		float x = pages.getWidth() * 0.8f, y = pages.getHeight() / 2f;
		pages.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of 30 px drag leftward 300 px in all, past the last page.
		for (int i = 1; i <= 10; i++) {
			pages.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_MOVE, x - 30 * i, y, 0));
		}
		startNext(MainActivity.class);
		// Only one start, even though several moves go past the end.
		assertNull(nextStarted());
	}

	@Test
	public void cancelledOptionalUpgradeGoesOn() throws Exception {
		// 0.8 is below 1.0 but not below 0.5, so the upgrade is optional.
		AlertDialog dialog = launchAsVersion("0.8");
		assertEquals("新版本已发布：修复若干问题，提升使用体验。", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(10);
		startNext(MainActivity.class);
	}

	@Test
	public void cancelledForcedUpgradeExits() throws Exception {
		// 0.4 is below 0.5, so the upgrade is forced.
		AlertDialog dialog = launchAsVersion("0.4");
		// A forced dialog cannot be dismissed with back.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(10);
		// The launcher's screen comes back on top and ends the app (no clock runs past it here).
		InitActivity init = startNext(InitActivity.class);
		assertTrue(init.isFinishing());
	}
}
