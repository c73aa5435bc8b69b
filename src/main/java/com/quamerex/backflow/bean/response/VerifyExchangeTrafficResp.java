package com.quamerex.backflow.bean.response;

/**
 * 交换流量的确认.
 */
public class VerifyExchangeTrafficResp extends BaseResp {
}
