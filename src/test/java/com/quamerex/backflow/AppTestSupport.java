package com.quamerex.backflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quamerex.backflow.view.MainActivity;
import com.quamerex.backflow.view.splash.SplashActivity;
import com.quamerex.backflow.view.user.LoginActivity;

import standin.BackendServer;
import unnamed.PrefsUtil;

/**
 * What the app's job tests share: the stand-in server, the main looper run until a condition holds
 * (network replies arrive on it), and the screens the app asks for, started as Android would.
 */
public class AppTestSupport {
	private static final String SERVER_KEY = "QUAMEREX_API_SERVER";
	/** The stand-in server, when this JVM runs it (not when QUAMEREX_API_SERVER names another). */
	public static BackendServer server;
	private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	/** Starts the stand-in server unless one is named; call it before the Application starts (@BeforeClass). */
	@org.junit.BeforeClass
	public static void startServer() throws IOException {
		if (System.getProperty(SERVER_KEY) == null) {
			server = BackendServer.start(0);
			System.setProperty(SERVER_KEY, server.baseUrl());
		}
	}

	/** Runs the main looper until the condition holds, 10 s at most. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("the app did not get there in 10 s", condition.getAsBoolean());
	}

	/** Lets the given time pass on the main looper, running what falls due. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts an activity through its whole start, as Android would. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		return controller.get();
	}

	/** Starts the activity the app asked for last, which must be of the given class. */
	public static <T extends Activity> T startNext(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Launches the app as its launcher does, up to the splash with its upgrade check answered. */
	public static SplashActivity launch() throws InterruptedException {
		SplashActivity.upgradeChecked = false;
		start(InitActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		SplashActivity splash = startNext(SplashActivity.class);
		idleFor(1000);
		idleUntil(() -> SplashActivity.upgradeChecked);
		return splash;
	}

	/** Destroys the screens a test started, so that none stays on the event bus. */
	public static void destroyAll() {
		for (ActivityController<?> controller : started) {
			controller.destroy();
		}
		started.clear();
	}

	/** The texts (and empty fields' hints) of the views shown on the screen, in order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0 && view instanceof EditText) {
				text = ((TextView) view).getHint();
			}
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** A test class that extends this one has the server started first and its screens destroyed after each test. */
	@org.junit.After
	public void destroyStarted() {
		destroyAll();
	}

	/** A later launch, through the splash up to the main screen with the home tab's packages shown. */
	public static MainActivity launchToMain() throws InterruptedException {
		PrefsUtil.putBoolean("isFristEnter", "isFristEnter", false);
		launch();
		idleFor(2000);
		MainActivity main = startNext(MainActivity.class);
		GridView packages = (GridView) main.findViewById(R.id.gv_home_flow);
		idleUntil(() -> packages.getAdapter().getCount() > 0);
		return main;
	}

	/** Logs in on the login screen the app has just opened, with the code the server sends by SMS. */
	public static LoginActivity logIn(String mobile) throws InterruptedException {
		LoginActivity login = startNext(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_phone_edit)).setText(mobile);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Pattern sms = Pattern.compile("SMS to " + mobile + ": (\\w+)");
		System.setOut(new PrintStream(printed, true));
		try {
			login.findViewById(R.id.login_get_code_btn).performClick();
			idleUntil(() -> sms.matcher(printed.toString()).find());
		} finally {
			System.setOut(out);
		}
		Matcher code = sms.matcher(printed.toString());
		code.find();
		((EditText) login.findViewById(R.id.login_code_edit)).setText(code.group(1));
		login.findViewById(R.id.login_btn).performClick();
		idleUntil(login::isFinishing);
		return login;
	}

	/** Clicks the shown view with this text. */
	public static void clickText(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view.isShown() && text.equals(((TextView) view).getText().toString())) {
				view.performClick();
				return;
			}
		}
		throw new AssertionError("no view shows " + text);
	}

	/** Drags a finger dy pixels over the view (down when positive) in small steps and lifts it: a pull to refresh. */
	public static void pull(View view, float dy) {
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 11, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Whether the activity the app asked for last, not started yet, is of the given class. */
	public static boolean nextStartedIs(Class<? extends Activity> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		return intent != null && type.getName().equals(intent.getComponent().getClassName());
	}
}
