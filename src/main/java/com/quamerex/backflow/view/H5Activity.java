/*
 * Hosts an H5 game or web page in a WebView and adds login, payment and share handling around it.
 * A launch either carries a "url" extra, which is loaded directly, or a "gameId" with an optional
 * name and background image. For a game, the token is checked, a login popup appears if the token
 * is empty, and reload fetches the game URL from gameStart. H5WebViewClient turns
 * "/payment/pay4Wap" links into parsePayUrl, startPay and pay. CustomViewChromeClient swaps the
 * WebView for a fullscreen landscape view, and a draggable floating button opens a share popup.
 */
package com.quamerex.backflow.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.quamerex.backflow.MainApplication;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.LoginInfo;
import com.quamerex.backflow.bean.PayInfo;
import com.quamerex.backflow.bean.request.PayReq;
import com.quamerex.backflow.bean.response.GameStartResp;
import com.quamerex.backflow.bean.response.PayResp;
import com.quamerex.backflow.widget.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import unnamed.AliPayHelper;
import unnamed.AppConfig;
import unnamed.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageUrlUtil;
import unnamed.JsBridge;
import unnamed.LogTags;
import unnamed.QuamerexApi;
import unnamed.LoginPopup;
import unnamed.PayResultListener;
import unnamed.RegisterController;
import unnamed.ResponseCallback;
import unnamed.ShareHelper;
import unnamed.WxPayHelper;

public class H5Activity extends Activity {
	static final String TAG = LogTags.forClass(H5Activity.class);
	private LoadingDialog loadingDialog;
	private AQuery viewHolder;
	/**
	 * contentLayout holds the WebView normally, and fullscreenLayout holds a page's custom view
	 * while one is shown.
	 */
	private ViewGroup fullscreenLayout, contentLayout = null;
	private String url, gameId, gameName, bgImg;
	private WebChromeClient chromeClient = null;
	/**
	 * This is non-null exactly while a custom view is shown, and onShowCustomView and
	 * onBackPressed both branch on it.
	 */
	private View customView = null;
	WebView webView = null;
	private WebChromeClient.CustomViewCallback customViewCallback = null;
	private LoginPopup loginPopup;
	private JsBridge jsBridge;

	public static void launch(Activity activity, String gameId) {
		launchWithBackground(activity, gameId, null, null);
	}

	public static void launchWithName(Activity activity, String gameId, String gameName) {
		launchWithBackground(activity, gameId, gameName, null);
	}

	/**
	 * gameName and bgImg are attached only when gameId is non-null, so a null id starts the screen
	 * with no extras at all.
	 */
	public static void launchWithBackground(Activity activity, String gameId, String gameName, String bgImg) {
		Intent intent = new Intent(activity, H5Activity.class);
		if (gameId != null) {
			intent.putExtra("gameId", gameId);
			if (gameName != null) {
				intent.putExtra("gameName", gameName);
			}
			if (bgImg != null) {
				intent.putExtra("bgImg", bgImg);
			}
		}
		activity.startActivity(intent);
	}

	/**
	 * A null or empty token means not logged in, so login comes first; otherwise the game URL is
	 * fetched at once.
	 */
	private void checkAndLoad() {
		if (TextUtils.isEmpty(AppConfig.token)) {
			initLogin();
		} else {
			reload();
		}
	}

	private void initLogin() {
		viewHolder.find(R.id.game_bg_img).visible();
		loginPopup = new LoginPopup(this);
		// rs 0 fetches the game and rs 1 closes the screen. Any other value takes no action here,
		// and the background image stays shown.
		loginPopup.show(new RegisterController.LoginCallback() {
			@Override
			public void onLogin(int rs, LoginInfo response) {
				if (rs == 0) {
					reload();
				} else if (rs == 1) {
					finish();
				}
			}
		});
	}

	final void reload() {
		// Stops at the first failed check: a response error, an empty body or a missing gameUrl.
		// The last two also show a toast. Only a complete answer hides the background image and
		// loads the game.
		QuamerexApi.gameStart(gameId).setCallback(new ResponseCallback<GameStartResp>() {
			@Override
			public void onResponse(final String finalUrl, final GameStartResp body, final AjaxStatus status) {
				if (MainActivity.hasResponseError(H5Activity.this, this.result)) {
					return;
				}
				//服务器返回数据为空
				if (this.result.body == null) {
					CommonUtil.toast("服务器返回数据为空！");
					return;
				}
				//服务器返回数据错误，要提示一下
				if (body.body == null || body.body.gameUrl == null) {
					CommonUtil.toast(Toast.LENGTH_SHORT, "服务器数据错误，稍后重试！");
					return;
				}
				viewHolder.find(R.id.game_bg_img).gone();
				webView.loadUrl(body.body.gameUrl);
			}
		}).execute(viewHolder);
	}

	public static void openUrl(Activity activity, String url) {
		openUrlNamed(activity, url, null);
	}

	public static void openUrlNamed(Activity activity, String url, String name) {
		if (url != null) {
			Intent intent = new Intent(activity, H5Activity.class);
			if (url != null) {
				try {
					// Only a non-null url starts the activity. If the charset conversion throws,
					// the intent still starts, but without a "url" extra, so onCreate takes the
					// game path with a null gameId.
					String chinese = new String(url.getBytes(), "UTF-8");
					intent.putExtra("url", chinese);
					if(name != null){
						intent.putExtra("gameName", name);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			activity.startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_layout);
		viewHolder = new AQuery(this);
		// An intent without extras, as launchWithBackground sends for a null id, leaves all four null.
		url = getIntent().getStringExtra("url");
		gameId = getIntent().getStringExtra("gameId");
		gameName = getIntent().getStringExtra("gameName");
		bgImg = getIntent().getStringExtra("bgImg");
		initViews();
		// With no URL, the background image is shown until the game url loads, and the login check
		// waits 200 ms on the main handler.
		if (url == null) {
			ImageLoader.getInstance().displayImage(ImageUrlUtil.toUrl(bgImg), viewHolder.find(R.id.game_bg_img).getImageView());
			AQUtility.postDelayed(new Runnable() {
				@Override
				public void run() {
					checkAndLoad();
				}
			}, 200);
		} else {
			prepare();
		}
	}

	@Override
	protected void onDestroy() {
		// The page's scripts and sound end with the screen.
		webView.destroy();
		super.onDestroy();
	}

	private void initViews() {
		loadingDialog = (LoadingDialog) viewHolder.find(R.id.loadingDialog).getView();
		// The loading overlay stays up until H5WebViewClient.onPageFinished hides it.
		loadingDialog.showLoading();
		fullscreenLayout = (ViewGroup) viewHolder.find(R.id.fullscreenlayout).getView();
		contentLayout = (ViewGroup) viewHolder.find(R.id.ad_content_layout).getView();
		webView = viewHolder.find(R.id.ad_webview).getWebView();
		configureWebView(webView);

		// Only URL launches load here. Game launches load later, from reload.
		AQUtility.post(new Runnable() {
			@Override
			public void run() {
				if (url != null) {
					Log.i(TAG, "loadUrl : " + url);
					webView.loadUrl(url);
				}
			}
		});

		viewHolder.find(R.id.ad_float_btn).getImageView().setOnTouchListener(new View.OnTouchListener() {
			// State kept across one gesture: downX and downY follow the latest event, pressX and
			// pressY keep where the press began, and downTime keeps when it began.
			long downTime = 0;
			int downX, downY, pressX, pressY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				Log.i("TAG", "Touch:" + action);
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					downX = (int)event.getRawX();
					downY = (int)event.getRawY();
					pressX = downX;
					pressY = downY;
					downTime = System.currentTimeMillis();

					break;
				case MotionEvent.ACTION_MOVE:
					int dx = (int)event.getRawX() - downX;
					int dy = (int)event.getRawY() - downY;
					// The view moves by the raw finger delta and is clamped to MainApplication's
					// screen size. Example: left 10, width 50 and dx -30 give l -20, which is
					// clamped to l 0 and r 50.
					int l = v.getLeft() + dx;
					int b = v.getBottom() + dy;
					int r = v.getRight() + dx;
					int t = v.getTop() + dy;
					// 下面判断移动是否超出屏幕
					if (l < 0) {
						l = 0;
						r = l + v.getWidth();
					}
					if (t < 0) {
						t = 0;
						b = t + v.getHeight();
					}
					if (r > MainApplication.screenWidth) {
						r = MainApplication.screenWidth;
						l = r - v.getWidth();
					}
					if (b > MainApplication.screenHeight) {
						b = MainApplication.screenHeight;
						t = b - v.getHeight();
					}
					v.layout(l, t, r, b);
					// Resetting the reference point makes each move apply only the delta since the
					// previous event.
					downX = (int)event.getRawX();
					downY = (int)event.getRawY();
					v.postInvalidate();

					break;
				case MotionEvent.ACTION_UP:
					long currentTime = System.currentTimeMillis();
					long d = currentTime - downTime;
					// 不在屏幕移动时，点击事件
					boolean isClick = d <= 1500;
					int disX = Math.abs(downX - pressX);
					int disY = Math.abs(downY - pressY);
					if (isClick && disX <= 20 && disY <= 20) {
						break;
					}
					return true;
				}
				return false;
			}
		});
		viewHolder.find(R.id.ad_float_btn).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareHelper share = new ShareHelper(H5Activity.this, "云朵游戏", "http://wap.cloudplay.example", (gameName != null ? gameName : "") + "#云朵游戏#");
				share.setImageResource(R.drawable.ic_launcher);
				share.showPopup();
				// The button hides while the popup is open. onDismiss shows it again, onFlush
				// refetches the game through reload, and onExit blanks the page before finishing.
				share.setListener(new ShareHelper.ShareCallback() {
					@Override
					public void onFlush() {
						Log.i(TAG, "flush loadUrl : " + url);
						reload();
					}

					@Override
					public void onDismiss() {
						viewHolder.find(R.id.ad_float_btn).visible();
					}

					@Override
					public void onExit() {
						clearWebView();
						finish();
					}
				});
				viewHolder.find(R.id.ad_float_btn).gone();
			}
		});
	}

	public void configureWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// 支持javascript的使用
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.3; zh-cn; Google Galaxy Nexus - 4.3 - API 18 - 720x1280 Build/JLS36G) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
		// The view client catches payment links and hides the loading overlay, and the chrome
		// client handles fullscreen custom views; both are installed before any load.
		H5WebViewClient viewClient = new H5WebViewClient();
		webView.setWebViewClient(viewClient);
		chromeClient = new CustomViewChromeClient();
		webView.setWebChromeClient(chromeClient);
		settings.setPluginState(WebSettings.PluginState.ON);
	}

	private void clearWebView() {
		if (webView != null) {
			// Loading a blank page replaces whatever page was running before the screen finishes.
			webView.loadUrl("about:blank");
		}
	}

	private void prepare() {
	}

	private void parsePayUrl(String url) {
		// URI.create throws on a malformed URL. Only the "id" and "payChannel" parameters matter.
		// ALI_PAY is PAY_CH_ALI, VBAO_PAY is PAY_CH_WX, and any other value leaves PAY_CH_NONE,
		// which skips payment.
		List<NameValuePair> nvps = URLEncodedUtils.parse(URI.create(url), "UTF-8");
		String id = null;
		int channel = PayReq.PAY_CH_NONE;
		if (nvps != null) {
			for (NameValuePair nameValuePair : nvps) {
				if (nameValuePair.getName().equals("id")) {
					id = nameValuePair.getValue();
				} else if (nameValuePair.getName().equals("payChannel")) {
					if (nameValuePair.getValue().equals("ALI_PAY")) {
						channel = PayReq.PAY_CH_ALI;
					} else if (nameValuePair.getValue().equals("VBAO_PAY")) {
						channel = PayReq.PAY_CH_WX;
					}
				}
			}
		}
		// Both a non-empty id and a known channel are needed. Otherwise nothing starts, yet the
		// link is still not loaded, because shouldOverrideUrlLoading returns true for it.
		if (!TextUtils.isEmpty(id) && channel != PayReq.PAY_CH_NONE) {
			startPay(id, channel);
		}
	}

	/**
	 * This turns a pay response into a payment through the chosen channel (PAY_CH_ALI or
	 * PAY_CH_WX). It stops on any header error or missing body.
	 */
	private void startPay(String paymentId, final int channel) {
		QuamerexApi.pay(paymentId, channel).setCallback(new ResponseCallback<PayResp>() {
			@Override
			public void onResponse(final String finalUrl, final PayResp resp, final AjaxStatus status) {
				if (MainActivity.hasResponseError(H5Activity.this, resp)) {
					return;
				}
				if (resp.body == null) {
					CommonUtil.toast("\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a\uff01");
				}
				else {
					pay(resp.body, channel);
				}
			}
		}).execute(viewHolder);
	}

	private void pay(PayInfo info, int channel) {
		// Only result 0 is acted on, with a toast and onPaySuccess; any other result shows nothing
		// here.
		PayResultListener callback = new PayResultListener() {
			@Override
			public void onPayResult(int payResult) {
				if (payResult == 0) {// 成功
					CommonUtil.toast("支付成功！");
					onPaySuccess(info.gameId);
				}
			}
		};
		// PAY_CH_ALI passes alipayInfo as it is, and PAY_CH_WX needs weChatInfo and shows a toast
		// when it is null. Any other channel does nothing, though parsePayUrl passes only these
		// two.
		switch (channel) {
		case PayReq.PAY_CH_ALI:
			AliPayHelper aliPay = AliPayHelper.getInstance(this, callback);
			aliPay.pay(info.alipayInfo);
			break;
		case PayReq.PAY_CH_WX:
			WxPayHelper wxPay = WxPayHelper.getInstance(this, callback);
			PayInfo.WxPayInfo wxInfo = info.weChatInfo;
			if (wxInfo != null) {
				wxPay.pay(wxInfo.appId, wxInfo.partnerId, wxInfo.exPackage, wxInfo.prepayId, wxInfo.nonceStr, wxInfo.timestamp, wxInfo.sign);
			} else {
				CommonUtil.toast("支付失败！weChatInfo=null");
			}
			break;
		default:
			break;
		}
	}

	private void onPaySuccess(String gameId) {
	}

	public class CustomViewChromeClient extends WebChromeClient {
		View progressView;

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			Log.d(TAG, consoleMessage.message() + " at " + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
			return super.onConsoleMessage(consoleMessage);
		}

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
			Log.i(TAG, "onCloseWindow");
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			Log.i(TAG, "onJsAlert " + url + " message=" + message);
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// A second custom view is refused while one is already shown, by telling its callback
			// at once that it is hidden.
			if (customView != null) {
				callback.onCustomViewHidden();
				return;
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			// The WebView is detached from contentLayout rather than hidden, and onHideCustomView
			// adds it back, so these two steps must stay paired.
			contentLayout.removeView(webView);
			fullscreenLayout.setVisibility(View.VISIBLE);
			fullscreenLayout.addView(view);
			customView = view;
			customViewCallback = callback;
		}

		@Override
		public void onHideCustomView() {
			if (customView != null) {
				// Orientation is forced back to portrait, not to whatever it was before the view
				// was shown.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				fullscreenLayout.removeView(customView);
				fullscreenLayout.setVisibility(View.GONE);
				customView = null;
				contentLayout.addView(webView);
				// The callback is told last, after the WebView is back in contentLayout.
				customViewCallback.onCustomViewHidden();
			}
		}

		@Override
		public View getVideoLoadingProgressView() {
			// One ProgressBar is created lazily and reused for every video load.
			if (progressView == null) {
				progressView = new ProgressBar(H5Activity.this);
			}
			return progressView;
		}
	}

	class H5WebViewClient extends WebViewClient {
		private H5WebViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i(TAG, "shouldOverrideUrlLoading : " + url);
			boolean handled = false;
			// Any URL containing "/payment/pay4Wap" is kept from loading and parsed for payment;
			// other URLs return false and load normally.
			if (url.contains("/payment/pay4Wap")) {
				parsePayUrl(url);
				handled = true;
			}
			return handled;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i(TAG, "onPageStarted : " + url);

		}

		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			Log.i(TAG, "onFormResubmission dontResend:" + dontResend + " resend:" + resend);
			super.onFormResubmission(view, dontResend, resend);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			Log.i(TAG, "shouldInterceptRequest url:" + url);
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.i(TAG, "onPageFinished : " + url);
			super.onPageFinished(view, url);
			// The overlay shown in initViews is hidden by the first page that finishes, whether it
			// came from the url extra or from reload.
			loadingDialog.hideLoading();
		}

		// 证书错误时中止加载
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			Log.i(TAG, "onReceivedSslError ");
			handler.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// While a custom view is shown, back first steps back in the WebView's history. With no
		// history left, it blanks the page and leaves. In both cases the custom view is then
		// closed; with no custom view, back leaves directly.
		if (customView != null) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				clearWebView();
				super.onBackPressed();
			}
			chromeClient.onHideCustomView();
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are forwarded only once the login popup exists, that is, after
		// initLogin has run.
		if (loginPopup != null) {
			loginPopup.onActivityResult(requestCode, resultCode, data);
		}
	}

}
