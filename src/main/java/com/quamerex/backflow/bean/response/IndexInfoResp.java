/*
 * Response whose body is a MainInfo, the same type HomeResp uses.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.MainInfo;

public class IndexInfoResp extends BaseResp {

    public MainInfo body;
}
