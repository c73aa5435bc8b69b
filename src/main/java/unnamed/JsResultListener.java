/*
 * Receives each outgoing callback object built by the script bridge and its toast timer task.
 */
package unnamed;

public interface JsResultListener {
   void onResult(com.alipay.sdk.authjs.a request);
}
