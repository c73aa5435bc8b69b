/*
 * Builds the wealthCenter request, whose body holds only the session token copied from AppConfig
 * in the constructor.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * 资产中心
 */
public class WealthCenterReq extends BaseReq {
    public WealthCenterReq() {
        body.token = AppConfig.token;

        header.faceCode = "wealthCenter";
    }

    public Body body = new Body();

    public class Body {
        public String token;
    }
}
