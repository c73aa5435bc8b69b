/*
 * Supplies what RpcInvoker needs for each call: the target url, the HTTP executor, the config and
 * the gzip flag.
 */
package unnamed;

public interface RpcRequestContext {
    String getUrl();

    HttpExecutor getHttpManager();

    RpcConfig getConfig();

    boolean isGzip();
}
