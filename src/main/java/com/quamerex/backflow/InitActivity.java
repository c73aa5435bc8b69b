/*
 * Entry activity that either forwards to the splash screen or ends the process once an exit has
 * been requested. exitApplication sets the static isExit flag and relaunches this activity with
 * CLEAR_TOP. Both onCreate (through onNewIntent) and onNewIntent then check the flag. If it is
 * set, they clear it, finish, and schedule System.exit after 500 ms; otherwise they start
 * SplashActivity. onCreate also records the display size into MainApplication's static fields.
 */
package com.quamerex.backflow;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.androidquery.util.AQUtility;
import com.quamerex.backflow.view.splash.SplashActivity;

import unnamed.LogTags;

public class InitActivity extends Activity {
	private static final String logTag = LogTags.forClass(InitActivity.class);
	
	/**
	 * Static, so it carries the request from exitApplication to whichever instance receives the
	 * relaunch intent; it is set just before that launch and cleared when consumed.
	 */
	private static boolean isExit = false;
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(logTag, "=============InitActivity OnCreate isExit=" + isExit + "============== \n");
		// Routing the launching intent through onNewIntent makes a fresh launch and a recreated
		// instance follow the same exit-or-splash decision.
		onNewIntent(getIntent());
		
		final WindowManager wm = getWindowManager(); 
		// Pixel size of the default display, stored for other code to read; both fields stay 0
		// until this runs.
		MainApplication.screenWidth = wm.getDefaultDisplay().getWidth(); 
		MainApplication.screenHeight = wm.getDefaultDisplay().getHeight();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent tIntent) {
		if(! isExit){
			String scheme = tIntent.getScheme();
			Uri myURI = tIntent.getData();
			if(myURI != null){
				String url = myURI.getHost();
			}
		
			Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
		}else{
			// Cleared before finishing so the request is consumed once and a later intent goes to
			// the splash screen.
			isExit = false;
			finish();
			// Kill the process shortly after this activity has finished
			Runnable delayRunnable = new Runnable() {
				@Override
				public void run() {
					System.exit(0);
					
				}
			};
			int delay = 500;
			AQUtility.postDelayed(delayRunnable, delay);
		}
	}
	
	/**
	 * MainApplication.canExit returns true, so this always takes the exit branch.
	 */
	public static void exitApplication(Context context){
		if(MainApplication.canExit()){
			if(AQUtility.isDebug()){
				Log.i(logTag, "Exiting application.");
			}
			isExit = true;
			Intent intent = new Intent(context, InitActivity.class);
	        // CLEAR_TOP finishes activities above InitActivity in the task, so the flag is seen
	        // either in onNewIntent or in a recreated instance's onCreate.
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        context.startActivity(intent);
		}else{
			if(AQUtility.isDebug()){
				Log.i(logTag, "Hide application.");
			}
			Intent intent = new Intent(Intent.ACTION_MAIN);
			// NEW_TASK is needed because the passed context may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			context.startActivity(intent);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
}
