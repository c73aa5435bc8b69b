/*
 * Cancel button of the SSL error prompt. It cancels the prompt's handler, passes false to
 * AuthActivity.a for the owning activity, sends the string from AuthActivity.c with
 * ?resultCode=150 appended to AuthHelper.sendResult, and finishes that activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.alipay.sdk.auth.AuthActivity;

final class CancelClickListener implements DialogInterface.OnClickListener {
   final SslErrorPrompt prompt;

   CancelClickListener(SslErrorPrompt prompt) {
      this.prompt = prompt;
   }

   public final void onClick(DialogInterface dialog, int which) {
      this.prompt.handler.cancel();
      AuthActivity.a(this.prompt.client.this$0, false);
      String resultUrl = AuthActivity.c(this.prompt.client.this$0) + "?resultCode=150";
      AuthHelper.sendResult(this.prompt.client.this$0, resultUrl);
      this.prompt.client.this$0.finish();
   }
}
