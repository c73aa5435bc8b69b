/*
 * Request for a gift bag's detail by game id and bag id. The login token is copied from AppConfig
 * in the constructor, so a later login does not update it.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * 礼包详情(激活码)
 * @ClassName: GiftDetailReq 
 * @Description: 礼包详情 
 * 
 */
public class GiftDetailReq extends BaseReq {

	public GiftDetailReq(String gameid, String giftbagId) {
		body.gameId = gameid;
		body.giftbagid = giftbagId;
		body.token = AppConfig.token;
		header.faceCode = "giftDetail";
	}

	public class Body {
		
		/** 用户登录token */
		public String token;
		/** 游戏id */
		public String gameId;
		/** 礼包id */
		public String giftbagid;

	}

	public Body body = new Body();
}
