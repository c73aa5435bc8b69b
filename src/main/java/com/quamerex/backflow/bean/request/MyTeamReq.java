/*
 * Request for one page of the user's team list, sending the page string with the login token
 * captured at construction.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

public class MyTeamReq extends BaseReq {

	public MyTeamReq(String startPage) {
		body.startPage = startPage;
		body.token = AppConfig.token;
		header.faceCode = "myTeam";
	}

	public class Body {
		/** 起始页 */
		public String startPage;
		/** 用户登录token */
		public String token;

	}

	public Body body = new Body();
}
