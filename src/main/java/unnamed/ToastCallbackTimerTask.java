/*
 * A timer task that, once its delay passes, sends a callback object carrying
 * {"toastCallBack":"true"} and the original request's i value to the bridge's listener.
 */
package unnamed;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

final class ToastCallbackTimerTask extends TimerTask {
   final AuthJsBridge bridge;
   /** The request that showed the toast **/
   final com.alipay.sdk.authjs.a request;

   ToastCallbackTimerTask(AuthJsBridge bridge, com.alipay.sdk.authjs.a request) {
      this.bridge = bridge;
      this.request = request;
   }

   public final void run() {
      JSONObject data = new JSONObject();

      try {
         // JSONObject.put only throws here for a null key, so the ignored catch does not fire with
         // this literal.
         data.put("toastCallBack", "true");
      } catch (JSONException e) {
      }

      /** Callback {@link com.alipay.sdk.authjs.a} **/
      com.alipay.sdk.authjs.a javascriptCall = new com.alipay.sdk.authjs.a("callback");

      javascriptCall.i = this.request.i;
      javascriptCall.m = data;

      // This runs on the Timer's background thread rather than the main thread, so the listener is
      // called off the UI thread.
      this.bridge.listener.onResult(javascriptCall);
   }
}
