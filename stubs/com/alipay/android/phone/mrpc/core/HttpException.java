package com.alipay.android.phone.mrpc.core;

/**
 * Stand-in for the Alipay SDK (mrpc): a failed HTTP exchange, with its code and message.
 */
public class HttpException extends Exception {
	private final int code;
	private final String msg;

	public HttpException(int code, String msg) {
		super(msg);
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
