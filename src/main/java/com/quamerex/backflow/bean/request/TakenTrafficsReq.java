/*
 * Request under the takenTraffics code whose body carries only the login token copied from
 * AppConfig at construction.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * @ClassName: TakenTrafficsReq
 * @Description: 开通流量
 * 
 */
public class TakenTrafficsReq extends BaseReq {

	public TakenTrafficsReq() {
		body.token = AppConfig.token;
		header.faceCode = "takenTraffics";
	}

	public class Body {
		/** 用户登录token */
		public String token;
	}

	public Body body = new Body();
}
