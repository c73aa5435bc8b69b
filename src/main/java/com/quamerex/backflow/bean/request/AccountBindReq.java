package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * @ClassName: AccountBindReq
 * @Description: 绑定提现账号
 * 
 */
public class AccountBindReq extends BaseReq {

	/**
	 * Reads AppConfig.token at construction, so the user must already be logged in.
	 */
	public AccountBindReq(String _account,String _name) {
		body.withdrawAccount = _account;
		body.name = _name;
		body.token = AppConfig.token;
		header.faceCode = "accountBind";
	}

	/**
	 * Inner class; instances belong to their enclosing request.
	 */
	public class Body {
		/** 提现账号 */
		public String withdrawAccount;
		/** 提现账号真实名字 */
		public String name;
		/** 用户登录token */
		public String token;
	}

	public Body body = new Body();
}
