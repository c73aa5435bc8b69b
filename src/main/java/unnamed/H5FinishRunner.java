package unnamed;

import com.alipay.sdk.app.H5PayActivity;

public final class H5FinishRunner implements Runnable {
   final H5PayActivity.a activity;

   public H5FinishRunner(H5PayActivity.a activity) {
      this.activity = activity;
   }

   public final void run() {
      this.activity.this$0.finish();
   }
}
