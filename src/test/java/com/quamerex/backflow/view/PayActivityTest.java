/*
 * Checks that the manifest marks both PayActivity and GameListActivity as exported. It then
 * launches PayActivity from an explicit component intent and confirms that the header's back
 * button finishes it.
 */
package com.quamerex.backflow.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.view.game.GameListActivity;

/**
 * PayActivity and GameListActivity have no starter in the app: the host starts them, as exported
 * screens; PayActivity shows its title and goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest extends AppTestSupport {

	@Test
	public void hostStartsExportedPayScreenWhichGoesBack() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ComponentName pay = new ComponentName(app, PayActivity.class);
		// Exported is read from the manifest through the package manager, not from the activity
		// class.
		assertTrue(app.getPackageManager().getActivityInfo(pay, 0).exported);
		assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, GameListActivity.class), 0).exported);
		// The intent carries only the component, with no extras, just as an outside caller might
		// send it.
		PayActivity screen = start(PayActivity.class, new Intent().setComponent(pay));
		assertEquals("嗨支付", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
		screen.findViewById(R.id.header_left_layout).performClick();
		// isFinishing is true as soon as finish is called, before the activity is destroyed.
		assertTrue(screen.isFinishing());
	}
}
