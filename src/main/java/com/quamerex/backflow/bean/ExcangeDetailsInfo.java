package com.quamerex.backflow.bean;

/**
 * @ClassName: ExcangeDetailsInfo
 * @Description: 兑换明细
 * 
 */
public class ExcangeDetailsInfo {
	/** 时间 */
	public String createTime;
	/** 备注 */
	public String remark;
	/** 消耗积分 */
	public String pointAmount;
	/** 获取流量 */
	public String exchangeValue;

}
