package com.quamerex.backflow.view.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.event.UserInfoChangeEvent;
import com.quamerex.backflow.view.user.MyUserInfoEditActivity;

import de.greenrobot.event.EventBus;

/**
 * My info, opened from the personal centre's head row: an avatar picked from the gallery is
 * uploaded and shows in the centre; a nickname typed in the editor (behind the settings button)
 * is saved and shows in the centre, an empty one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest extends AppTestSupport {

	/**
	 * Opens 个人信息 from the centre's head row and returns once its loads have ended.
	 */
	private static UserInfoActivity openMyInfo(UserCenterActivity centre) throws InterruptedException {
		centre.findViewById(R.id.rl_center_head).performClick();
		UserInfoActivity info = startNext(UserInfoActivity.class);
		// A user-info event while the first load waits loads again: both loading dialogs close.
		EventBus.getDefault().post(new UserInfoChangeEvent());
		idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		return info;
	}

	@Test
	public void pickedAvatarIsUploadedAndShowsInTheCentre() throws Exception {
		final UserCenterActivity centre = openCentreLoggedIn("13711000011");
		final Drawable before = ((ImageView) centre.findViewById(R.id.iv_center_head)).getDrawable();
		UserInfoActivity info = openMyInfo(centre);
		info.findViewById(R.id.usercenter_image).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the choice picks from the gallery, as the ACTION_PICK check below confirms.
		shadowOf(choice).clickOnItem(1);
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// The gallery answers with the file of a picture the user has.
		Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		File file = new File(info.getCacheDir(), "gallery.png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Delivered as the gallery's answer, carrying a file uri.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

		final ImageView head = (ImageView) centre.findViewById(R.id.iv_center_head);
		// The server keeps it as the JPEG the picker saved: blue, give or take the compression (the
		// orange placeholder shows while it loads).
		idleUntil(() -> {
			// Waits until the drawable differs from the one shown before; the pixel test below
			// also rejects the orange placeholder.
			if (head.getDrawable() == before || !(head.getDrawable() instanceof BitmapDrawable)) {
				return false;
			}
			Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
			// Checks the middle pixel. JPEG may shift the colour a little, so blue above 240 with
			// red plus green under 16 passes.
			int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
			return Color.blue(pixel) > 240 && Color.red(pixel) + Color.green(pixel) < 16;
		});
	}

	@Test
	public void nicknameEditedInSettingsShowsInTheCentreAndEmptyIsRefused() throws Exception {
		final UserCenterActivity centre = openCentreLoggedIn("13711000012");
		UserInfoActivity info = openMyInfo(centre);
		info.findViewById(R.id.header_right_layout).performClick();
		final SetupActivity setup = startNext(SetupActivity.class);
		setup.findViewById(R.id.rl_setup_nick).performClick();
		final MyUserInfoEditActivity editor = startNext(MyUserInfoEditActivity.class);
		TextView field = (TextView) editor.findViewById(R.id.single_edit);
		// The editor starts with the current nickname.
		assertEquals("用户0012", field.getText().toString());

		field.setText("");
		editor.findViewById(R.id.header_right_layout).performClick();
		// An empty name only shows a toast, and the same editor takes the next try.
		assertEquals("输入为空！", ShadowToast.getTextOfLatestToast());

		// A "+" reaches the server as typed.
		field.setText("小明+1");
		editor.findViewById(R.id.header_right_layout).performClick();
		// The editor closes once the server has saved the name.
		idleUntil(editor::isFinishing);
		assertEquals("用户信息修改成功", ShadowToast.getTextOfLatestToast());
		// Hands the editor's result to the settings screen, which shows the new name from it.
		resultInto(editor, setup);
		assertEquals("小明+1", text(setup, R.id.tv_setup_nick));
		// The centre takes the new name too, but asynchronously.
		idleUntil(() -> text(centre, R.id.tv_center_nick).equals("小明+1"));
	}
}
