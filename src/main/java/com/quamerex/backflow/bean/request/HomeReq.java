/*
 * Home-page request whose body holds only the login token as it was at construction.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * @ClassName: HomeReq
 * @Description: 主页请求
 * 
 */
public class HomeReq extends BaseReq {

	public HomeReq() {
		body.token = AppConfig.token;
		header.faceCode = "homeInfo";
	}

	public class Body {
		/** 用户登录token */
		public String token;

	}

	public Body body = new Body();
}
