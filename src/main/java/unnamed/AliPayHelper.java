package unnamed;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.androidquery.util.AQUtility;

/**
 * Pays an order with Alipay: runs the SDK's PayTask off the UI thread and reports on the UI thread
 * 0 (paid, Alipay's resultStatus 9000) or 1 (not paid).
 */
public class AliPayHelper {

	private final Activity activity;
	private final PayResultListener listener;

	private AliPayHelper(Activity activity, PayResultListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public static AliPayHelper getInstance(Activity activity, PayResultListener listener) {
		return new AliPayHelper(activity, listener);
	}

	public void pay(final String orderInfo) {
		new Thread() {
			@Override
			public void run() {
				// PayTask.pay blocks until the payment ends, so it runs on this worker thread.
				String result = new PayTask(activity).pay(orderInfo, true);
				// A null result or any status other than 9000 counts as not paid (1).
				final int code = result != null && result.contains("resultStatus={9000}") ? 0 : 1;
				// Posted so the listener always runs on the UI thread.
				AQUtility.post(new Runnable() {
					@Override
					public void run() {
						listener.onPayResult(code);
					}
				});
			}
		}.start();
	}
}
