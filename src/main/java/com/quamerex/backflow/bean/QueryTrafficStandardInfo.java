/*
 * Tariff lookup result holding the carrier, nationwide and province labels, and the tier list as
 * FlowInfo entries. Only the carrier and the array have accessors. The other two fields are read
 * directly.
 */
package com.quamerex.backflow.bean;

/**
 * 资费标准实体类
 * 
 * @ClassName: QueryTrafficStandardInfo
 * 
 */
public class QueryTrafficStandardInfo {
	/** 运营商 */
	public String mobileSupplier;
	/** 全国 */
	public String nationwide;
	/** 省内 */
	public String province;

	/** 资费标准存储数组 */
	public FlowInfo[] trafficStandardInfos;

	public String getMobileSupplier() {
		return mobileSupplier;
	}

	public void setMobileSupplier(String mobileSupplier) {
		this.mobileSupplier = mobileSupplier;
	}

	public FlowInfo[] getTrafficStandardInfos() {
		return trafficStandardInfos;
	}

	public void setTrafficStandardInfos(FlowInfo[] trafficStandardInfos) {
		this.trafficStandardInfos = trafficStandardInfos;
	}
}
