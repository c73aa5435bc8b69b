/*
 * Payment response whose body is a PayInfo, as in ExecutePaymentResp.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.PayInfo;

public class PayResp extends BaseResp {
    public PayInfo body;

}
