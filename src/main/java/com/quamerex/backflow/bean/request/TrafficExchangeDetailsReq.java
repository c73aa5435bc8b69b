/*
 * Request for one page of traffic-exchange details, sending the page string unchanged plus the
 * login token taken from AppConfig in the constructor.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * @ClassName: TrafficExchangeDetailsReq
 * @Description: 我的流量兑换明细
 * 
 */
public class TrafficExchangeDetailsReq extends BaseReq {

	public TrafficExchangeDetailsReq(String startPage) {
		body.startPage = startPage;
		body.token = AppConfig.token;
		header.faceCode = "trafficExchangeDetails";
	}

	public class Body {
		/** 起始页 */
		public String startPage;
		/** 用户登录token */
		public String token;

	}

	public Body body = new Body();
}
