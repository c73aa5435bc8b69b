/*
 * Point exchange result in which the point amount and the exchanged amount both arrive as strings.
 */
package com.quamerex.backflow.bean.response;

/**
 * 积分兑换
 */
public class PointExchangeResp extends BaseResp {
    public Body body;

    public class Body{
        public String pointAmount;
        public String exchangeAmount;
    }
}
