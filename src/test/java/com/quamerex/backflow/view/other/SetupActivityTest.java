package com.quamerex.backflow.view.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.event.LogoutEvent;
import com.quamerex.backflow.view.user.LoginActivity;
import com.quamerex.backflow.view.user.MyUserInfoEditActivity;

import unnamed.AppConfig;
import unnamed.EventBus;

/**
 * The settings screen, reached from 个人信息's settings button: the nickname and its editor, about,
 * the service number dialled, the QQ number copied, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest extends AppTestSupport {

	@Test
	public void settingsEditNicknameOpenAboutDialCopyAndLogOut() throws Exception {
		AppConfig.setToken("");
		logIn(start(LoginActivity.class, new Intent()), "13800000031");
		Activity info = start(UserInfoActivity.class, new Intent());
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		info.findViewById(R.id.header_right_layout).performClick();
		SetupActivity setup = startNext(SetupActivity.class);
		assertEquals("用户0031", text(setup, R.id.tv_setup_nick));

		setup.findViewById(R.id.rl_setup_nick).performClick();
		MyUserInfoEditActivity editor = startNext(MyUserInfoEditActivity.class);
		((EditText) editor.findViewById(R.id.single_edit)).setText("星海玩家");
		editor.findViewById(R.id.header_right_layout).performClick();
		idleUntil(editor::isFinishing);
		resultInto(editor, setup);
		assertEquals("星海玩家", text(setup, R.id.tv_setup_nick));

		setup.findViewById(R.id.rl_setup_about).performClick();
		startNext(AboutActivity.class);

		setup.findViewById(R.id.quamerex_loading_dialog_layout).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());

		setup.findViewById(R.id.home_header).performLongClick();
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
		assertEquals("10000", ((ClipboardManager) setup.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

		setup.findViewById(R.id.home_ptr_scrollview).performClick();
		idleUntil(setup::isFinishing);
		assertEquals("", AppConfig.token);
		assertNotNull(EventBus.getDefault().removeStickyEvent(LogoutEvent.class));
	}
}
