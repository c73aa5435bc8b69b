/*
 * Response whose body wraps a single GiftDetail in the field giftbag.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.GiftDetail;

public class GiftDetailResp extends BaseResp {

    public Body body;

    public class Body{
        public GiftDetail giftbag;
    }
}
