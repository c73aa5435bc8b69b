/*
 * Banner query response whose body wraps an array of HomeBanner objects.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.HomeBanner;

/**
 * 查询Banner.
 */
public class QueryBannersResp extends BaseResp {
    public Body body;

    public class Body{
        public HomeBanner[] banners;
    }

}
