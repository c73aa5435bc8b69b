package com.quamerex.backflow.bean;

/** 升级 检测*/
public class UpgradeInfo {
	/** 是否有版本升级*/
	public boolean upgrade;
	/** 是否强制升级*/
	public boolean forceUpgrade;
	/** 升级信息*/
	public String upgradeMessage;
	/** 下载地址*/
	public String loadUrl;
}
