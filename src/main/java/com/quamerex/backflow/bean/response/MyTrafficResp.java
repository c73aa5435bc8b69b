/*
 * Traffic response holding the total traffic as a string, a hasExchange flag and an array of
 * MyTrafficInfo records.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.MyTrafficInfo;

public class MyTrafficResp extends BaseResp {
    public Body body;

    public class Body{
		/*
		trafficAmount	我的流量
		hasExchange	是否兑换过
		trafficRecordInfos	我的流量记录
		 */
        public String trafficAmount;
        public boolean hasExchange;
        public MyTrafficInfo[] trafficRecordInfos;
    }
}
