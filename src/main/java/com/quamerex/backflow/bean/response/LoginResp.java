/*
 * Login response whose body is a LoginInfo object, without a wrapper class.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.LoginInfo;

/**
 * 登录后回来的信息.
 */
public class LoginResp extends BaseResp {
    public LoginInfo body;
}
