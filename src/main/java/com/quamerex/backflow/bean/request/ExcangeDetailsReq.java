/*
 * Request for one page of exchange details. The page is passed through as a string, and the
 * current login token is copied in at construction.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * @ClassName: ExcangeDetailsReq
 * @Description: 获取兑换明细
 * 
 */
public class ExcangeDetailsReq extends BaseReq {

	public ExcangeDetailsReq(String startPage) {
		body.startPage = startPage;
		body.token = AppConfig.token;
		header.faceCode = "excangeDetails";
	}

	public class Body {
		/** 起始页 */
		public String startPage;
		/** 用户登录token */
		public String token;

	}

	public Body body = new Body();
}
