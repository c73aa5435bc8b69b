/*
 * Lazily created, process-wide singleton that runs RPC HTTP requests on a bounded thread pool and
 * returns one Future per request. execute wraps each RpcHttpRequest in a RequestTask and a
 * RequestFutureTask before handing it to the pool. The add* methods feed running totals of data
 * size, connect time and socket time, plus a request count, and execute reads them into a
 * statistics string. The constructor also creates the CookieSyncManager and turns on cookie
 * acceptance, so the first getInstance call needs a usable Context.
 */
package unnamed;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class HttpManagerImpl implements HttpExecutor {
    private static final ThreadFactory threadFactory = new HttpThreadFactory();
    /**
     * volatile, so the unlocked read in getInstance sees a fully constructed instance once
     * createInstance has published it.
     */
    private static volatile HttpManagerImpl instance = null;
    Context context;
    private ThreadPoolExecutor executor;
    private CacheStore sessionCache;
    /**
     * Running totals across all requests; the statistics format reads them as bytes and
     * milliseconds.
     */
    private long totalDataSize;
    private long totalConnectTime;
    private long totalSocketTime;
    private int requestCount;

    private HttpManagerImpl(Context context) {
        this.context = context;
        this.sessionCache = CacheStore.create("android");
        int corePoolSize = 10;
        int queueCapacity = 20;
        int maxPoolSize = corePoolSize + 1;
        // 10 core threads and 11 at most, a queue of 20, and a 3 s idle timeout. A thread beyond
        // the core is added only when the queue is full. Once 11 threads are busy and 20 tasks
        // wait, CallerRunsPolicy runs the new task on the caller's thread, so execute then blocks
        // until that request is done.
        this.executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 3L, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(queueCapacity), threadFactory,
                new ThreadPoolExecutor.CallerRunsPolicy());
        try {
            // Lets core threads die after 3 s idle too; if this call throws, the exception is
            // ignored and core threads stay alive.
            executor.allowCoreThreadTimeOut(true);
        } catch (Exception ignored) {
        }
        // 初始化CookieSyncManager
        CookieSyncManager.createInstance(this.context);

        // 获取cookie管理器
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * Unlocked fast path; once the instance exists, the context argument of later calls is
     * ignored.
     */
    public final static HttpManagerImpl getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        return createInstance(context);
    }

    private final static synchronized HttpManagerImpl createInstance(
            Context context) {

        // Re-checks under the class lock, so two threads that both passed the first check create
        // only one instance.
        if (instance != null) {
            return instance;
        }
        instance = new HttpManagerImpl(context);
        return instance;
    }

    public final CacheStore getSessionCache() {
        return this.sessionCache;
    }

    @Override
    public final Future<RpcResult> execute(HttpRequestBase httpRequest) {
        // Average speed is (1000 * bytes / socket ms) >> 10, since the shift binds looser than the
        // arithmetic. For example, 2048000 bytes over 1000 ms gives 2048000 B/s, shifted to 2000
        // KB/s. The zero checks avoid division by zero before any request has been recorded.
        if (NetworkUtil.isConnected(this.context)) {
            String log = String
                    .format(
                            new StringBuilder()
                                    .append("HttpManager")
                                    .append(hashCode())
                                    .append(
                                            ": Active Task = %d, Completed Task = %d, All Task = %d,Avarage Speed = %d KB/S, Connetct Time = %d ms, All data size = %d bytes, All enqueueConnect time = %d ms, All socket time = %d ms, All request times = %d times")
                                    .toString(), new Object[]{
                            Integer.valueOf(executor.getActiveCount()),
                            Long.valueOf(executor.getCompletedTaskCount()),
                            Long.valueOf(executor.getTaskCount()),
                            Long.valueOf(this.totalSocketTime == 0L ? 0L
                                    : 1000L * this.totalDataSize
                                    / this.totalSocketTime >> 10),
                            Long.valueOf(this.requestCount == 0 ? 0L
                                    : this.totalConnectTime / this.requestCount),
                            Long.valueOf(this.totalDataSize),
                            Long.valueOf(this.totalConnectTime),
                            Long.valueOf(this.totalSocketTime),
                            Integer.valueOf(this.requestCount)});
        }

        // Only RpcHttpRequest is accepted; any other request type fails this cast.
        RpcHttpRequest request = (RpcHttpRequest) httpRequest;
        // The same RequestTask is both the Callable the future runs and the object done() later
        // asks for the request.
        RequestTask task = new RequestTask(this, request);
        RequestFutureTask futureTask = new RequestFutureTask(this, task, task);
        this.executor.execute(futureTask);
        return futureTask;
    }

    public final void addDataSize(long i) {
        totalDataSize += i;
    }

    public final void addConnectTime(long connectTime) {
        totalConnectTime += connectTime;
        // Each connect-time report also counts as one request, which is the divisor for the
        // average connect time.
        requestCount++;
    }

    public final void addSocketTime(long socketTime) {
        totalSocketTime += socketTime;
    }
}
