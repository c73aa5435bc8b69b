/*
 * Request for a page of the user's points data. The page is given as a string, and the token is
 * taken from AppConfig at construction.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * @ClassName: MyPointReq
 * @Description: 我的贡献积分等信息
 * 
 */
public class MyPointReq extends BaseReq {

	public MyPointReq(String startPage) {
		body.startPage = startPage;
		body.token = AppConfig.token;
		header.faceCode = "myPoint";
	}

	public class Body {
		/** 起始页 */
		public String startPage;
		/** 用户登录token */
		public String token;

	}

	public Body body = new Body();
}
