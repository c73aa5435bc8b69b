package com.quamerex.backflow.bean;

import java.io.Serializable;

/**
 * 游戏信息实体
 * 
 * @ClassName: GameInfo
 * 
 */
public class GameInfo implements Serializable {

	/** 游戏ID */
	public String gameId;
	/** 游戏名称 */
	public String gameName;

	/** 游戏图标地址 */
	public String iconUrl;

	/** 游戏简介 */
	public String introduction;

	/** 游戏玩家数量 */
	public String playUserAmount;

	/** 是否有礼包 */
	public boolean haveGiftBag;

	/** 链接类型 */
	public String linkType;

	/** 游戏地址 */
	public String playUrl;
}
