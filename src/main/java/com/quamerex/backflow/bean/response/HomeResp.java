/*
 * Home page response whose body is a MainInfo, the same type IndexInfoResp uses.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.MainInfo;

/**
 * 首页的响应.
 */
public class HomeResp extends BaseResp {
    public MainInfo body;

}
