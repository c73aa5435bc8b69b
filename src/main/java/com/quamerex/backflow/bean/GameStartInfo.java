package com.quamerex.backflow.bean;

/**
 * 游戏开始返回实体
 * 
 * @ClassName: GameStartInfo
 * @Description: 游戏开始返回实体
 * 
 */
public class GameStartInfo {
	/** 游戏url */
	public String gameUrl;
	/** token */
	public String token;
}
