/*
 * Request for the user's traffic info, carrying only the login token read from AppConfig in the
 * constructor.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * @ClassName: MyTrafficReq
 * @Description: 我的流量信息
 * 
 */
public class MyTrafficReq extends BaseReq {

	public MyTrafficReq() {
		body.token = AppConfig.token;
		header.faceCode = "myTraffic";
	}

	public class Body {
		/** 用户登录token */
		public String token;

	}

	public Body body = new Body();
}
