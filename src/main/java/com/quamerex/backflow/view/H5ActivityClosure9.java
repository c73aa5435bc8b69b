package com.quamerex.backflow.view;

import com.quamerex.backflow.bean.response.PayResp;

import unnamed.CommonUtil;
import unnamed.ResponseCallback;
import unnamed.ResponseStatus;

/**
 * This turns a pay response into a payment through the chosen channel (1 or 2). It stops on any
 * header error or missing body.
 */
class H5ActivityClosure9 extends ResponseCallback<PayResp>
{
    final H5Activity activity;
    private final int channel;

    H5ActivityClosure9(final H5Activity h5Activity, final int channel) {
        super();
        this.activity = h5Activity;
        this.channel = channel;
    }
    
    @Override
    public void onResponse(final String finalUrl, final PayResp body, final ResponseStatus error) {
        if (MainActivity.headerError(body)) {
            return;
        }
        if (body.body == null) {
            CommonUtil.toast("\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a\uff01");
        }
        else {
            // The channel chosen when parsing the link is carried through unchanged to pay.
            H5Activity.access$20(this.activity, body.body, this.channel);
        }
    }
}
