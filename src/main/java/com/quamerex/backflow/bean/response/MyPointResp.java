/*
 * My points response: the total points and the exchange ratio note arrive as strings, alongside an
 * array of PointDetailsInfo records.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.PointDetailsInfo;

/**
 * 我的积分
 */
public class MyPointResp extends BaseResp {
    public Body body;

    public class Body{
    /*
    pointAmount	总积分
    exchanRatioRemark	兑换比例说明
    pointInfos	积分进帐信息
     */

        public String pointAmount;
        public String exchanRatioRemark;
        public PointDetailsInfo[] pointInfos;
    }
}
