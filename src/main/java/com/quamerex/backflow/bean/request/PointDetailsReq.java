/*
 * Request for a page of point details, sending the given page string plus the login token as read
 * at construction.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * @ClassName: PointDetailsReq
 * @Description: 获取积分明细
 * 
 */
public class PointDetailsReq extends BaseReq {

	public PointDetailsReq(String startPage) {
		body.startPage = startPage;
		body.token = AppConfig.token;
		header.faceCode = "pointDetails";
	}

	public class Body {
		/** 起始页 */
		public String startPage;
		/** 用户登录token */
		public String token;

	}

	public Body body = new Body();
}
