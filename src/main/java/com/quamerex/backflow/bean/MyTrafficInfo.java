package com.quamerex.backflow.bean;

/**
 * 我的流量实体
 * 
 * @ClassName: MyTrafficInfo
 * @Description: 我的流量实体
 * 
 */
public class MyTrafficInfo {
	/** 创建时间 */
	public String createTime;
	/** 订单状态 */
	public String status;
	/** 流量金额 */
	public String amount;

}
