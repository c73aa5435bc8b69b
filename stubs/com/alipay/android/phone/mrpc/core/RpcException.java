package com.alipay.android.phone.mrpc.core;

/**
 * Stand-in for the Alipay SDK (mrpc): a failed remote call, with its error code.
 */
public class RpcException extends RuntimeException {

	public RpcException(Integer code, String msg) {
		this(code, msg, null);
	}

	public RpcException(Integer code, String msg, Throwable cause) {
		super(code + ": " + msg, cause);
	}
}
