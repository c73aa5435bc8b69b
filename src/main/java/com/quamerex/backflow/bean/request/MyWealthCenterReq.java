/*
 * Wealth-center request under the myWealthCenter code. The body carries just the login token taken
 * from AppConfig when the object is built.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * @ClassName: MyWealthCenterReq
 * @Description: 我的财富中心
 * 
 */
public class MyWealthCenterReq extends BaseReq {

	public MyWealthCenterReq() {
		body.token = AppConfig.token;
		header.faceCode = "myWealthCenter";
	}

	public class Body {
		/** 用户登录token */
		public String token;

	}

	public Body body = new Body();
}
