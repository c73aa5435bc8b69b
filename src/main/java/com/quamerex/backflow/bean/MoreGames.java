package com.quamerex.backflow.bean;

import java.util.List;

/** 更多游戏信息 */
public class MoreGames {
	/** 游戏信息数组 */
	public List<GameInfo> games;
}
