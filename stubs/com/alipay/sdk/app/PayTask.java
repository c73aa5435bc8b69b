package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask: a billing service that can't be had here. pay() answers
 * "not paid" (resultStatus 4000); only a test's call to setPaid(true) makes it answer paid (9000).
 */
public class PayTask {

	private static boolean paid;

	/** For tests: whether payments are answered as paid. */
	public static void setPaid(boolean testPaid) {
		paid = testPaid;
	}

	public PayTask(Activity activity) {
	}

	/** Blocks like the real one, so it is called off the UI thread. */
	public String pay(String orderInfo, boolean showLoading) {
		// Alipay's result also has memo and result parts.
		return "resultStatus={" + (paid ? "9000" : "4000") + "}";
	}
}
