/*
 * Runs the auth flow's background step. It asks the requester for a response and closes the shared
 * loading dialog. It then either opens an AuthActivity with the auth URL taken from the response's
 * WapPay action, or passes the redirect URI with ?resultCode=202 to AuthHelper.sendResult. The
 * task reads and writes AuthHelper's static loadingDialog and authUrl, which the rest of the flow
 * shares. Any exception along the way ends in the same 202 result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.auth.AuthActivity;
import com.alipay.sdk.exception.NetErrorException;

import org.json.JSONObject;

final class AuthFlowTask implements Runnable {
   final AuthRequester requester;
   final Activity activity;
   /** What to request for **/
   final AuthRequest request;
   final AuthInfo payInfo;

   AuthFlowTask(AuthRequester requester, Activity activity, AuthRequest request, AuthInfo payInfo) {
      this.requester = requester;
      this.activity = activity;
      this.request = request;
      this.payInfo = payInfo;
   }

   public final void run() {
      try
      {
         /** Request the redirect-to-auth response **/
         AuthResponse response = null;
         try {
            // A NetErrorException leaves response null, so it takes the 202 branch below instead
            // of the outer catch.
            response = this.requester.request(this.activity, this.request, false);
         } catch (NetErrorException e) {
            // response stays null
         }

         /** dismiss loading tip **/
         if(AuthHelper.loadingDialog != null) {
            // The dialog is closed before any result handling, so it is gone both when
            // AuthActivity opens and when a failure is sent.
            AuthHelper.loadingDialog.dismiss();
            // Clearing the field means the finally block finds null on the normal path and does
            // not dismiss the dialog a second time.
            AuthHelper.loadingDialog = null;
         }

         /** no response: report the failure to the redirect uri **/
         if (response == null) {
            // For example, a redirect URI R becomes R?resultCode=202, which is both stored in
            // authUrl and sent.
            AuthHelper.authUrl = this.payInfo.getRedirectUri() + "?resultCode=202";
            AuthHelper.sendResult(this.activity, AuthHelper.authUrl);
         } else {
            /** Parse the form's onload actions **/
            JSONObject onload = JsonHelper.find(response.body.optJSONObject("form"), "onload");
            com.alipay.sdk.protocol.a[] actions = com.alipay.sdk.protocol.a.a(onload);
            int count = actions.length;

            /** take the auth url from the WapPay action **/
            for(int index = 0; index < count; ++index) {
               com.alipay.sdk.protocol.a action = actions[index];
               // Actions are compared by identity with the WapPay constant, and only the first
               // match is used.
               if(action == com.alipay.sdk.protocol.a.WapPay) {
                  // The value from action.e() is split by ParamUtils, and only the first element
                  // is kept as the auth URL.
                  AuthHelper.authUrl = ParamUtils.split(action.e())[0];
                  break;
               }
            }

            /** check params after WapPay **/
            if(TextUtils.isEmpty(AuthHelper.authUrl)) {
               AuthHelper.authUrl = this.payInfo.getRedirectUri() + "?resultCode=202";
               AuthHelper.sendResult(this.activity, AuthHelper.authUrl);
            } else {
               /** Open an AuthActivity with params **/
               Intent intent = new Intent(this.activity, AuthActivity.class);
               // The new AuthActivity gets the auth URL under the key params and the redirect URI
               // under the key redirectUri.
               intent.putExtra("params", AuthHelper.authUrl);
               intent.putExtra("redirectUri", this.payInfo.getRedirectUri());
               this.activity.startActivity(intent);
            }
         }
      } catch (Exception e) {
         /** a failure here is reported to the redirect uri too **/
         AuthHelper.authUrl = this.payInfo.getRedirectUri() + "?resultCode=202";
         // Any exception, such as a JSON lookup or activity start failure, is turned into the same
         // 202 result as a missing response.
         AuthHelper.sendResult(this.activity, AuthHelper.authUrl);
      } finally {
         // This runs on every exit, but it only finds a dialog when an exception skipped the
         // earlier dismissal; it does not clear the field.
         if(AuthHelper.loadingDialog != null) {
            AuthHelper.loadingDialog.dismiss();
         }
      }

   }
}
