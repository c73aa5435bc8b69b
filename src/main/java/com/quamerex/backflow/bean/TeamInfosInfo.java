package com.quamerex.backflow.bean;

/**
 * One member row in the team list; all values stay strings.
 */
public class TeamInfosInfo {

	
	/** 注册时间*/
	public String regDate;
	/** 昵称*/
	public String nickName;
	/** 手机号*/
	public String mobile;
	/** 贡献积分*/
	public String teamAmount;
	
}
