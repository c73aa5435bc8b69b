/*
 * Hosts the app's two main tabs, checks for an upgrade at launch, and offers a shared check of
 * server answers that other screens call. A tab click goes to switchContent, which reuses a
 * fragment the manager holds under the class's simple name or creates one; switchFragment then
 * hides the shown tab, adds or shows the chosen one, and records it in currentIndex. On failure
 * the upgrade request retries through a posted runnable; on success it shows an update dialog and
 * remembers whether the upgrade is forced. Logout and upgrade-cancel events arrive over EventBus
 * between onCreate and onDestroy, and a login result arrives through onActivityResult; these move
 * the user between tabs or close the app.
 */
package com.quamerex.backflow.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.quamerex.backflow.InitActivity;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.UpdateInfo;
import com.quamerex.backflow.bean.response.BaseResp;
import com.quamerex.backflow.bean.response.UpgradeResp;
import com.quamerex.backflow.event.AuthFailEvent;
import com.quamerex.backflow.event.LogoutEvent;
import com.quamerex.backflow.event.UpgradeCancelEvent;
import com.quamerex.backflow.event.UserCenterEvent;
import com.quamerex.backflow.view.splash.SplashActivity;
import com.quamerex.backflow.view.user.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.QuamerexApi;
import unnamed.LogTags;
import unnamed.LoginPopup;
import unnamed.NetworkUtil;
import unnamed.ResponseCallback;
import unnamed.RetryPolicy;
import unnamed.UpdateDialogs;

@SuppressWarnings("deprecation")
public class MainActivity extends FragmentActivity {
	/**
	 * This is a static field, so it outlives any single activity instance. It is cleared through
	 * setLoginPopup when a login callback finishes.
	 */
	private static LoginPopup loginPopup;
	private static final String logTag = LogTags.forClass(MainActivity.class);
	private AQuery viewFinder;
	/**
	 * Tab order is fixed: index 0 is HomeFragment and index 1 is WealthCenterFragment, matched to
	 * radioIds by position; the login gate and onActivityResult rely on index 1 being the second
	 * tab.
	 */
	private static final Class[] fragmentClasses = {HomeFragment.class, WealthCenterFragment.class};
	/**
	 * Holds the live fragment for each tab and is filled lazily by switchContent; a slot stays
	 * null until that tab is first shown.
	 */
	private Fragment[] fragments;
	private static final int[] radioIds = {R.id.main_home_rd, R.id.main_me_rd};
	private RadioGroup tabGroup;
	private RetryPolicy retryPolicy;
	/**
	 * Only the latest retry runnable is kept, so onDestroy can take it off the posting queue.
	 */
	private Runnable upgradeCheckTask;
	/**
	 * Set from the last successful upgrade answer and read when an UpgradeCancelEvent arrives.
	 */
	private boolean forceUpgrade;
	/**
	 * -1 means no tab is shown yet, so the first switchFragment has nothing to hide.
	 */
	private int currentIndex = -1;
	private long lastBackPressTime = 0;

	/**
	 * True from onCreate until onDestroy; because it is static, it holds whatever the most recent
	 * instance last set.
	 */
	public static boolean running = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		viewFinder = new AQuery(this);
		MainActivity.running = true;
		// Registration lets the onEventMainThread methods below receive posts; it is undone in
		// onDestroy.
		EventBus.getDefault().register(this);

		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		MobclickAgent.enableEncrypt(true);
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);

		setupTabs(savedInstanceState);
		checkUpgradeOnLaunch();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		MainActivity.running = false;
		EventBus.getDefault().unregister(this);
		// A retry of the upgrade check still waiting would run on for a screen that is gone.
		AQUtility.removePost(upgradeCheckTask);

		super.onDestroy();
	}

	private void setupTabs(Bundle savedInstanceState) {
		fragments = new Fragment[fragmentClasses.length];
		// The index is copied into a final local so each listener keeps its own tab number.
		for (int i = 0; i < radioIds.length; i++) {
			final int index = i;
			viewFinder.find(radioIds[i]).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opening the second tab without a token keeps home checked and starts login
					// for a result; onActivityResult then switches to the second tab only if login
					// succeeded.
					if (TextUtils.isEmpty(AppConfig.token) && 1 == index) {
						tabGroup.check(R.id.main_home_rd);
						startActivityForResult(new Intent(MainActivity.this, LoginActivity.class)
								.putExtra(LoginActivity.EXTRA_LOGIN_RETURN, true), LoginActivity.REQUEST_LOGIN);
					} else {
						switchContent(index);
					}
				}
			});
		}

		getSupportFragmentManager();
		tabGroup = (RadioGroup) viewFinder.find(R.id.main_bottombar_RadioGroup).getView();
		tabGroup.check(R.id.main_home_rd);
		// Shows the home tab at start; a fragment restored under its tag is reused instead of
		// being created again.
		this.switchContent(0);
	}

	private void checkUpgradeOnLaunch() {
		// Skipped when the splash screen already ran the check.
		if (!SplashActivity.upgradeChecked) {
			requestUpgrade();
		}
	}

	private void requestUpgrade() {
		QuamerexApi.checkUpgrade().setCallback(new ResponseCallback<UpgradeResp>() {
			@Override
			public void onResponse(String url, UpgradeResp object, AjaxStatus status) {
				// A failed or empty answer schedules another call; each failure asks the same
				// RetryPolicy, created once and kept across attempts, for its next delay.
				if (hasResponseError(MainActivity.this, object)) {
					upgradeCheckTask = new Runnable() {
						@Override
						public void run() {
							requestUpgrade();
						}
					};
					if (retryPolicy == null) {
						retryPolicy = new RetryPolicy();
					}
					AQUtility.removePost(upgradeCheckTask);
					AQUtility.postDelayed(upgradeCheckTask, retryPolicy.nextDelay());

				} else {
					if (object.body != null && object.body.upgrade) {
						UpdateInfo updateInfo = new UpdateInfo();
						// A forced upgrade uses display 3 and sets forceUpgrade, so cancelling the
						// dialog later exits the app; an optional upgrade uses 1.
						if (object.body.forceUpgrade) {
							updateInfo.display = 3;
							forceUpgrade = true;
						} else {
							updateInfo.display = 1;
							forceUpgrade = false;
						}
						updateInfo.version = AppConfig.versionName;

						if (object.body.upgradeMessage != null) {
							updateInfo.message = object.body.upgradeMessage;
						}
						updateInfo.url_remote = object.body.loadUrl;
						UpdateDialogs.show(MainActivity.this, updateInfo);
					}
				}
			}
		}).execute(viewFinder);
	}

	/**
	 * Shortcut that always shows toasts.
	 */
	public static boolean hasResponseError(Activity activity, BaseResp result) {
		return hasResponseError(activity, result, true);
	}

	/**
	 * Returns true when the answer is missing, has no header, or signals failure; it toasts only
	 * when bShowToast is set.
	 */
	public static boolean hasResponseError(Activity activity, BaseResp result, boolean bShowToast) {
		boolean hasError = false;
		if (result == null || result.header == null) {
			hasError = true;
			if (!NetworkUtil.isConnected()) {
				if (bShowToast)
					CommonUtil.toast("无网络连接");
			} else {
				if (bShowToast)
					CommonUtil.toast("网络错误，请重试！");
			}
		} else if (result.header.errorCode != null) {
			// A "503" (the session has expired) clears the token and opens login when an activity
			// is given. The response is still reported as an error below, because "503" is not "200".
			if (result.header.errorCode.equals("503")) {
				AppConfig.setToken("");
				if (activity != null) {
					activity.startActivity(new Intent(activity, LoginActivity.class));
				}
			}

			// && binds tighter than ||, so this is an error when respCode is present and not
			// "success", or, whatever respCode is, when errorCode is not "200". Example: errorCode
			// "200" with respCode null gives false; errorCode "200" with respCode "fail" gives
			// true. A header whose errorCode is null is never reported as an error.
			if (result.header.respCode != null && !result.header.respCode.equals("success")
					|| !result.header.errorCode.equals("200")) {
				hasError = true;
				if (bShowToast) {
					// The server's message is preferred; otherwise the toast shows the error code.
					String errMsg = !TextUtils.isEmpty(result.header.errorMsg) ? result.header.errorMsg
							: "网络错误码[" + result.header.errorCode + "]";
					CommonUtil.toast(errMsg);
				}
			}
		}
		return hasError;
	}

	public static LoginPopup getLoginPopup() {
		return loginPopup;
	}

	// Replaces the stored login popup; called from LoginFinishedCallback
	static void setLoginPopup(LoginPopup value) {
		loginPopup = value;
	}

	public void switchContent(int idx) {
		FragmentManager fm = this.getSupportFragmentManager();
		// idx must be 0 or 1. The tag lookup finds a fragment the manager already holds, such as
		// one restored after recreation, so it is not created twice.
		if (idx >= 0 && idx < fragmentClasses.length) {
			Fragment fragment = fm.findFragmentByTag(fragmentClasses[idx].getSimpleName());
			Log.i(logTag, "switchContent findFragmentByTag[" + fragmentClasses[idx].getName() + "] " + fragment);

			if (fragment != null) {
				// Reopening an existing second tab posts UserCenterEvent; the first creation of
				// that tab does not.
				if (idx == 1) {
					EventBus.getDefault().post(new UserCenterEvent());
				}
				fragments[idx] = fragment;
			} else {
				switch (radioIds[idx]) {
				case R.id.main_home_rd:
					if (fragment == null) {
						fragments[idx] = HomeFragment.instantiate(this, fragmentClasses[idx].getName());
						Log.i(logTag, "switchContent [" + idx + "] HomeFragment.instantiate");
					}
					break;
				case R.id.main_me_rd:

					if (fragment == null) {
						fragments[idx] = WealthCenterFragment.instantiate(this, fragmentClasses[idx].getName());
						Log.i(logTag, "switchContent [" + idx + "] WealthCenterFragment.instantiate");
					}
					break;
				}
			}
		}
		switchFragment(idx, fm);
	}

	@SuppressLint("CommitTransaction")
	private void switchFragment(int idx, FragmentManager fm) {
		// Selecting the tab that is already shown does nothing.
		if (currentIndex != idx) {
			FragmentTransaction ft = fm.beginTransaction();
			// Hiding rather than removing keeps the old fragment and its state alive, so returning
			// to it takes the show branch.
			if (currentIndex >= 0 && fragments[currentIndex].isAdded()) {
				ft.hide(fragments[currentIndex]);
			}
			if (!fragments[idx].isAdded()) {
				// The tag is the class's simple name, the same key that switchContent looks up.
				ft.add(R.id.main_view, fragments[idx], fragmentClasses[idx].getSimpleName());
				Log.i(logTag, "switchContent add [" + idx + "] " + fragmentClasses[idx].getSimpleName());
			} else {
				ft.show(fragments[idx]);
				Log.i(logTag, "switchContent show [" + idx + "] " + fragmentClasses[idx].getSimpleName());
			}
			ft.commit();
			currentIndex = idx;
		}
	}

	@Override
	public void onBackPressed() {
		// Two presses within one second exit. A press at 5000 ms toasts and stores 5000; a press
		// at 5800 (800 ms later) exits, while one at 6200 toasts again.
		if (System.currentTimeMillis() - lastBackPressTime > 1000) {
			Toast.makeText(MainActivity.this, "再点击一次退出程序！", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			InitActivity.exitApplication(this);
		}
	}

	public void onEventMainThread(AuthFailEvent event) {
		Log.d(logTag, "onEventMainThread " + event);
	}

	public void onEventMainThread(UpgradeCancelEvent event) {
		Log.i(logTag, "onEventMainThread UpgradeCancelEvent");
		// Only a forced upgrade closes the app on cancel; cancelling an optional one just
		// dismisses it.
		if (forceUpgrade) {
			InitActivity.exitApplication(this);
		}
	}

	public void onEventMainThread(LogoutEvent event) {
		Log.d(logTag, "onEventMainThread " + event);
		// After logout the login-gated second tab is left for home.
		tabGroup.check(R.id.main_home_rd);
		this.switchContent(0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// REQUEST_LOGIN is the login started from the locked tab. Only a successful login moves
		// the user to that tab.
		if (requestCode == LoginActivity.REQUEST_LOGIN && resultCode == RESULT_OK) {
			tabGroup.check(R.id.main_me_rd);
			this.switchContent(1);
		}
	}
}
