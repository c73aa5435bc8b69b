package com.alipay.sdk.auth;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Stand-in for the Alipay SDK's sign-in page. It is not rebuilt: it holds a web view and the
 * redirect uri of its start intent, and loads nothing.
 */
public class AuthActivity extends Activity {

	/** The page's web view client, as the SSL-error prompt refers to it. */
	public static class b {
		public AuthActivity this$0;
	}

	private WebView webView;

	/** Dismisses the loading tip; the stand-in shows none. */
	public static void g(AuthActivity activity) {
	}

	/** Sends a bridge callback into the page; the stand-in's page has no bridge. */
	public static void a(AuthActivity activity, com.alipay.sdk.authjs.a callback) {
	}

	/** Whether the page may go on past an SSL error; the stand-in loads no page. */
	public static void a(AuthActivity activity, boolean proceed) {
	}

	/** The redirect uri the page was started with. */
	public static String c(AuthActivity activity) {
		return activity.getIntent().getStringExtra("redirectUri");
	}

	public static WebView h(AuthActivity activity) {
		if (activity.webView == null) {
			activity.webView = new WebView(activity);
		}
		return activity.webView;
	}
}
