package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.HomeBanner;

/**
 * 我的资产中心.
 */
public class MyWealthCenterResp extends BaseResp {
    public Body body;

    public class Body{
        /*
        myPoint	我的积分
        myTraffic	我的流量
        hasExchange	是否有兑换记录
        totalAmount	总资产
        banners	Banner
        joinMemberUrl	加入会员链接
        expriedDays	分时兑换剩余天数
         */
        public String myPoint;
        public String myTraffic;
        public boolean hasExchange;
        public String totalAmount;
        public HomeBanner[] banners;
        public String joinMemberUrl;
        /**
         * Days left for time-sharing exchange; 0 if the server omits it.
         */
        public int expriedDays;
    }
}
