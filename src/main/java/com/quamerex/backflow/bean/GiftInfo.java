/*
 * Serializable gift-bag summary whose public fields can be filled directly or through the
 * convenience constructor.
 */
package com.quamerex.backflow.bean;

import java.io.Serializable;

/**
 * 礼包信息
 * 
 * @ClassName: GiftInfo
 * @Description: 礼包信息
 * 
 */
public class GiftInfo implements Serializable {

	/** 礼包名称 */
	public String giftBagName;
	/** 礼包id */
	public String giftBagId;
	/** 礼包剩余百分比 */
	public String restPercent;
	/** 游戏图标 */
	public String gameIconUrl;

	public GiftInfo() {
		
	}
	
	/**
	 * Formats the remaining share as text, e.g. percent 35 becomes "35%". gameIconUrl stays null.
	 */
	public GiftInfo(String _giftBagId, String _name, int percent) {
		restPercent=percent+"%";
		giftBagId=_giftBagId;
		giftBagName=_name;
	}
}
