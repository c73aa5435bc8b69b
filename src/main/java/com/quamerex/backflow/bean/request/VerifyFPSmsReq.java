package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

public class VerifyFPSmsReq extends BaseReq {
    public Body body = new Body();

    /**
     * Sends faceCode "verifyFPSms", the code of the endpoint it is sent to.
     */
    public VerifyFPSmsReq(String mobile, String verifyCode) {
        body.token = AppConfig.token;
        body.mobile = mobile;
        body.verifyCode = verifyCode;
        header.faceCode = "verifyFPSms";
    }

    public class Body {
        public String token;
        public String mobile;
        public String verifyCode;
    }
}
