/*
 * Exchange details response whose body wraps an array of ExcangeDetailsInfo in the field
 * pointDetails.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.ExcangeDetailsInfo;

/**
 * 兑换详情
 */
public class ExcangeDetailsResp extends BaseResp {

    public Body body;

    public class Body{
        public ExcangeDetailsInfo[] pointDetails;
    }
}
