/*
 * Payment data for a game, with WeChat Pay parameters in a nested object and Alipay data as a
 * single string.
 */
package com.quamerex.backflow.bean;

public class PayInfo {
	/** 游戏id */
	public String gameId;

	/** 微信支付信息 */
	public WxPayInfo weChatInfo;
	/** 支付宝信息 */
	public String alipayInfo;

	public class WxPayInfo {
		public String appId;
		public String exPackage;
		public String nonceStr;
		public String partnerId;
		public String prepayId;
		public String sign;
		public String timestamp;
	}
}
