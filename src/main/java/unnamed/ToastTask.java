/*
 * A main-thread task queued by AuthJsBridge.dispatch. For a request whose k field is "toast", it
 * shows a Toast with the param's content and then schedules a ToastCallbackTimerTask; other
 * requests produce nothing.
 */
package unnamed;

import android.widget.Toast;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

final class ToastTask implements Runnable {
   final AuthJsBridge bridge;
   final com.alipay.sdk.authjs.a request;

   ToastTask(AuthJsBridge bridge, com.alipay.sdk.authjs.a request) {
      this.bridge = bridge;
      this.request = request;
   }

   public final void run() {
      if(request != null && "toast".equals(request.k)) {
         JSONObject param = request.m;
         String content = param.optString("content");
         int duration = param.optInt("duration");
         // A duration of 2500 or more gives LENGTH_LONG, so 3000 is long, 2000 is short, and a
         // missing duration (optInt gives 0) is short.
         int length = Toast.LENGTH_LONG;
         if(duration < 2500) {
            length = Toast.LENGTH_SHORT;
         }
         Toast.makeText(bridge.context, content, length).show();
         // Unlike the bridge's own helpers, this uses the requested duration itself as the
         // callback delay, so with 3000 the callback fires about three seconds after the toast is
         // shown.
         new Timer().schedule(new ToastCallbackTimerTask(bridge, request), duration);
      }
      com.alipay.sdk.authjs.a.a_2 error = com.alipay.sdk.authjs.a.a_2.NONE_ERROR;
      if(error != com.alipay.sdk.authjs.a.a_2.NONE_ERROR) {
         try {
            this.bridge.sendCallback(this.request.i, error);
         } catch (JSONException e) {
         }
      }
   }
}
