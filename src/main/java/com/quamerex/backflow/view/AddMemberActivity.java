/*
 * Shows a membership page in a WebView and lets the user ask to join, then hands the returned
 * payment id to SelectPayActivity. onCreate reads the "url" extra, and setupViews wires up the
 * title bar. The left button finishes the screen, and the right button opens a waiting dialog and
 * calls requestJoin5G. The page loads only when a URL was passed, and its client closes the screen
 * when a navigation URL contains "back". The join callback closes the same dialog that the right
 * button opened.
 */
package com.quamerex.backflow.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.response.Join5GResp;
import com.quamerex.backflow.view.pay.SelectPayActivity;

import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.QuamerexApi;
import unnamed.WaitingDialog;
import unnamed.LogTags;
import unnamed.ResponseCallback;
import unnamed.TitleBar;

/**
 * 加入5G会员
 */
public class AddMemberActivity extends Activity{

    private static final String TAG = LogTags.forClass(WebViewActivity.class);
    private AQuery viewHolder;
    private String url;
    private WaitingDialog progressDialog;
    private WebView webView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_member);
        viewHolder = new AQuery(this);
        url = getIntent().getStringExtra("url");
        setupViews();
    }

    private void setupViews() {
        new TitleBar(viewHolder, "加入5G会员").setLeftButton(R.drawable.header_back,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setRightButton(R.string.right_title_join,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog must exist before the request starts, because the response callback
                // cancels it first thing.
                progressDialog = WaitingDialog.show(AddMemberActivity.this);
                requestJoin5G();
            }
        });

        // Without a url extra the WebView is never set up and nothing loads, so only the title
        // buttons work.
        if (url != null) {
            webView = viewHolder.find(R.id.ad_webview).getWebView();
            configureWebView(webView);
            // The load is posted to the main handler, so it starts after setupViews and onCreate
            // have returned.
            AQUtility.post(new Runnable() {
                public void run() {
                    if (url != null) {
                        Log.i(TAG, "loadUrl : " + url);
                        webView.loadUrl(url);
                    }
                }
            });
        }
    }

    public void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 支持javascript的使用
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.3; zh-cn; Google Galaxy Nexus - 4.3 - API 18 - 720x1280 Build/JLS36G) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
        settings.setPluginState(WebSettings.PluginState.ON);
        AddMemberWebViewClient viewClient = new AddMemberWebViewClient();
        webView.setWebViewClient(viewClient);
    }

    class AddMemberWebViewClient extends WebViewClient {
        private AddMemberWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading : " + url);
            // Any URL with "back" anywhere in it, in the path or the query, closes the screen.
            // Returning false still lets the WebView load that URL.
            if (url.contains("back")) {
                finish();
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i(TAG, "onPageStarted : " + url);

        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend,
                                       Message resend) {
            Log.i(TAG, "onFormResubmission dontResend:" + dontResend
                    + " resend:" + resend);
            super.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            Log.i(TAG, "shouldInterceptRequest url:" + url);
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "onPageFinished : " + url);
            super.onPageFinished(view, url);
        }

        // 证书错误时中止加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            Log.i(TAG, "onReceivedSslError ");
            handler.cancel();

        }
    }

    //5G回流加5G会员请求
    private void requestJoin5G(){
        QuamerexApi.getJoin5G().setCallback(new ResponseCallback<Join5GResp>() {
            @Override
            public void onResponse(String finalUrl, Join5GResp body, AjaxStatus status) {
                progressDialog.cancel();
                // When hasResponseError reports a problem and the header code is "503", the stored
                // token is set to an empty string. H5Activity.checkAndLoad treats an empty token
                // as logged out and shows the login popup.
                if(MainActivity.hasResponseError(AddMemberActivity.this,body)){
                    if(body != null && body.header != null
                            && body.header.errorCode != null && body.header.errorCode.equals("503")){
                        AppConfig.setToken("");
                    }
                } else if(body.body == null){
                    CommonUtil.toast("服务器返回数据为空！");
                } else {
                    // Success passes only the paymentId to SelectPayActivity, and this screen
                    // stays on the back stack under it.
                    startActivity(new Intent(AddMemberActivity.this, SelectPayActivity.class)
                            .putExtra("paymentId",body.body.paymentId));
                }
            }
        }).execute(viewHolder, new long[0]);
    }
}
