package com.quamerex.backflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quamerex.backflow.view.MainActivity;
import com.quamerex.backflow.view.other.UserCenterActivity;
import com.quamerex.backflow.view.pay.PayRecordActivity;
import com.quamerex.backflow.view.pay.SelectPayActivity;
import com.quamerex.backflow.view.splash.SplashActivity;
import com.quamerex.backflow.view.user.LoginActivity;

import standin.BackendServer;
import unnamed.AppConfig;
import unnamed.HttpRequest;
import unnamed.PrefsUtil;
import unnamed.ResponseCallback;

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
		// Set once per JVM, so later test classes reuse the first server. When the property is set
		// beforehand, none is started and server stays null.
		if (System.getProperty(SERVER_KEY) == null) {
			// Port 0 lets the system pick a free port; baseUrl carries it.
			server = BackendServer.start(0);
			System.setProperty(SERVER_KEY, server.baseUrl());
		}
	}

	/** Runs the main looper until the condition holds, 10 s at most. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// 1000 rounds of 10 ms sleep make the 10 s. The looper is idled each round because network
		// replies are posted to it.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Tested once more after the loop, so a condition that comes true in the last round still
		// passes.
		assertTrue("the app did not get there in 10 s", condition.getAsBoolean());
	}

	/** Lets the given time pass on the main looper, running what falls due. */
	public static void idleFor(long millis) {
		// Advances the looper's clock, so delayed posts such as the code countdown run without
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts an activity through its whole start, as Android would. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		// Kept so that destroyAll can destroy it after the test.
		started.add(controller);
		return controller.get();
	}

	/** Starts the activity the app asked for last, which must be of the given class. */
	public static <T extends Activity> T startNext(Class<T> type) {
		Intent intent = nextStarted();
		// With no intent, this fails as a mismatch against null instead of a NullPointerException.
		assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Launches the app as its launcher does, up to the splash with its upgrade check answered. */
	public static SplashActivity launch() throws InterruptedException {
		// Reset so the wait below sees this launch's check, not an earlier test's.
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
		// Cleared so the next test does not destroy these screens again.
		started.clear();
	}

	/** The texts (and empty fields' hints) of the views shown on the screen, in order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		// isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
		// whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Only an empty EditText gives its hint; empty plain TextViews add nothing.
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
		// Storing false under isFristEnter makes this launch a later one.
		PrefsUtil.putBoolean("isFristEnter", "isFristEnter", false);
		launch();
		idleFor(2000);
		MainActivity main = startNext(MainActivity.class);
		GridView packages = (GridView) main.findViewById(R.id.gv_home_flow);
		// The packages come from the server, so this waits until its reply fills the grid.
		idleUntil(() -> packages.getAdapter().getCount() > 0);
		return main;
	}

	/** Logs in on the login screen the app has just opened, with the code the server sends by SMS. */
	public static LoginActivity logIn(String mobile) throws InterruptedException {
		return logIn(startNext(LoginActivity.class), mobile);
	}

	/** Clicks the shown view with this text. */
	public static void clickText(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// This search is case-insensitive and also matches text that only contains the given text,
		// so the exact comparison below picks the right view.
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
		// From the view's centre, 10 moves of dy / 10 each, 1 ms apart. With dy = -600 the finger
		// goes to -60, -120, ... -600, and lifts at -600.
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
		// peek leaves the intent on the list; nextStarted takes it off.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		return intent != null && type.getName().equals(intent.getComponent().getClassName());
	}

	/** The screen the app asked for last, taken off the list without starting it, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The text of the screen's view with this id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the latest toast says the text. */
	public static void awaitToast(String text) throws InterruptedException {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Runs the action with the server out of reach, until a reply has failed as a dead network fails it. */
	public static void unreachable(Runnable action) throws InterruptedException {
		String root = AppConfig.apiServer;
		// Port 1 on localhost refuses the connection, as a dead network does. The server is
		// restored in finally even when the wait fails.
		AppConfig.apiServer = "http://127.0.0.1:1";
		// Cleared so that an earlier toast with the same text can't satisfy the wait.
		ShadowToast.reset();
		try {
			action.run();
			idleUntil(() -> ShadowToast.showedToast("网络错误，请重试！"));
		} finally {
			AppConfig.apiServer = root;
		}
	}

	/** The dialog shown last, once it holds the given view. */
	public static Dialog dialogWith(int id) throws InterruptedException {
		// The latest dialog may be left over from earlier; requiring the view picks the one
		// wanted.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** The code the server sends by SMS to the mobile while the action runs, read from what it prints. */
	public static String smsCode(String mobile, Runnable action) throws InterruptedException {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Pattern sms = Pattern.compile("SMS to " + mobile + ": (\\d+)");
		// Auto-flush sends each line the server prints to the buffer at once. The old stream is
		// restored in finally even if the wait fails.
		System.setOut(new PrintStream(printed, true));
		try {
			action.run();
			idleUntil(() -> sms.matcher(printed.toString()).find());
		} finally {
			System.setOut(out);
		}
		// The buffer is new for each call, so only a code sent during this action can match.
		Matcher code = sms.matcher(printed.toString());
		code.find();
		return code.group(1);
	}

	/** Types the mobile into a login form (the login screen's or a game's popup), then the code sent to it, and taps login. */
	public static void logIn(View form, String mobile) throws InterruptedException {
		((TextView) form.findViewById(R.id.login_phone_edit)).setText(mobile);
		String code = smsCode(mobile, () -> form.findViewById(R.id.login_get_code_btn).performClick());
		((TextView) form.findViewById(R.id.login_code_edit)).setText(code);
		form.findViewById(R.id.login_btn).performClick();
	}

	/** Logs in on the login screen, which closes. */
	public static LoginActivity logIn(LoginActivity login, String mobile) throws InterruptedException {
		logIn(login.getWindow().getDecorView(), mobile);
		// The login screen finishes itself once the login has gone through.
		idleUntil(login::isFinishing);
		return login;
	}

	/** Hands the closed screen's result to the one that started it for a result, as Android does. */
	public static void resultInto(Activity child, Activity parent) {
		// The child's own intent lets the parent's shadow find the request code it started the
		// child with.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** A later launch whose wealth tab asks for a login, done there; the main screen with the wealth tab loaded. */
	public static MainActivity logInOnWealthTab(String mobile) throws InterruptedException {
		MainActivity main = launchToMain();
		main.findViewById(R.id.main_me_rd).performClick();
		resultInto(logIn(mobile), main);
		// The wealth price turning from "0" shows the tab has loaded after the login. The short
		// idle that follows runs the work still posted.
		idleUntil(() -> main.findViewById(R.id.tv_wealth_price) != null && !text(main, R.id.tv_wealth_price).equals("0"));
		idleFor(100);
		return main;
	}

	/** The personal centre, opened from the home tab's title bar. */
	public static UserCenterActivity openUserCenter(MainActivity main) {
		main.findViewById(R.id.main_home_rd).performClick();
		main.findViewById(R.id.header_right_layout).performClick();
		return startNext(UserCenterActivity.class);
	}

	/** A later launch; the personal centre, logged in from its head row, shows the user's nickname. */
	public static UserCenterActivity openCentreLoggedIn(String mobile) throws InterruptedException {
		UserCenterActivity centre = openUserCenter(launchToMain());
		centre.findViewById(R.id.rl_center_head).performClick();
		resultInto(logIn(mobile), centre);
		// The nickname is 用户 plus the digits after the seventh: 12345678901 gives 用户8901.
		idleUntil(() -> text(centre, R.id.tv_center_nick).equals("用户" + mobile.substring(7)));
		return centre;
	}

	/** A later launch, logged in as buying on the home tab asks. */
	public static MainActivity logInToBuy(String mobile) throws InterruptedException {
		MainActivity main = launchToMain();
		main.findViewById(R.id.btn_home_buy).performClick();
		logIn(mobile);
		return main;
	}

	/** On the home tab: types the number, picks the package and taps buy; the price shown. */
	public static String buy(MainActivity main, String mobile, String pack) throws InterruptedException {
		TextView carrier = (TextView) main.findViewById(R.id.tv_home_operator);
		EditText phone = (EditText) main.findViewById(R.id.et_home_phone);
		// The number is typed again only when it differs, since only a change brings a new carrier
		// text to wait for.
		if (!mobile.equals(phone.getText().toString())) {
			phone.setText(mobile);
			idleUntil(() -> carrier.getText().length() > 0);
		}
		clickText(main.findViewById(R.id.gv_home_flow), pack);
		main.findViewById(R.id.btn_home_buy).performClick();
		return text(main, R.id.tv_home_price);
	}

	/** Buys as buy does, logged in, up to the order made and the choice of payment asked for; the price shown. */
	public static String order(MainActivity main, String mobile, String pack) throws InterruptedException {
		String price = buy(main, mobile, pack);
		idleUntil(() -> nextStartedIs(SelectPayActivity.class));
		// Taken off the list without starting it, so a later startNext sees the screen after it.
		nextStarted();
		return price;
	}

	/** From the home tab's personal centre, the purchase records with their first page shown. */
	public static PayRecordActivity openRecords(MainActivity main) throws InterruptedException {
		openUserCenter(main).findViewById(R.id.rl_center_record_shop).performClick();
		PayRecordActivity records = startNext(PayRecordActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.common_ptrlistview);
		View empty = records.findViewById(R.id.list_empty_img);
		// The first page either brings rows or shows the empty image.
		idleUntil(() -> rows(list) > 0 || empty.isShown());
		return records;
	}

	/** The rows of a pull-to-refresh list, without its pull header and footer. */
	public static int rows(PullToRefreshListView list) {
		ListView rows = list.getRefreshableView();
		// For example, 22 adapter items with 1 header and 1 footer give 20 rows.
		return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
	}

	/** Drags the list up from its last row, as a finger does for the next page. */
	public static void pullUp(PullToRefreshListView list) {
		ListView rows = list.getRefreshableView();
		// Selects the last data row, so the list is at its end before the drag.
		rows.setSelection(rows.getCount() - rows.getFooterViewsCount() - 1);
		idleFor(100);
		pull(list, -600);
	}

	/** The record list on the given page of the screen's tabs, that page shown. */
	public static PullToRefreshListView recordList(Activity activity, int page) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// false turns the page without smooth scrolling, so it is shown at once.
		pager.setCurrentItem(page, false);
		View root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
		return (PullToRefreshListView) root.findViewById(R.id.common_ptrlistview);
	}

	/** The reply to one of the app's requests, sent as a screen sends it. */
	public static <T> T call(HttpRequest<T> request, Activity activity) throws InterruptedException {
		AtomicReference<T> reply = new AtomicReference<T>();
		request.setCallback(new ResponseCallback<T>() {
			@Override
			public void onResponse(String url, T result, AjaxStatus status) {
				reply.set(result);
			}
		}).execute(new AQuery(activity));
		// A failed request gives null, so this waits the full 10 s and then fails the test.
		idleUntil(() -> reply.get() != null);
		return reply.get();
	}

	/** What the server answers to a GET of the url, or to a POST of the form when there is one. */
	public static String fetch(String url, String form) {
		try {
			HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
			if (form != null) {
				// Writing a body makes the request a POST.
				http.setDoOutput(true);
				try (OutputStream out = http.getOutputStream()) {
					out.write(form.getBytes(StandardCharsets.UTF_8));
				}
			}
			// A reply with an error status makes getInputStream throw, which fails the test as an
			// AssertionError.
			return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** A friend signs up with the mobile on the user's invitation page, with the code sent by SMS; the page's answer. */
	public static String signUp(String invitation, String mobile) throws InterruptedException {
		// The first post makes the server print the code; the second sends it back.
		String code = smsCode(mobile, () -> fetch(invitation, "act=sms&mobile=" + mobile));
		return fetch(invitation, "act=join&mobile=" + mobile + "&verifyCode=" + code);
	}
}
