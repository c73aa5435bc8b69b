/*
 * Builds the verifyPointExchange request, whose body holds only the session token taken from
 * AppConfig at construction.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * 验证积分兑换交换
 */
public class VerifyPointExchangeReq extends BaseReq {
    public VerifyPointExchangeReq(){
        body.token = AppConfig.token;
        header.faceCode = "verifyPointExchange";
    }

    public Body body = new Body();

    public class Body{
        public String token;
    }

}
