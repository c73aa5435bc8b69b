package com.quamerex.backflow.bean;

/**
 * 礼包详情
 * 
 * @ClassName: GiftDetail
 * @Description: 礼包详情
 * 
 */
public class GiftDetail extends GiftInfo {

	/** 礼品码 */
	public String giftCode;
	/** 礼包内容 */
	public String[] content;
	/**
	 * Rule text for the gift bag, kept as received.
	 */
	public String rule;

}
