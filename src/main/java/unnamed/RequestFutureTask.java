/*
 * Future for one queued request that tells the request about cancellation when the task finishes.
 * Without a callback, done only calls FutureTask's empty done hook. With a callback, get() returns
 * at once because done runs after completion. Cancellation of either the future or the request
 * leads to notifyCanceled. Interrupts and execution failures are caught here, while any other
 * throwable is rethrown wrapped in a RuntimeException.
 */
package unnamed;

import com.alipay.android.phone.mrpc.core.HttpException;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class RequestFutureTask extends FutureTask<RpcResult> {
    final HttpManagerImpl manager;
    final RequestTask task;

    RequestFutureTask(HttpManagerImpl manager, Callable callable,
                      RequestTask task) {
        super(callable);
        this.manager = manager;
        this.task = task;
    }

    @Override
    protected final void done() {
        HttpRequestBase request = task.getRequest();
        // Requests without a callback get no notification, because FutureTask.done does nothing by
        // default.
        if (request.getCallback() == null) {
            super.done();
        } else {
            try {
                get();
                // Covers both a cancelled future and a request flagged as cancelled on its own
                // side, even if the task itself completed normally.
                if ((this.isCancelled()) || (request.isCanceled())) {
                    request.notifyCanceled();
                    if ((!this.isCancelled()) || (!this.isDone())) {
                        this.cancel(false);
                        return;
                    }
                    return;
                }
            } catch (InterruptedException interruptedException) {
                StringBuilder log1 = new StringBuilder();
                log1.append(interruptedException);
            } catch (ExecutionException executionException) {
                // Splits failures whose cause is an HttpException, whose code and message are
                // read, from every other cause, including a null one.
                if ((executionException.getCause() == null)
                        || (!(executionException.getCause() instanceof HttpException))) {
                    StringBuilder log2 = new StringBuilder();
                    log2.append(executionException);
                } else {
                    HttpException httpException = (HttpException) executionException
                            .getCause();
                    httpException.getCode();
                    httpException.getMsg();
                }
            } catch (CancellationException cancellationException) {
                // get() throws CancellationException when the future itself was cancelled, so this
                // path also notifies the request.
                request.notifyCanceled();
            } catch (Throwable throwable) {
                throw new RuntimeException(
                        "An error occured while executing http request",
                        throwable);
            }
        }
    }
}
