package com.quamerex.backflow.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.view.other.UserCenterActivity;

/**
 * My team, opened from the personal centre: empty at first; its title button shows the invitation
 * QR code, whose link eleven people sign up through; the team then shows them, ten a page, and the
 * level totals of their sign-up rewards.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTeamTest extends AppTestSupport {

	private static MyTeamActivity openTeam(UserCenterActivity centre) throws Exception {
		centre.findViewById(R.id.rl_my_team).performClick();
		final MyTeamActivity team = startNext(MyTeamActivity.class);
		// The member count is filled only once the team has loaded.
		idleUntil(() -> text(team, R.id.tv_person_num).length() > 0);
		return team;
	}

	@Test
	public void peopleSigningUpThroughTheQrLinkJoinTheTeamShownPaged() throws Exception {
		UserCenterActivity centre = openCentreLoggedIn("13711000021");
		MyTeamActivity team = openTeam(centre);
		// The empty image shows while the team has no members.
		assertEquals(View.VISIBLE, team.findViewById(R.id.list_empty_img).getVisibility());

		team.findViewById(R.id.header_right_layout).performClick();
		MyTeamZxingActivity qr = startNext(MyTeamZxingActivity.class);
		final ImageView code = (ImageView) qr.findViewById(R.id.iv_my_qr);
		// The QR code is drawn asynchronously.
		idleUntil(() -> code.getDrawable() instanceof BitmapDrawable);
		Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
		// The bitmap's ARGB pixels feed ZXing's luminance source so the code can be decoded.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		final String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		assertTrue(link, link.startsWith(server.baseUrl() + "/invite/"));

		// Eleven sign-ups: "13711000110" to "13711000120".
		for (int i = 10; i <= 20; i++) {
			assertTrue(signUp(link, "137110001" + i).contains("注册成功"));
		}

		// Opening the team again makes it load with the new members.
		team.finish();
		team = openTeam(centre);
		PullToRefreshListView list = (PullToRefreshListView) team.findViewById(R.id.common_ptrlistview);
		// The first page holds ten of the eleven.
		assertEquals(10, rows(list));
		// The last person to sign up is on the first page.
		assertTrue(visibleTexts(team).contains("13711000120"));
		// Eleven members at 100 each make 1100, all at the first level.
		assertEquals("1100", text(team, R.id.tv_person_num));
		assertEquals("1100", text(team, R.id.tv_m1));
		assertEquals("0", text(team, R.id.tv_m2));
		// The user pulls up at the list's end for the next page, the last; with no network first.
		unreachable(() -> pullUp(list));
		assertEquals(10, rows(list));
		pullUp(list);
		idleUntil(() -> rows(list) == 11);
		assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());
	}
}
