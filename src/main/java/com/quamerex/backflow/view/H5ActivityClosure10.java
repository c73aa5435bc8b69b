package com.quamerex.backflow.view;

import com.quamerex.backflow.bean.PayInfo;

import unnamed.CommonUtil;
import unnamed.PayCallback;

/**
 * This handles a payment result: on result 0 it shows a success message and reports the paid game
 * id back to the activity.
 */
class H5ActivityClosure10 implements PayCallback
{
    final H5Activity activity;
    private final PayInfo info;

    H5ActivityClosure10(final H5Activity h5Activity, final PayInfo info) {
        this.activity = h5Activity;
        this.info = info;
    }
    
    @Override
    public void onPayResult(final int payResult) {
        if (payResult == 0) {
            CommonUtil.toast("支付成功！");
            H5Activity.access$21(this.activity, this.info.gameId);
        }
    }
}
