/*
 * Point-exchange request under the pointExchange code. It carries no amount, only the login token
 * read from AppConfig.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * @ClassName: PointExchangeReq
 * @Description: 积分兑换
 * 
 */
public class PointExchangeReq extends BaseReq {

	public PointExchangeReq() {
		body.token = AppConfig.token;
		header.faceCode = "pointExchange";
	}

	public class Body {

		/** 用户登录token */
		public String token;
	}

	public Body body = new Body();
}
