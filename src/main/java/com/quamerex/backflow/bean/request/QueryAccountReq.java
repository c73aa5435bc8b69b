/*
 * Withdrawal-account query whose body holds only the login token current when the object is built.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * @ClassName: QueryAccountReq
 * @Description: 提现信息
 * 
 */
public class QueryAccountReq extends BaseReq {

	public QueryAccountReq() {
		body.token = AppConfig.token;
		header.faceCode = "queryAccount";
	}

	public class Body {
		/** 用户登录token */
		public String token;

	}

	public Body body = new Body();
}
