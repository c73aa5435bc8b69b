package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's answer to a request: errCode 0 is success.
 */
public class BaseResp {
	public int errCode;
}
