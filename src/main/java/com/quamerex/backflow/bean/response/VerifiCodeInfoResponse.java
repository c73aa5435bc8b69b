/*
 * Verification code response whose body is a VerifyCode object used directly.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.VerifyCode;

/**
 * 获取验证码的返回.
 */
public class VerifiCodeInfoResponse extends BaseResp {
    public VerifyCode body;
}
