/*
 * Response whose body wraps an array of PaymentInfo records in paymentInfos.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.PaymentInfo;

public class PaymentRecordResp extends BaseResp {

    public Body body;

    public class Body{
        public PaymentInfo[] paymentInfos;
    }
}
