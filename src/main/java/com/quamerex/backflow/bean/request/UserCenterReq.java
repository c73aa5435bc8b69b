/*
 * Builds the userCenter request: the constructor puts the session token from AppConfig and a page
 * number into the body.
 */
package com.quamerex.backflow.bean.request;

import unnamed.AppConfig;

/**
 * 用户中心请求.
 */
public class UserCenterReq extends BaseReq {

    public UserCenterReq(int startPage){
        // String concatenation turns the int page into decimal text, so 3 becomes "3".
        body.startPage = startPage + "";
        body.token = AppConfig.token;

        header.faceCode = "userCenter";
    }
    public Body body = new Body();

    public class Body{
        public String token;
        public String startPage;
    }
}
