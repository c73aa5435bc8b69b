/*
 * User center response whose body wraps a single UserCenterInfo in userCenterInfo.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.UserCenterInfo;

/**
 * 用户中心的响应.
 */
public class UserCenterResp extends BaseResp {
    public Body body;

    public class Body{
        public UserCenterInfo userCenterInfo;
    }
}
