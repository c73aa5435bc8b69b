/*
 * Passes each callback object from the bridge's listener path to the static AuthActivity.a,
 * together with the held activity.
 */
package unnamed;

import com.alipay.sdk.auth.AuthActivity;

public final class AuthJsCallback implements JsResultListener {
   final AuthActivity activity;

   public AuthJsCallback(AuthActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResult(com.alipay.sdk.authjs.a request) {
      AuthActivity.a(this.activity, request);
   }
}
