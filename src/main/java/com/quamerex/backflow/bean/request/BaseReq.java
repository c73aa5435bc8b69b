/*
 * Shared header for the request classes: platform, app version read from AppConfig at
 * construction, and the interface code set by each subclass.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

public class BaseReq {
	public class Header {
		/** 平台 */
		public String terminal = "Android";

		/** 版本信息 */
		public String version = AppConfig.versionName;
		/** 接口 */
		public String faceCode;

	}

	public Header header = new Header();
}
