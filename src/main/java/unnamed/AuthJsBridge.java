/*
 * Turns script requests into native handling. handleMessage parses a JSON message with clientId,
 * func, bundleName and param into a call object. dispatch rejects a call whose function name is
 * empty and otherwise runs a ToastTask on the main thread. sendCallback hands a callback object
 * carrying an error ordinal and the caller's clientId to the JsResultListener. Toast requests show
 * an Android Toast and then schedule a ToastCallbackTimerTask, which reports back through the same
 * listener, so the context and listener given at construction serve every path.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthJsBridge {
   /**
    * ToastTask reads this field directly for Toast.makeText.
    */
   Context context;
   /**
    * Receives every outgoing callback object, both from sendCallback and from
    * ToastCallbackTimerTask, which reads this field directly.
    */
   JsResultListener listener;

   public AuthJsBridge(Context context, JsResultListener listener) {
      this.context = context;
      this.listener = listener;
   }

   /**
    * A toast is shown only when the request's k field equals "toast"; a null request or any other
    * function still returns NONE_ERROR. A duration of 2500 or more picks length 1 (LENGTH_LONG),
    * otherwise 0, and that same value is the callback Timer delay in milliseconds.
    */
   private com.alipay.sdk.authjs.a.a_2 showToast(com.alipay.sdk.authjs.a request) {
      if(request == null) {
         return com.alipay.sdk.authjs.a.a_2.NONE_ERROR;
      } else {
         String func = request.k;
         if("toast".equals(func)) {
            JSONObject param = request.m;
            // optString gives "" and optInt gives 0 for missing keys, so a request without a
            // duration gets a short toast.
            String content = param.optString("content");
            int duration = param.optInt("duration");
            byte length = 0;
            if(duration >= 2500) {
               length = 1;
            }

            /** Do ui thing **/
            Toast.makeText(this.context, content, length).show();
            TimerTask callbackTask = new ToastCallbackTimerTask(this, request);
            (new Timer()).schedule(callbackTask, (long)length);
         }

         return com.alipay.sdk.authjs.a.a_2.NONE_ERROR;
      }
   }

   /**
    * Does the same toast and callback steps as showToast, but with no null check or function test,
    * so callers must pass a non-null request whose m is set.
    */
   private void showToastNow(com.alipay.sdk.authjs.a request) {
      JSONObject param = request.m;
      String content = param.optString("content");
      int duration = param.optInt("duration");
      byte length = 0;
      if(duration >= 2500) {
         length = 1;
      }

      /** Do ui thing **/
      Toast.makeText(this.context, content, length).show();
      /** Send the toast callback for the request **/
      TimerTask callbackTask = new ToastCallbackTimerTask(this, request);
      (new Timer()).schedule(callbackTask, (long)length);
   }

   /** handle js requests **/
   public final void dispatch(com.alipay.sdk.authjs.a request) throws JSONException {
      if(request != null) {
         com.alipay.sdk.authjs.a.a_2 error = com.alipay.sdk.authjs.a.a_2.NONE_ERROR;
         // A null or empty k marks the call invalid, so nothing runs and an INVALID_PARAMETER
         // callback is sent below.
         if(TextUtils.isEmpty(request.k)) {
            error = com.alipay.sdk.authjs.a.a_2.INVALID_PARAMETER;
         } else {
            Runnable task = new ToastTask(this, request);
            // ToastTask touches the UI, so it runs inline when already on the main looper and is
            // posted to a main-thread Handler otherwise. In the posted case, dispatch returns
            // before the toast appears.
            if(Looper.getMainLooper() == Looper.myLooper()) {
               task.run();
            } else {
               (new Handler(Looper.getMainLooper())).post(task);
            }
         }

         // Only the invalid-parameter case reaches here with an error; ToastTask outcomes are
         // never reported from dispatch.
         if(error != com.alipay.sdk.authjs.a.a_2.NONE_ERROR) {
            this.sendCallback(request.i, error);
         }

      }
   }

   public final void sendCallback(String clientId, com.alipay.sdk.authjs.a.a_2 error) throws JSONException {
      // Returns without sending anything when clientId is null or empty.
      if(!TextUtils.isEmpty(clientId)) {
         JSONObject data = new JSONObject();
         // The error is sent as its enum ordinal, so reordering the a_2 constants changes the
         // numbers carried in the callback.
         data.put("error", error.ordinal());

         com.alipay.sdk.authjs.a callback = new com.alipay.sdk.authjs.a("callback");
         callback.m = data;
         callback.i = clientId;
         this.listener.onResult(callback);
      }
   }

   /**
    * getString and getJSONObject throw when a key is missing or has the wrong type. Any exception
    * then ends in a RUNTIME_ERROR callback, but only if clientId was already read. For example,
    * {"clientId":"7","func":"toast","bundleName":"b","param":{"content":"hi","duration":3000}}
    * becomes a call object with i=7, k=toast, j=b and the param object as m, and goes to dispatch.
    */
   private void handleMessage(String message) {
      String clientId = null;

      try {
         JSONObject json = new JSONObject(message);
         clientId = json.getString("clientId");
         if(!TextUtils.isEmpty(clientId)) {
            JSONObject paramValue = json.getJSONObject("param");
            JSONObject param = null;
            if(paramValue instanceof JSONObject) {
               param = paramValue;
            }

            String func = json.getString("func");
            String bundleName = json.getString("bundleName");
            com.alipay.sdk.authjs.a call = new com.alipay.sdk.authjs.a("call");
            call.j = bundleName;
            call.k = func;
            call.m = param;
            call.i = clientId;
            this.dispatch(call);
         }
      } catch (Exception e) {
         // A message that fails before clientId is read gets no reply at all.
         if(!TextUtils.isEmpty(clientId)) {
            try {
               this.sendCallback(clientId, com.alipay.sdk.authjs.a.a_2.RUNTIME_ERROR);
            } catch (JSONException e1) {
            }
         }
      }
   }

   /**
    * Runs the task inline on the main looper or posts it there; a null task is ignored.
    */
   private static void runOnMainThread(Runnable task) {
      if(task != null) {
         if(Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
         } else {

            (new Handler(Looper.getMainLooper())).post(task);
         }
      }

   }

   private static void sendCallbackFor(AuthJsBridge b, String clientId, com.alipay.sdk.authjs.a.a_2 error) throws JSONException {
      b.sendCallback(clientId, error);
   }

   private static JsResultListener getListener(AuthJsBridge bridge) {
      return bridge.listener;
   }

   /**
    * A static twin of showToast that takes the bridge as a parameter; the same 2500 threshold and
    * length-as-delay rule apply.
    */
   private static com.alipay.sdk.authjs.a.a_2 showToastFor(AuthJsBridge b, com.alipay.sdk.authjs.a request) {
      if(request == null) {
         return com.alipay.sdk.authjs.a.a_2.NONE_ERROR;
      } else {
         String func = request.k;
         if("toast".equals(func)) {
            JSONObject param = request.m;
            String content = param.optString("content");
            int duration = param.optInt("duration");
            byte length = 0;
            if(duration >= 2500) {
               length = 1;
            }

            /** Do ui thing **/
            Toast.makeText(b.context, content, length).show();
            /** Send the toast callback for the request **/
            TimerTask callbackTask = new ToastCallbackTimerTask(b, request);
            (new Timer()).schedule(callbackTask, (long)length);
         }

         return com.alipay.sdk.authjs.a.a_2.NONE_ERROR;
      }
   }
}
