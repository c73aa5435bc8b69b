/*
 * Payment request under the payment code, keyed by payment id and a channel string, that sends no
 * token. AliPayReq fixes the channel.
 */
package com.quamerex.backflow.bean.request;

public class PayReq extends BaseReq {

	public final static int PAY_CH_ALI = 1;
	public final static int PAY_CH_WX = 2;
	public final static int PAY_CH_NONE = 0;

	public PayReq(String paymentId, String payChannel) {
		body.paymentId = paymentId;
		body.payChannel = payChannel;
		header.faceCode = "payment";
	}

	public class Body {

		/** 支付id */
		public String paymentId;
		/** 支付渠道 */
		public String payChannel;
	}
	public Body body = new Body();
}
