/*
 * Password-recovery SMS request sending both the phone number and whatever login token AppConfig
 * holds when the object is built.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * @ClassName: SendFindPassSMSReq
 * @Description: 短信找回
 *
 */
public class SendFindPassSMSReq extends BaseReq{

	public SendFindPassSMSReq(String _mobile) {
		body.token = AppConfig.token;
		body.mobile = _mobile;
		header.faceCode = "sendFindPassSMS";
	}

	public class Body {
		
		/** 用户登录token */
		public String token;
		/** 手机号 */
		public String mobile;
		
	}

	public Body body = new Body();
}
