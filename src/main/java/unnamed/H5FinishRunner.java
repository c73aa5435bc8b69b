/*
 * A Runnable that finishes the H5PayActivity owning the given client when run, so the finish can
 * be queued as a task.
 */
package unnamed;

import com.alipay.sdk.app.H5PayActivity;

public final class H5FinishRunner implements Runnable {
   final H5PayActivity.a client;

   public H5FinishRunner(H5PayActivity.a client) {
      this.client = client;
   }

   public final void run() {
      this.client.this$0.finish();
   }
}
