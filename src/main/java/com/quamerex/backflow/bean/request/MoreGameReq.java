/*
 * Request for one page of the game list, sending no token.
 */
package com.quamerex.backflow.bean.request;

public class MoreGameReq extends BaseReq {

	public MoreGameReq(int startPage) {
		// Turns the int into text, e.g. 2 becomes "2".
		body.startPage = startPage + "";
		header.faceCode = "moreGames";
	}

	public class Body {

		/** 起始页 */
		public String startPage;
	}

	public Body body = new Body();
}
