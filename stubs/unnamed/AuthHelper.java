package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Alipay SDK's sign-in driver: runs AuthFlowTask on a thread of its own and hands
 * a result url to whatever opens it.
 */
public class AuthHelper {
    /** The loading tip of a sign-in; the stand-in shows none. */
    public static Dialog loadingDialog;
    /** The url the sign-in goes on to. */
    public static String authUrl;

    public static void startAuth(Activity activity, AuthInfo info) {
        new Thread(new AuthFlowTask(new AuthRequester(), activity, new AuthRequest(), info)).start();
    }

    public static void sendResult(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // nothing opens the redirect uri
        }
    }
}
