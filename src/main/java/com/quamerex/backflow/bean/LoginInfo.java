package com.quamerex.backflow.bean;

import java.io.Serializable;

/**
 * 登录信息
 * 
 * @ClassName: LoginInfo
 * @Description: 登录信息
 * 
 */
public class LoginInfo extends MainInfo  implements Serializable {
   

	/** 用户登录token */
	public String token;

}
