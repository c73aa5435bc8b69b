/*
 * Personal-center request carrying only the login token, which is copied from AppConfig when the
 * object is constructed.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * @ClassName: MyCenterReq
 * @Description: 个人中心请求
 * 
 */
public class MyCenterReq extends BaseReq {

	public MyCenterReq() {
		body.token = AppConfig.token;
		header.faceCode = "myCenter";
	}

	public class Body {
		/** 用户登录token */
		public String token;

	}

	public Body body = new Body();
}
