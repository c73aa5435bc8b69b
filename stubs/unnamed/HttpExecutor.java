package unnamed;

import java.util.concurrent.Future;

/**
 * Stand-in for the Alipay SDK (mrpc): runs an HTTP request and gives its future response.
 */
public interface HttpExecutor {
    Future<RpcResult> execute(HttpRequestBase request);
}
