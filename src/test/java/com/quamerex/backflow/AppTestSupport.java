package com.quamerex.backflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quamerex.backflow.view.splash.SplashActivity;

import standin.BackendServer;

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
}
