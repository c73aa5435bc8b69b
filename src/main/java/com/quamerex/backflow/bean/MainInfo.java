/*
 * Serializable home-page payload holding tariff tiers, banner entries and the agreement, FAQ and
 * guide texts. The two arrays have accessors as well as public fields. The getters return the
 * stored array itself, so changes made through either path are seen by both.
 */
package com.quamerex.backflow.bean;

import java.io.Serializable;

public class MainInfo implements Serializable {

	/** 流量出货标准数组 */
	public FlowInfo[] trafficStandardInfos;
	/** 主页广告栏 */
	public HomeBanner[] imageManagerInfos;

	/** 用户协议 */
	public String userAgreement;

	/** 常见问题 */
	public String commonProblem;

	/** 使用指南 */
	public String guide;

	public FlowInfo[] getTrafficStandardInfos() {
		return trafficStandardInfos;
	}

	public void setTrafficStandardInfos(FlowInfo[] trafficStandardInfos) {
		this.trafficStandardInfos = trafficStandardInfos;
	}

	public HomeBanner[] getImageManagerInfos() {
		return imageManagerInfos;
	}

	public void setImageManagerInfos(HomeBanner[] imageManagerInfos) {
		this.imageManagerInfos = imageManagerInfos;
	}
}
