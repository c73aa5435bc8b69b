/*
 * Plain holder for one banner's image id, target url and link type, read through the three
 * getters.
 */
package com.quamerex.backflow.bean;

import java.io.Serializable;

/**
 * 广告栏
 */
public class HomeBanner implements Serializable {

	/** 图片id */
	public String weedfisId;
	/** 跳转url */
	public String url;
	/** 跳转类型, "WEBSITE" 打开url */
	public String linkType;

	public String getWeedfisId() {
		return weedfisId;
	}

	public String getUrl() {
		return url;
	}

	public String getLinkType() {
		return linkType;
	}
}
