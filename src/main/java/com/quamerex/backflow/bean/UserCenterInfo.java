package com.quamerex.backflow.bean;

import java.io.Serializable;

/** 用户中心信息 */
public class UserCenterInfo implements Serializable {
	/** 头像地址 */
	public String iconUrl;
	/** 昵称 */
	public String nickName;
}
