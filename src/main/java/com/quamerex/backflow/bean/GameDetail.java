package com.quamerex.backflow.bean;

/**
 * 游戏详情
 * 
 * @ClassName: GameDetail
 * @Description: 游戏详情
 * 
 */
public class GameDetail {
	/** 背景图url */
	public String bgImg;
	/** 图标url */
	public String icon;
	/** 游戏名称 */
	public String gameName;
	/** 下载数量 */
	public String playAmount;
	/** 大小 */
	public String game;
	/** 简介 */
	public String summary;
	/** 描述 */
	public String description;
	/** 截图url */
	public ScreenShot[] screenShots;
	/** 是否有礼包 */
	public boolean haveGiftBag;

}
