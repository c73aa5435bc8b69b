package com.quamerex.backflow.view.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.RadioButton;

import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;
import com.quamerex.backflow.view.MainActivity;
import com.quamerex.backflow.view.user.LoginActivity;

import unnamed.AppConfig;
import unnamed.PrefsUtil;

/**
 * Logging out from the personal centre and from the settings screen: the server's session ends,
 * the token is cleared, the main screen goes back to its home tab and the wealth tab asks for a
 * login again.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AppTestSupport {

	private MainActivity main;

	@Before
	public void loggedIn() throws Exception {
		// Each test starts logged in on the wealth tab and then moves to the home tab.
		main = logInOnWealthTab("13800138010");
		main.findViewById(R.id.main_home_rd).performClick();
	}

	/** Taps the logout button and checks the app is logged out, back on the home tab. */
	private void logOutWith(Activity screen, int button) throws Exception {
		// Kept to check later that the server has ended this session.
		String token = AppConfig.token;
		// The main screen behind is left on its wealth tab.
		main.findViewById(R.id.main_me_rd).performClick();
		screen.findViewById(button).performClick();
		idleUntil(screen::isFinishing);
		assertEquals("", AppConfig.token);
		// Both the token in memory and the stored token are cleared.
		assertEquals("", PrefsUtil.getString("common", "token", null));
		assertTrue(((RadioButton) main.findViewById(R.id.main_home_rd)).isChecked());
		// The wealth fragment is hidden, not removed.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("WealthCenterFragment").isHidden());
		// The wealth tab asks for a login again.
		main.findViewById(R.id.main_me_rd).performClick();
		startNext(LoginActivity.class);
		// The server has ended the session: the old token is refused.
		AppConfig.setToken(token);
		openUserCenter(main);
		// The refused token is cleared again on the client.
		idleUntil(() -> "".equals(AppConfig.token));
	}

	@Test
	public void logoutFromPersonalCentre() throws Exception {
		logOutWith(openUserCenter(main), R.id.btn_logout);
	}

	@Test
	public void logoutFromSettings() throws Exception {
		UserCenterActivity centre = openUserCenter(main);
		centre.findViewById(R.id.rl_center_head).performClick();
		UserInfoActivity info = startNext(UserInfoActivity.class);
		info.findViewById(R.id.header_right_layout).performClick();
		logOutWith(startNext(SetupActivity.class), R.id.home_ptr_scrollview);
	}
}
