package com.quamerex.backflow.bean;

/** 更新信息 */
public class UpdateInfo {
	/** 版本号 */
	public String version;
	/** 强制更新标识 */
	public int display;
	/** 更新信息 */
	public String message;
	/** 平台 */
	public String phone_type;
	/** 版本号 */
	public String version_code;
	/** 下载地址 */
	public String url_local;
	/**
	 * Second download address alongside url_local.
	 */
	public String url_remote;
	/** 备注 */
	public String remark;
	
}
