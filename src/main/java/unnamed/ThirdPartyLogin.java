/*
 * Runs a two-step social login. login() starts OAuth for WeChat or QQ; on success
 * authorizeListener asks the SDK for the user's platform info, and infoListener hands that map to
 * LoginListener.onSuccess(). An error, or an errcode in the authorisation data, ends in
 * onFailure(), and cancelling at either step ends in onCancel(). The host activity must forward
 * onActivityResult so the SDK can complete these callbacks.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 第三方登录
 * 
 */
public class ThirdPartyLogin {

	public static final String WEIXIN_TYPE = "wx";
	public static final String QQ_TYPE = "qq";

	private static final String TAG = ThirdPartyLogin.class.getSimpleName();

	private Activity activity;
	/**
	 * May be null, and every listener method checks it before calling.
	 */
	private LoginListener callback;
	private UMShareAPI shareApi;

	public ThirdPartyLogin(Activity activity, LoginListener callback) {
		this.activity = activity;
		this.callback = callback;
		shareApi = UMShareAPI.get(activity);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		shareApi.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only "wx" and "qq" map to a platform, and any other string leaves platform null. A null type
	 * throws NullPointerException at equals.
	 */
	public void login(String type) {
		SHARE_MEDIA platform = null;
		if (type.equals(WEIXIN_TYPE)) {
			platform = SHARE_MEDIA.WEIXIN;
		} else if (type.equals(QQ_TYPE)) {
			platform = SHARE_MEDIA.QQ;
		}
		shareApi.doOauthVerify(activity, platform, authorizeListener);
	}

	private UMAuthListener authorizeListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			// Step two runs only when data is present and has no errcode key. Otherwise the caller
			// is told of failure.
			if (data != null && data.get("errcode") == null) {
				shareApi.getPlatformInfo(activity, platform, infoListener);
			} else if (callback != null) {
				callback.onFailure();
			}
			// Logging comes after the branch, so it records the map size and keys in both
			// outcomes.
			if (data != null) {
				Log.i("UmengLogin", "doOauthVerify onComplete " + data.size());
				Log.i("UmengLogin", "doOauthVerify onComplete " + data.keySet());
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			// Both login steps handle errors the same way: a toast, then onFailure(). Cancelling
			// maps to onCancel().
			Toast.makeText(activity, "Authorize fail", Toast.LENGTH_SHORT)
					.show();
			if (callback != null) {
				callback.onFailure();
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			if (callback != null) {
				callback.onCancel();
			}
		}
	};

	private UMAuthListener infoListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			Log.i("UmengLogin", "getPlatformInfo onComplete " + data.size());
			Log.i("UmengLogin", "getPlatformInfo onComplete " + data.keySet());
			if (callback != null) {
				// The caller receives the map from getPlatformInfo, not the OAuth data from step
				// one.
				callback.onSuccess(data);
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(activity, "Authorize fail", Toast.LENGTH_SHORT)
					.show();
			if (callback != null) {
				callback.onFailure();
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			if (callback != null) {
				callback.onCancel();
			}
		}
	};

	public interface LoginListener {
		void onSuccess(Map<String, String> data);

		void onFailure();

		void onCancel();
	}
}
