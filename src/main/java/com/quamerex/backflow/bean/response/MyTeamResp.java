package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.TeamInfosInfo;

/**
 * 我的团队.
 */
public class MyTeamResp extends BaseResp {
    public Body body;

    public class Body{
        /*
        totalAmount	总资产
        teamM1	邀请用户金额
        teamM2	2级用户金额
        teamM3	3级用户金额
        teamInfos	属下用户信息
         */
        public String totalAmount;
        /**
         * teamM1 to teamM3 hold the amounts for levels 1 to 3, as strings.
         */
        public String teamM1;
        public String teamM2;
        public String teamM3;
        public TeamInfosInfo[] teamInfos;
    }
}
