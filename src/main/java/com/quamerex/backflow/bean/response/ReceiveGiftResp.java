/*
 * Response to receiving a gift, whose body returns the giftCode string.
 */
package com.quamerex.backflow.bean.response;

public class ReceiveGiftResp extends BaseResp {
    public Body body;

    public class Body{
        public String giftCode;
    }
}
