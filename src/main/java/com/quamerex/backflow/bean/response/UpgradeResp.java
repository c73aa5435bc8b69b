/*
 * Response whose body is an UpgradeInfo object, with no wrapper class.
 */
package com.quamerex.backflow.bean.response;

import com.quamerex.backflow.bean.UpgradeInfo;

public class UpgradeResp extends BaseResp {
    public UpgradeInfo body;
}
