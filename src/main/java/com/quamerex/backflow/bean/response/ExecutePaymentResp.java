/*
 * Response whose body is a PayInfo used directly, with no wrapping Body class.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.PayInfo;

public class ExecutePaymentResp extends BaseResp {
    public PayInfo body;
}
