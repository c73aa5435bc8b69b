/*
 * Mutable holder for a product's price and description, both kept as strings and reached only
 * through plain getters and setters.
 */
package com.quamerex.backflow.bean;

/**
 * 商品实体
 * 
 * @ClassName: Flow
 * 
 */
public class Flow {

	/** 商品价格 */
	private String flowPrice;

	/** 详细信息 */
	private String flowDesc;

	public String getFlowPrice() {
		return flowPrice;
	}

	public void setFlowPrice(String flowPrice) {
		this.flowPrice = flowPrice;
	}

	public String getFlowDesc() {
		return flowDesc;
	}

	public void setFlowDesc(String flowDesc) {
		this.flowDesc = flowDesc;
	}

}
