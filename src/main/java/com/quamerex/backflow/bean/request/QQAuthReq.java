/*
 * QQ sign-in request that forwards the open id, nickname, sex and avatar URL exactly as given. No
 * login token is read.
 */
package com.quamerex.backflow.bean.request;

/** QQ授权登录 */
public class QQAuthReq extends BaseReq {

	public QQAuthReq(String openId, String nickName, String sex,
			String headerImgUrl) {
		body.openId = openId;
		body.nickName = nickName;
		body.sex = sex;
		body.headerImgUrl = headerImgUrl;
		header.faceCode = "qqauth";
	}

	public class Body {
		public String openId;
		public String nickName;
		public String sex;
		public String headerImgUrl;

	}

	public Body body = new Body();
}
