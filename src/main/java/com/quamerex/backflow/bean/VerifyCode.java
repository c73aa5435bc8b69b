/*
 * Holds the token string that identifies an issued verification code.
 */
package com.quamerex.backflow.bean;

public class VerifyCode {
	/**
	 * 验证码标识
	 */
	public String token;
}
