package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * 退出登录请求
 * 
 * @ClassName: LogoutReq
 * 
 */
public class LogoutReq extends BaseReq {

	/**
	 * Sends the current token so the server can end that session.
	 */
	public LogoutReq() {
		body.token = AppConfig.token;
		header.faceCode = "logout";
	}

	public class Body {

		/** 用户登录token */
		public String token;
	}

	public Body body = new Body();

}
