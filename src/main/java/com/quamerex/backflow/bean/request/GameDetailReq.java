/*
 * Request for a game's details by id. It carries no login token.
 */
package com.quamerex.backflow.bean.request;

public class GameDetailReq extends BaseReq {

	public GameDetailReq(String gameId) {
		body.gameId = gameId;
		header.faceCode = "gameDetail";
	}

	public class Body {

		/** 游戏id */
		public String gameId;

	}

	public Body body = new Body();

}
