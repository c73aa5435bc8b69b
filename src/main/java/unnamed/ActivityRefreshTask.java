/*
 * A Runnable that holds an AuthActivity and passes it to the static AuthActivity.g call when run,
 * so that call can be queued anywhere a Runnable is accepted.
 */
package unnamed;

import com.alipay.sdk.auth.AuthActivity;

public final class ActivityRefreshTask implements Runnable {
   final AuthActivity activity;

   public ActivityRefreshTask(AuthActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      AuthActivity.g(this.activity);
   }
}
