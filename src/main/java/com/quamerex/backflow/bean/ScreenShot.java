package com.quamerex.backflow.bean;

/**
 * 抽象屏幕截图实体
 * 
 * @ClassName: ScreenShot
 * @Description: 抽象屏幕截图实体
 * 
 */
public class ScreenShot {
	/** 屏幕截图url */
	public String weedfisId;
}
