package com.quamerex.backflow.bean.response;

/**
 * 验证积分兑换交换
 */
public class VerifyPointExchangeResp extends BaseResp {
}
