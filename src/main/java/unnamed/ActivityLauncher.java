/*
 * Starts authorization from an activity by handing the activity and auth info straight to
 * AuthHelper.startAuth.
 */
package unnamed;

import android.app.Activity;

public class ActivityLauncher {
   public static void launch(Activity activity, AuthInfo payInfo) {
      AuthHelper.startAuth(activity, payInfo);
   }
}
