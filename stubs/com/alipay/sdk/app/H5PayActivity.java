package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's web pay page; not rebuilt, it shows nothing.
 */
public class H5PayActivity extends Activity {

	/** The page's web view client. */
	public static class a {
		public H5PayActivity this$0;
	}
}
