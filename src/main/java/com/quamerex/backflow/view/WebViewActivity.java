/*
 * Shows one web page, whose address comes from the "url" intent extra, in a WebView with
 * JavaScript, script-opened windows, DOM storage and plugins turned on. onCreate inflates the
 * layout, finds the WebView through AQuery and configures it, and the load is posted to the main
 * thread so it runs after onCreate has stored url. The nested client logs each navigation step,
 * closes the activity when a followed link's address contains "back", and cancels any load that
 * meets an SSL error. The back key walks the WebView's history before leaving.
 */
package com.quamerex.backflow.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.quamerex.backflow.R;

import unnamed.LogTags;

public class WebViewActivity extends Activity {

    private static final String TAG = LogTags.forClass(WebViewActivity.class);

    private AQuery viewHelper;
    private WebView webView = null;
    /**
     * Set in onCreate only after initWebView returns and read later by the posted load, which
     * loads nothing when the extra is absent.
     */
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        viewHelper = new AQuery(this);
        initWebView();
        url = getIntent().getStringExtra("url");
    }

    private void initWebView() {
        webView = viewHelper.id(R.id.ad_webview).getWebView();
        configureWebView(webView);
        // Posted so that the url read from the intent after this call is set before loading
        AQUtility.post(new Runnable() {

            @Override
            public void run() {
                if (url != null) {
                    Log.i(TAG, "loadUrl : " + url);
                    webView.loadUrl(url);
                }
            }

        });
    }

    /**
     * Works on its parameter, not the field; the client installed last is what makes the logging
     * and "back" hooks run.
     */
    public void configureWebView(final WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Every request from this view carries this fixed user agent instead of the device
        // default.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.3; zh-cn; Google Galaxy Nexus - 4.3 - API 18 - 720x1280 Build/JLS36G) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new LoggingWebViewClient());
    }

    @Override
    public void onBackPressed() {
        // webView is null until initWebView runs; with no page history the normal back action
        // closes the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    class LoggingWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading : " + url);
            // A plain substring test, so any address containing "back", such as /goback or
            // /feedback, finishes the activity.
            if (url.contains("back")) {
                finish();
            }
            // Returning false lets the WebView load the address itself, even right after finish()
            // was called.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i(TAG, "onPageStarted : " + url);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            Log.i(TAG, "onFormResubmission dontResend:" + dontResend + " resend:" + resend);
            super.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Log.i(TAG, "shouldInterceptRequest url:" + url);
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "onPageFinished : " + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.i(TAG, "onReceivedSslError ");
            // Cancelling stops the load rather than proceeding, and the user is not asked.
            handler.cancel();
        }
    }
}
