/*
 * Builds the wechatAuth request from profile fields the caller supplies. The constructor copies
 * them unchanged into the body and sets no token.
 */
package com.quamerex.backflow.bean.request;

/**
 * 微信转授权请求
 */
public class WXAuthReq extends BaseReq {
    public WXAuthReq(String openId, String nickName, String sex,
                     String headerImgUrl, String city, String province,
                     String country, String language, String unionid){
        body.openId = openId;
        body.nickName = nickName;
        body.sex = sex;
        // The parameter is named headerImgUrl but the body field is headImgUrl, so renaming either
        // side must keep this mapping.
        body.headImgUrl = headerImgUrl;
        body.city = city;
        body.province = province;
        body.country = country;
        body.language = language;
        body.unionid = unionid;

        header.faceCode = "wechatAuth";
    }

    public Body body = new Body();

    public class Body{
        public String openId;
        public String nickName;
        public String sex;
        public String headImgUrl;
        public String city;
        public String province;
        public String country;
        public String language;
        public String unionid;
    }
}
