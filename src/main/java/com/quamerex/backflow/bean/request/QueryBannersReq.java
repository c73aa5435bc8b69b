/*
 * Banner query with an empty body and only the header code set.
 */
package com.quamerex.backflow.bean.request;

public class QueryBannersReq extends BaseReq {

	public QueryBannersReq() {
		header.faceCode = "queryBanners";
	}

	public class Body {

	}
	public Body body = new Body();
}
