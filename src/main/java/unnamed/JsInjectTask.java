/*
 * A Runnable that runs a script by loading it as a javascript: URL on the object returned by
 * AuthActivity.h for the held activity.
 */
package unnamed;

import com.alipay.sdk.auth.AuthActivity;

public final class JsInjectTask implements Runnable {
   final AuthActivity activity;
   /**
    * Script to run in the web view
    */
   final String script;

   public JsInjectTask(AuthActivity activity, String script) {
      this.activity = activity;
      this.script = script;
   }

   public final void run() {
      // Any exception, for example when that object is null, is swallowed, so a failed injection
      // has no effect on the caller.
      try {
         AuthActivity.h(this.activity).loadUrl("javascript:" + this.script);
      } catch (Exception e) {
      }
   }
}
