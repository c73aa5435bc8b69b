package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat open SDK's receiver of WeChat's answers.
 */
public interface IWXAPIEventHandler {

	/**
	 * The SDK's interface also declares onReq.
	 */
	void onResp(BaseResp resp);
}
