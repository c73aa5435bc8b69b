/*
 * QR-code info request whose body holds only the login token read during construction.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * @ClassName: MyQRReq
 * @Description: 获取二维码信息
 * 
 */
public class MyQRReq extends BaseReq {

	public MyQRReq() {
		body.token = AppConfig.token;
		header.faceCode = "myQR";
	}

	public class Body {
		/** 用户登录token */
		public String token;
	}

	public Body body = new Body();

}
