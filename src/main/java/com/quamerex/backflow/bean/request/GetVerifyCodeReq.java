/*
 * Request under the sendSMS code that carries only a phone number and no token.
 */
package com.quamerex.backflow.bean.request;

public class GetVerifyCodeReq extends BaseReq {

	public GetVerifyCodeReq(String _mobile) {
		body.mobile = _mobile;
		header.faceCode = "sendSMS";
	}

	public class Body {
		/** 手机号 */
		public String mobile;

	}

	public Body body = new Body();
}
