/*
 * Wealth center response holding the total assets as a string plus an array of HomeBanner objects.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.HomeBanner;

/**
 * 资产中心
 */
public class WealthCenterResp extends BaseResp {
    public Body body;

    public class Body{
		/*
		totalAmount	我的总资产
		banners	Banner信息
		 */
        public String totalAmount;
        public HomeBanner[] banners;
    }
}
