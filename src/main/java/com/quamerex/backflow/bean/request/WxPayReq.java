/*
 * Payment request that passes the id on to PayReq with the fixed second argument "VBAO_PAY".
 */
package com.quamerex.backflow.bean.request;

public class WxPayReq extends PayReq {

    public WxPayReq(String payId) {
        super(payId, "VBAO_PAY");
    }
}
