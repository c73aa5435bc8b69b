package com.alipay.sdk.app;

/**
 * Stand-in for the Alipay SDK: the pay result statuses, each with its resultStatus code and memo.
 */
public enum m {
	CANCELED(6001, "用户取消"), PARAMS_ERROR(4001, "参数错误");

	private final int code;
	private final String memo;

	m(int code, String memo) {
		this.code = code;
		this.memo = memo;
	}

	public int a() {
		return code;
	}

	public String b() {
		return memo;
	}

	/** The status of a code, or null for an unknown code. */
	public static m a(int code) {
		for (m status : values()) {
			if (status.code == code) {
				return status;
			}
		}
		return null;
	}
}
