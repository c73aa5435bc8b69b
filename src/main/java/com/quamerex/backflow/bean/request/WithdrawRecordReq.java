/*
 * Builds the withdrawRecord request: the body gets the caller's page text unchanged and the
 * session token read from AppConfig at construction.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * 提现记录
 */
public class WithdrawRecordReq extends BaseReq {
    public WithdrawRecordReq(String startPage) {
        body.startPage = startPage;
        body.token = AppConfig.token;

        header.faceCode = "withdrawRecord";
    }

    public Body body = new Body();

    public class Body {
        public String token;
        public String startPage;
    }
}
