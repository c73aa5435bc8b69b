package unnamed;

import android.webkit.SslErrorHandler;

import com.alipay.sdk.auth.AuthActivity;

/**
 * Stand-in for the Alipay SDK: an SSL error of the sign-in page waiting for the user's answer.
 */
public class SslErrorPrompt {
    final AuthActivity.b client;
    final SslErrorHandler handler;

    public SslErrorPrompt(AuthActivity.b client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }
}
