/*
 * Request for one page of the user's traffic details. The page string is sent as given, together
 * with the login token read at construction.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * @ClassName: TrafficDetailsReq
 * @Description: 我的流量明细
 * 
 */
public class TrafficDetailsReq extends BaseReq {

	public TrafficDetailsReq(String startPage) {
		body.startPage = startPage;
		body.token = AppConfig.token;
		header.faceCode = "trafficDetails";
	}

	public class Body {
		/** 起始页 */
		public String startPage;
		/** 用户登录token */
		public String token;

	}

	public Body body = new Body();
}
