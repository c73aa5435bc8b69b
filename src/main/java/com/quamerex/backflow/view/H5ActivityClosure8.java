package com.quamerex.backflow.view;

import com.quamerex.backflow.bean.PayInfo;

import unnamed.CommonUtil;
import unnamed.PayCallback;

/**
 * This has the same behaviour as H5ActivityClosure10: on success it passes info.gameId to
 * onPaySuccess.
 */
class H5ActivityClosure8 implements PayCallback
{
    final H5Activity activity;
    private final PayInfo info;

    H5ActivityClosure8(final H5Activity h5Activity, final PayInfo info) {
        this.activity = h5Activity;
        this.info = info;
    }
    
    @Override
    public void onPayResult(final int payResult) {
        if (payResult == 0) {
            CommonUtil.toast("支付成功！");
            H5Activity.access$17(this.activity, this.info.gameId);
        }
    }
}
