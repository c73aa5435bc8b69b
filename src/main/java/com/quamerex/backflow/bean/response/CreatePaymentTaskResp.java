/*
 * Response whose body returns the paymentId of a created payment task.
 */
package com.quamerex.backflow.bean.response;

public class CreatePaymentTaskResp extends BaseResp {

    public Body body;

    public class Body{
        public String paymentId;
    }
}
