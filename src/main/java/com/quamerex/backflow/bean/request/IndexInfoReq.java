/*
 * Request under the indexInfo code. Its constructor sets only the header.
 */
package com.quamerex.backflow.bean.request;

public class IndexInfoReq extends BaseReq {

	public IndexInfoReq() {
		header.faceCode = "indexInfo";
	}

	public class Body {
		/** 用户登录token */
		public String token;

	}

	public Body body = new Body();
}
