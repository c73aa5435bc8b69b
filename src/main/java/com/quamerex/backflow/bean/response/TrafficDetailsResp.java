/*
 * Traffic details response whose body wraps an array of MyTrafficInfo in trafficDetails.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.MyTrafficInfo;

/**
 * 我的流量详情
 */
public class TrafficDetailsResp extends BaseResp {
    public Body body;

    public class Body{
        public MyTrafficInfo[] trafficDetails;
    }
}
