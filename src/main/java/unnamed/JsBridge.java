/*
 * Exposes one method to JavaScript in a WebView: onJsCall shows the string it receives as a toast
 * and returns a fixed acknowledgement to the page.
 */
package unnamed;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class JsBridge {
    @SuppressWarnings("rawtypes")
    private static final String TAG = LogTags.forClass(JsBridge.class);

    private Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    @Override
    public String toString() {
        return "WebViewJavascriptBridge";
    }

    @JavascriptInterface
    public String onJsCall(String jsonStr) {

        CommonUtil.toast(jsonStr);
        return "android has be called!";
    }
}
