package com.quamerex.backflow.view;

import com.quamerex.backflow.bean.response.GameStartResp;

import unnamed.CommonUtil;
import unnamed.ResponseCallback;
import unnamed.ResponseStatus;

class H5ActivityClosure2 extends ResponseCallback<GameStartResp>
{
    final H5Activity activity;

    H5ActivityClosure2(final H5Activity h5Activity) {
        super();
        this.activity = h5Activity;
    }
    
    @Override
    public void onResponse(final String finalUrl, final GameStartResp body, final ResponseStatus status) {
        // The error check is applied to the stored result, not to the body parameter. Both must
        // carry a body before the game URL is loaded.
        if (MainActivity.headerError(this.result)) {
            return;
        }
        //服务器返回数据为空
        if (((GameStartResp)this.result).body == null) {
            CommonUtil.toast("服务器返回数据为空！");
            return;
        }
        //服务器返回数据错误，要提示一下
        if (body.body == null || body.body.gameUrl == null) {
            CommonUtil.toast(0, "服务器数据错误，稍后重试！");
            return;
        }
        // The game URL replaces whatever the activity's web view is showing.
        this.activity.webView.loadUrl(body.body.gameUrl);
    }
}
