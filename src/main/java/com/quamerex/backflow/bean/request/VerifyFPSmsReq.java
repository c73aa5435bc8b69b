package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

public class VerifyFPSmsReq extends BaseReq {
    public Body body = new Body();

    /**
     * Sends faceCode "sendFindPassSMS", the same operation name used for requesting the
     * find-password SMS.
     */
    public VerifyFPSmsReq(String mobile, String verifyCode) {
        body.token = AppConfig.token;
        body.mobile = mobile;
        body.verifyCode = verifyCode;
        header.faceCode = "sendFindPassSMS";
    }

    public class Body {
        public String token;
        public String mobile;
        public String verifyCode;
    }
}
