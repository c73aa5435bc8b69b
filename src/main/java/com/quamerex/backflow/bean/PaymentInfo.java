package com.quamerex.backflow.bean;

/**
 * 充值记录
 * 
 * @ClassName: PaymentInfo
 * @Description: 充值记录
 * 
 */
public class PaymentInfo {

	/** 充值时间 */
	public String createTime;
	/** 流量档位 */
	public String trafficPackage;
	/** 实付金额 */
	public String paidAmount;
	/** 支付状态 */
	public String payStatus;
	/** 手机号 */
	public String mobile;
}
