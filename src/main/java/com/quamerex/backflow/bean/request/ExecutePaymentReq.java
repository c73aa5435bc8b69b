/*
 * Request to run a payment by id over a named channel, with the login token.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

public class ExecutePaymentReq extends BaseReq {

	public ExecutePaymentReq(String paymentId, String payChannel) {
		body.paymentId = paymentId;
		body.payChannel = payChannel;
		body.token = AppConfig.token;
		header.faceCode = "executePayment";
	}

	public class Body {
		/** 用户登录token */
		public String token;
		/** 支付id */
		public String paymentId;
		/** 支付渠道 */
		public String payChannel;
	}
	/**
	 * Created by a field initializer before the constructor body runs, so body is never null
	 * there.
	 */
	public Body body = new Body();
}
