/*
 * Request for one page of top-up records. The page travels as a string, and the login token is
 * copied from AppConfig during construction.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * @ClassName: PaymentRecordReq
 * @Description: 充值记录
 * 
 */
public class PaymentRecordReq extends BaseReq {

	public PaymentRecordReq(String startPage) {
		body.startPage = startPage;
		body.token = AppConfig.token;
		header.faceCode = "paymentRecord";
	}

	public class Body {
		/** 起始页 */
		public String startPage;
		/** 用户登录token */
		public String token;

	}

	public Body body = new Body();
}
