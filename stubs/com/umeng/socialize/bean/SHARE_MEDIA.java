package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's platforms.
 */
public enum SHARE_MEDIA {
	/**
	 * Umeng's enum has many more platforms, such as SINA.
	 */
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
