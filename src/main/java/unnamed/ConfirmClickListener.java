/*
 * Confirm button of the SSL error prompt: it passes true to AuthActivity.a for the owning
 * activity, lets the prompt's handler proceed, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.alipay.sdk.auth.AuthActivity;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
   final SslErrorPrompt prompt;

   ConfirmClickListener(SslErrorPrompt prompt) {
      this.prompt = prompt;
   }

   public final void onClick(DialogInterface dialog, int which) {
      AuthActivity.a(this.prompt.client.this$0, true);
      this.prompt.handler.proceed();
      dialog.dismiss();
   }
}
