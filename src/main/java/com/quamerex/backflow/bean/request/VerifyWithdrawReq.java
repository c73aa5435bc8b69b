package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * 验证提现.
 */
public class VerifyWithdrawReq extends BaseReq {
    /**
     * Amount and password go as given strings, with no local check, under faceCode "verifyWithdraw".
     */
    public VerifyWithdrawReq(String password, String amount){
        body.token = AppConfig.token;
        body.password = password;
        body.amount = amount;

        header.faceCode = "verifyWithdraw";
    }

    public Body body = new Body();

    public class Body{
        public String token;
        public String password;
        public String amount;
    }
}
