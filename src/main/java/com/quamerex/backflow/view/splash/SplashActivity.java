/*
 * Shows the cover screen and starts BackFlowService. It checks for an upgrade after one second and
 * tries to leave after three seconds. tryEnterMain moves on to the guide or MainActivity once the
 * timeout has passed, unless an upgrade was found and its dialog is still showing. In that case an
 * UpgradeCancelEvent from EventBus decides: a forced upgrade exits the app, otherwise the flag is
 * cleared and tryEnterMain runs again. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, which ties the event handler to its lifetime. Static helpers download
 * and locate the cover image.
 */
package com.quamerex.backflow.view.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.quamerex.backflow.InitActivity;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.UpdateInfo;
import com.quamerex.backflow.bean.response.UpgradeResp;
import com.quamerex.backflow.event.UpgradeCancelEvent;
import com.quamerex.backflow.service.BackFlowService;
import com.quamerex.backflow.view.MainActivity;

import de.greenrobot.event.EventBus;

import java.io.File;

import unnamed.AppConfig;
import unnamed.QuamerexApi;
import unnamed.LogTags;
import unnamed.PrefsUtil;
import unnamed.ResponseCallback;
import unnamed.UpdateDialogs;

public class SplashActivity extends Activity {

	private static final String logTag = LogTags.forClass(SplashActivity.class);
	private static final String coverFileName = "cover.jpg";
	
	/**
	 * Set only by the three-second timer; tryEnterMain does nothing before then.
	 */
	private boolean timeoutReached = false;
	/**
	 * Static, so the value outlives this activity. It is set after the first upgrade response that
	 * has no error.
	 */
	public static boolean upgradeChecked = false;
	private boolean upgradeAvailable = false;
	private boolean forceUpgrade = false;
	
	private AQuery viewFinder;
	
	/**
	 * 上一次按下返回键的时间
	 */
	private long lastBackPressTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover_layout);
		viewFinder = new AQuery(this);
		EventBus.getDefault().register(this);
		
		startBackFlowService();
		
		// Both timers are posted at the same time. The upgrade request starts at one second, and
		// the leave attempt comes two seconds after that whether or not the response has arrived.
		AQUtility.postDelayed(new Runnable() {
			@Override
			public void run() {
				checkUpgrade();
			}
		} , 1000);
		
		AQUtility.postDelayed(new Runnable() {
			@Override
			public void run() {
				timeoutReached = true;
				tryEnterMain();
			}
		} , 3000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void startBackFlowService(){
		Intent i = new Intent(this, BackFlowService.class);
		startService(i);
	}
	
	private void tryEnterMain() {
		Log.i(logTag, "tryStartActivity bTimeout=" + timeoutReached);
		if (timeoutReached) {
			// While both conditions hold the splash stays open, and the next step is left to
			// onEventMainThread.
			if(upgradeAvailable && UpdateDialogs.showing){
				//NOOP
			}else{
				clearCoverUrl(null);
				// The first launch shows the guide, which clears "isFristEnter" and goes on to main.
				Intent intent = new Intent(this, PrefsUtil.getBoolean("isFristEnter", "isFristEnter", true)
						? GuideActivity.class : MainActivity.class);
				startActivity(intent);
				finish();

					
			}
		}
	}

	private void checkUpgrade() {
		QuamerexApi.checkUpgrade().setCallback(new ResponseCallback<UpgradeResp>() {
			@Override
			public void onResponse(String url, UpgradeResp t, AjaxStatus status) {
				if (!MainActivity.hasResponseError(SplashActivity.this, t)) {
					upgradeChecked = true;
					// A null body or upgrade set to false leaves upgradeAvailable false, so the
					// timer leads straight on.
					if ((t.body != null)&&t.body.upgrade ) {
						upgradeAvailable = true;
						UpdateInfo updateInfo = new UpdateInfo();
						
						// forceUpgrade is remembered for onEventMainThread, where it turns
						// cancelling the dialog into exiting the app.
						if(t.body.forceUpgrade){
							updateInfo.display = 3;
							forceUpgrade = true;
						}else{
							updateInfo.display = 1;
							forceUpgrade = false;
						}
						
						updateInfo.version = AppConfig.versionName;
						if(t.body.upgradeMessage != null){
							updateInfo.message = t.body.upgradeMessage;
						}
						updateInfo.url_remote = t.body.loadUrl;
						UpdateDialogs.show(SplashActivity.this, updateInfo);
					}
				}
			}
		}).execute(viewFinder, new long[] {});
	}

	@Override
	public void onBackPressed() {
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(this, "再次点击退出!", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			InitActivity.exitApplication(this);
		}
	}

	public static String getCoverPath() {
		return AppConfig.downloadDirectory + "/" + coverFileName;
	}

	public static void downloadCover(final String downloadUrl) {
		AQuery downloader = new AQuery(AQUtility.getContext());
		ResponseCallback<File> callback = new ResponseCallback<File>() {
			@Override
			public void onResponse(String url, File file, AjaxStatus status) {
				onCoverDownloaded(url, file, status);
			}

			public void onCoverDownloaded(String url, File file, AjaxStatus status) {
				if (AQUtility.isDebug()) {
					Log.i(logTag, "startDownCoverImage() return from " + status.getCode() + ": file=" + file + ",abort=" + isAborted()
							+ ")");
				}
				// The old cover is deleted before the rename, and the URL is saved only after the
				// rename. That way "CoverUrl" always refers to the file now at getCoverPath.
				if ((!isAborted()) && (file != null)) {
					if (new File(getCoverPath()).exists())
						new File(getCoverPath()).delete();
					file.renameTo(new File(getCoverPath()));
					PrefsUtil.putString("CoverUrl", "CoverUrl", downloadUrl);
				}
			}
		};
		// Downloads into cover.jpg.tmp in the same directory, so a failed or aborted download
		// never replaces the current cover.
		File downloadFile = new File(AppConfig.downloadDirectory, coverFileName + ".tmp");
		downloader.download(downloadUrl, downloadFile, callback);
	}

	/**
	 * The argument is not used; the stored URL is always set to null.
	 */
	private static void clearCoverUrl(String start_url) {
		PrefsUtil.putString("CoverUrl", "CoverUrl", null);
	}
	
	public void onEventMainThread(UpgradeCancelEvent event) {
		Log.i(logTag, "onEventMainThread UpgradeCancelEvent");
		if(forceUpgrade){
			InitActivity.exitApplication(this);
		}else{
			upgradeAvailable = false;
			tryEnterMain();
		}
	}
	
}
