/*
 * Request under the join5G code that carries only the login token read at construction.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

public class Join5GReq extends BaseReq {

	public Join5GReq() {
		body.token = AppConfig.token;
		header.faceCode = "join5G";
	}

	public class Body {
		/** 用户登录token */
		public String token;

	}

	public Body body = new Body();
}
