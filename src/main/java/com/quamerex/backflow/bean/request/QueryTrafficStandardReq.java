/*
 * Tariff lookup request under the queryTrafficStandard code, keyed only by a phone number and sent
 * without a login token.
 */
package com.quamerex.backflow.bean.request;

/**
 * @ClassName: QueryTrafficStandardReq
 * @Description: 查询流量出货标准
 * 
 */
public class QueryTrafficStandardReq extends BaseReq {

	public QueryTrafficStandardReq(String phoneStr) {
		body.mobile = phoneStr;
		header.faceCode = "queryTrafficStandard";
	}

	public class Body {

		/** 手机号 */
		public String mobile;
	}

	public Body body = new Body();
}
