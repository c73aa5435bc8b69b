package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.LoginInfo;
import com.quamerex.backflow.bean.response.BaseResp;
import com.quamerex.backflow.bean.response.LoginResp;
import com.quamerex.backflow.view.MainActivity;
import com.quamerex.backflow.view.WebViewActivity;

import java.util.Map;

/**
 * The login form of LoginActivity and LoginPopup (layout login_form): sends the SMS code and counts
 * down the wait before the next one, logs in with the code or through QQ / WeChat
 * (ThirdPartyLogin), keeps the token and hands the LoginInfo back.
 */
public class RegisterController {

	/** code 0: logged in, with the info; 1: the form was closed. */
	public interface LoginCallback {
		void onLogin(int code, LoginInfo info);
	}

	/** When the next code may be sent (elapsed realtime); the wait runs on across the screens that show the form. */
	private static long codeWaitEnd;

	private final Activity activity;
	private final AQuery finder;
	private final String presetPhone;
	private final LoginCallback callback;
	private final ThirdPartyLogin thirdPartyLogin;
	private String thirdPartyType;
	private WaitingDialog loadingDialog;

	private final Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			// Rounds up, so the button never reads 0 while time is left: 1001 ms left shows 2,
			// 1000 ms shows 1.
			long left = codeWaitEnd - SystemClock.elapsedRealtime();
			if (left > 0) {
				finder.id(R.id.login_get_code_btn).enabled(false)
						.text(activity.getString(R.string.resend_wait, (int) ((left + 999) / 1000)));
				// Ticks once a second until the wait ends; stopCountdown removes the pending tick.
				AQUtility.postDelayed(this, 1000);
			} else {
				finder.id(R.id.login_get_code_btn).enabled(true).text(R.string.get_verify_code);
			}
		}
	};

	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_get_code_btn:
				sendCode();
				break;
			case R.id.login_btn:
				login();
				break;
			case R.id.login_qq_btn:
				// The type is kept because one listener serves both buttons, and onSuccess uses it
				// to choose the QQ or WeChat request.
				thirdPartyType = ThirdPartyLogin.QQ_TYPE;
				thirdPartyLogin.login(thirdPartyType);
				break;
			case R.id.login_wx_btn:
				thirdPartyType = ThirdPartyLogin.WEIXIN_TYPE;
				thirdPartyLogin.login(thirdPartyType);
				break;
			case R.id.login_agreement_text:
				if (!TextUtils.isEmpty(AppConfig.userAgreementUrl)) {
					activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", AppConfig.userAgreementUrl));
				}
				break;
			}
		}
	};

	/**
	 * The constructor only prepares the third-party login; the form's buttons work only after
	 * bindListeners.
	 */
	public RegisterController(Activity activity, AQuery formFinder, String presetPhone, LoginCallback callback) {
		this.activity = activity;
		this.finder = formFinder;
		this.presetPhone = presetPhone;
		this.callback = callback;
		thirdPartyLogin = new ThirdPartyLogin(activity, new ThirdPartyLogin.LoginListener() {
			@Override
			public void onSuccess(Map<String, String> data) {
				// Any type other than QQ_TYPE is sent as a WeChat login.
				HttpRequest<LoginResp> request = ThirdPartyLogin.QQ_TYPE.equals(thirdPartyType)
						? QuamerexApi.qqLogin(data.get("openid"), data.get("screen_name"), data.get("gender"), data.get("profile_image_url"))
						: QuamerexApi.wechatLogin(data.get("openid"), data.get("nickname"), data.get("sex"), data.get("headimgurl"),
								data.get("city"), data.get("province"), data.get("country"), data.get("language"), data.get("unionid"));
				submit(request);
			}

			/** ThirdPartyLogin has told the user already. */
			@Override
			public void onFailure() {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	public void bindListeners() {
		// A null preset leaves whatever the phone field already holds.
		if (presetPhone != null) {
			finder.id(R.id.login_phone_edit).text(presetPhone);
		}
		int[] ids = { R.id.login_get_code_btn, R.id.login_btn, R.id.login_qq_btn, R.id.login_wx_btn, R.id.login_agreement_text };
		for (int id : ids) {
			finder.id(id).clicked(clickListener);
		}
	}

	/** Shows the code button as the wait left by the last code sent leaves it. */
	public void initCountdown() {
		// Removing a pending tick first keeps two countdown chains from running at once when this
		// is called again.
		AQUtility.removePost(countdownTask);
		countdownTask.run();
	}

	public void stopCountdown() {
		AQUtility.removePost(countdownTask);
	}

	/**
	 * The activity must forward its results here, or QQ and WeChat logins never report back.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		thirdPartyLogin.onActivityResult(requestCode, resultCode, data);
	}

	/** The phone number typed, or null (with a toast) when it can't be one. */
	private String phone() {
		String phone = finder.id(R.id.login_phone_edit).getText().toString().trim();
		// Only the length is checked: any text of 11 or more characters after trimming passes.
		if (phone.length() < 11) {
			CommonUtil.toast("请输入正确的手机号码");
			return null;
		}
		return phone;
	}

	private void sendCode() {
		String phone = phone();
		if (phone == null) {
			return;
		}
		QuamerexApi.sendVerifyCode(phone).setCallback(new ResponseCallback<BaseResp>() {
			@Override
			public void onResponse(String url, BaseResp resp, AjaxStatus status) {
				if (!MainActivity.hasResponseError(activity, resp)) {
					// The wait starts only once the server has accepted the send, so a failed send
					// leaves the button enabled.
					codeWaitEnd = SystemClock.elapsedRealtime() + AppConfig.smsWaitTime;
					initCountdown();
				}
			}
		}).execute(finder);
	}

	private void login() {
		String phone = phone();
		// The code is read before the phone check but tested after it, so a bad phone shows only
		// the phone toast.
		String code = finder.id(R.id.login_code_edit).getText().toString().trim();
		if (phone == null) {
			return;
		}
		if (code.length() == 0) {
			CommonUtil.toast("请输入验证码");
			return;
		}
		submit(QuamerexApi.login(phone, code));
	}

	/** Sends a login of any kind; a good reply keeps the token and the agreement url and is handed back. */
	private void submit(HttpRequest<LoginResp> request) {
		// The dialog can be closed with back; the request goes on, and its reply is still handled.
		loadingDialog = WaitingDialog.show(activity);
		request.setCallback(new ResponseCallback<LoginResp>() {
			@Override
			public void onResponse(String url, LoginResp resp, AjaxStatus status) {
				// Closed before the checks, so the dialog goes away on every reply, failed or not.
				loadingDialog.cancel();
				if (MainActivity.hasResponseError(activity, resp)) {
					return;
				}
				// An empty body toasts and never calls the callback.
				if (resp.body == null) {
					CommonUtil.toast("服务器返回数据为空！");
					return;
				}
				// Token and agreement url are stored before the callback, so the callback already
				// sees them.
				AppConfig.setToken(resp.body.token);
				AppConfig.setUserAgreementUrl(resp.body.userAgreement);
				callback.onLogin(0, resp.body);
			}
		}).execute(finder);
	}
}
