/*
 * Request context backed by one RpcConfig: url, config and gzip come straight from it.
 * getHttpManager returns the HttpManagerImpl singleton, built from the factory's application
 * context.
 */
package unnamed;

final class RpcRequestContextImpl implements RpcRequestContext {
    final RpcConfig config;
    final ProxyFactory factory;

    RpcRequestContextImpl(ProxyFactory factory, RpcConfig config) {
        this.factory = factory;
        this.config = config;
    }

    @Override
    public final String getUrl() {
        return this.config.getUrl();
    }

    @Override
    public final HttpExecutor getHttpManager() {
        // Passes the application Context, not the factory's own Context, so the long-lived
        // singleton keeps the application-wide one.
        return HttpManagerImpl.getInstance(
                this.factory.context.getApplicationContext());
    }

    @Override
    public final RpcConfig getConfig() {
        return this.config;
    }

    @Override
    public final boolean isGzip() {
        return this.config.isGzip();
    }
}
