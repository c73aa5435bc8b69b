/*
 * Point details response whose body wraps an array of PointDetailsInfo in pointDetails.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.PointDetailsInfo;

/**
 * 积分详情
 */
public class PointDetailsResp extends BaseResp {

    public Body body;

    public class Body{
        public PointDetailsInfo[] pointDetails;
    }
}
