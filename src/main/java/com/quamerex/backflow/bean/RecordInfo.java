package com.quamerex.backflow.bean;

/**
 * 提现记录
 * 
 * @ClassName: RecordInfo
 * @Description: 提现记录
 * 
 */
public class RecordInfo {

	/** 提现时间 */
	public String createTime;
	/** 帐户类型 */
	public String accountType;
	/** 提现金额 */
	public String amount;
	/** 提现状态 */
	public String cashStatus;

}
