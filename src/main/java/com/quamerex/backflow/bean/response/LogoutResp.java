package com.quamerex.backflow.bean.response;

/**
 * 账户注销.
 */
public class LogoutResp extends BaseResp {
}
