/*
 * Response whose body carries only a paymentId string.
 */
package com.quamerex.backflow.bean.response;

public class Join5GResp extends BaseResp {
    public Body body;

    public class Body{
        public String paymentId;
    }
}
