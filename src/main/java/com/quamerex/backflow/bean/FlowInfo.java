/*
 * Serializable holder for one traffic-package tier: its size and unit, a nationwide and an
 * in-province price, a discount and an item id. Every value is a String, so callers must parse
 * prices or discounts before doing arithmetic. Nothing here validates or converts them.
 */
package com.quamerex.backflow.bean;

import java.io.Serializable;

/**
 * 资费标准信息实体类
 * 
 * @ClassName: FlowInfo
 * 
 */
public class FlowInfo implements Serializable {
	/** 流量档位 */
	private String trafficPackage;
	/** 全国价格 */
	private String nationWidePrice;
	/** 省内价格 */
	private String provicePrice;
	/** 单位 */
	private String trafficUnit;

	/** 优惠比例 */
	private String discount;

	/** 商品id */
	private String id;

	/**
	 * Returned as stored, and null if never set, since no field has a default.
	 */
	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNationWidePrice() {
		return nationWidePrice;
	}

	public void setNationWidePrice(String nationWidePrice) {
		this.nationWidePrice = nationWidePrice;
	}

	public String getProvicePrice() {
		return provicePrice;
	}

	public void setProvicePrice(String provicePrice) {
		this.provicePrice = provicePrice;
	}

	public String getTrafficPackage() {
		return trafficPackage;
	}

	public void setTrafficPackage(String trafficPackage) {
		this.trafficPackage = trafficPackage;
	}

	public String getTrafficUnit() {
		return trafficUnit;
	}

	public void setTrafficUnit(String trafficUnit) {
		this.trafficUnit = trafficUnit;
	}

}
