/*
 * Request to claim a gift bag by id, sending the login token that AppConfig holds when the object
 * is created.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

public class ReceiveGiftReq extends BaseReq {

	public ReceiveGiftReq(String giftBagId) {
		body.giftbagid = giftBagId;
		body.token = AppConfig.token;
		header.faceCode = "receiveGift";
	}

	public class Body {
		/** 礼包id */
		public String giftbagid;
		/** 用户登录token */
		public String token;
	}

	public Body body = new Body();
}
