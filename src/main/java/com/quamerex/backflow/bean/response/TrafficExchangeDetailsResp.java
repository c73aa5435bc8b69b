/*
 * Response whose body wraps MyTrafficInfo records in trafficExchangeDetails, reusing the traffic
 * details type.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.MyTrafficInfo;

public class TrafficExchangeDetailsResp extends BaseResp {
    public Body body;

    public class Body{
        public MyTrafficInfo[] trafficExchangeDetails;
    }
}
