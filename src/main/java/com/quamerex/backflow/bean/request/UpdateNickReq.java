/*
 * Nickname change request under the nickNameUpdate code, sending the new name and the login token
 * read at construction.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

public class UpdateNickReq extends BaseReq {

	public UpdateNickReq(String nickName) {
		body.nickName = nickName;
		body.token = AppConfig.token;
		header.faceCode = "nickNameUpdate";
	}

	public class Body {
		/** 用户登录token */
		public String token;

		/** 昵称 */
		public String nickName;
	}
	public Body body = new Body();
}
