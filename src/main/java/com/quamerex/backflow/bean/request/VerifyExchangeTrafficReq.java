/*
 * Carries a traffic exchange confirmation under faceCode "verifyExchangeTraffic". The constructor
 * copies the caller's five strings unchanged into the body and adds the session token from
 * AppConfig.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * 交换流量
 */
public class VerifyExchangeTrafficReq extends BaseReq {
    public VerifyExchangeTrafficReq(String id, String trafficPackage,
                                    String discount, String price, String type) {
        // The token reference is read once here, so a later reassignment of AppConfig.token does
        // not reach this request.
        body.token = AppConfig.token;
        header.faceCode = "verifyExchangeTraffic";
        body.id = id;
        body.trafficPackage = trafficPackage;
        body.discount = discount;
        body.price = price;
        body.type = type;
    }

    public Body body = new Body();

    public class Body {
        public String id;
        public String token;
        /**
         * 1M单位的流量包
         */
        public String trafficPackage;
        /**
         * 折扣
         */
        public String discount;
        /**
         * 价格
         */
        public String price;
        /**
         * 0:即刻兑换 1:分时兑换
         */
        public String type;
    }
}
