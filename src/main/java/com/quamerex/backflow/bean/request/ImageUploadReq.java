/*
 * Image upload request under the imageUpload code whose body carries only the login token.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

public class ImageUploadReq extends BaseReq {

	public ImageUploadReq(String file) {
		body.token = AppConfig.token;
		header.faceCode = "imageUpload";
	}

	public class Body {
		/** 用户登录token */
		public String token;
	}

	public Body body = new Body();
}
