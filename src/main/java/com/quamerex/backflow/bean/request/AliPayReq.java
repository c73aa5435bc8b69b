/*
 * Payment request fixed to the "ALI_PAY" channel string and keyed by payment id.
 */
package com.quamerex.backflow.bean.request;

public class AliPayReq extends PayReq {

	public AliPayReq(String paymentId) {
		super(paymentId, "ALI_PAY");
	}

}
