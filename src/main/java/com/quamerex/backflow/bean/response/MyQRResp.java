/*
 * Response whose body holds the user's QR value as one string.
 */
package com.quamerex.backflow.bean.response;

/**
 * 我的二维码.
 */
public class MyQRResp extends BaseResp {
    public Body body;

    public class Body{
        public String myQR;
    }
}
