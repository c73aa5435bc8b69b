package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Alipay SDK (mrpc): names the HTTP manager's pool threads.
 */
public class HttpThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable task) {
        return new Thread(task, "HttpManager-" + count.incrementAndGet());
    }
}
