/*
 * Request for the exchange standard under the queryExchangeStandard code, carrying only the login
 * token read at construction.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * @ClassName: QueryExchangeStandardReq
 * @Description: 兑换流量标准
 * 
 */
public class QueryExchangeStandardReq extends BaseReq {

	public QueryExchangeStandardReq() {
		body.token = AppConfig.token;
		header.faceCode = "queryExchangeStandard";
	}

	public class Body {
		/** 用户登录token */
		public String token;

	}

	public Body body = new Body();
}
