/*
 * Upgrade check request with an empty body and only the header code set.
 */
package com.quamerex.backflow.bean.request;

public class UpgradeReq extends BaseReq {

	public UpgradeReq() {
		header.faceCode = "upgrade";
	}

	public class Body {

	}
	public Body body = new Body();
}
