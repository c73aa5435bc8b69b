/*
 * Plain holder pairing an ad image URL with the URL the ad links to.
 */
package com.quamerex.backflow.bean;

public class Ad {

	/** 广告图片url */
	public String image;
	/** 广告跳转url */
	public String url;
}
