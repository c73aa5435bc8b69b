/*
 * Request to start a game by id, sending the login token captured when the object is built.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

public class GameStartReq extends BaseReq {

	public GameStartReq(String gameId) {
		body.gameId = gameId;
		body.token = AppConfig.token;
		header.faceCode = "gameStart";
	}

	public class Body {

		/** 用户登录token */
		public String token;
		/** 游戏id */
		public String gameId;

	}

	public Body body = new Body();
}
