package com.quamerex.backflow.bean;

/**
 * @ClassName: PointDetailsInfo
 * @Description: 积分明细
 * 
 */
public class PointDetailsInfo {
	/** 时间 */
	public String createTime;
	/** 备注 */
	public String remark;
	/** 金额 */
	public String amount;
	/** 消耗手机号 */
	public String phoneMobile;

}
