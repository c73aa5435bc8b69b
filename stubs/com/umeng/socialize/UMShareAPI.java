package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng social SDK's UMShareAPI (sign-in with WeChat or QQ). The sign-in service
 * can't be had here, so a sign-in answers at once with an error; only a test's call to
 * setProfile makes it answer with that profile.
 */
public class UMShareAPI {

	private static Map<String, String> profile;

	/** For tests: the profile that sign-ins answer with, or null for the error. */
	public static void setProfile(Map<String, String> testProfile) {
		profile = testProfile;
	}

	public static UMShareAPI get(Context context) {
		// New object per call; Umeng's get returns one shared instance.
		return new UMShareAPI();
	}

	/** Answers come at once here, so no activity result is awaited. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, listener);
	}

	private void answer(SHARE_MEDIA platform, UMAuthListener listener) {
		if (profile != null) {
			listener.onComplete(platform, 0, new HashMap<String, String>(profile));
		} else {
			listener.onError(platform, 0, new IllegalStateException("no sign-in service here"));
		}
	}
}
