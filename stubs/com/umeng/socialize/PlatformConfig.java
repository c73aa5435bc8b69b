package com.umeng.socialize;

/**
 * Stand-in for the Umeng social SDK's PlatformConfig: the WeChat and QQ app keys matter only to
 * the real share and sign-in services, which are not here.
 */
public class PlatformConfig {

	/**
	 * Keys are dropped here; Umeng's PlatformConfig stores them.
	 */
	public static void setWeixin(String appId, String appSecret) {
	}

	public static void setQQZone(String appId, String appKey) {
	}
}
