/*
 * Login request pairing a phone number with a verification code under the user.login code. It
 * reads no token from AppConfig.
 */
package com.quamerex.backflow.bean.request;

/**
 * 登录请求
 * 
 * @ClassName: LoginReq
 * 
 */
public class LoginReq extends BaseReq {

	public LoginReq(String phoneStr, String inputCodeStr) {
		body.mobile = phoneStr;
		body.verifyCode = inputCodeStr;
		header.faceCode = "user.login";
	}
	

	public class Body {

		/** 手机号 */
		public String mobile;
		/** 手机验证码 */
		public String verifyCode;
	}

	public Body body = new Body();
}
