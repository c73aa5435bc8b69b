/*
 * Creates service proxies: each createProxy call wraps this factory and the given config in a new
 * request context, then lets ProxyBuilder build the proxy for the requested type.
 */
package unnamed;

import android.content.Context;

public final class ProxyFactory extends ServiceFactory {
    Context context;

    public ProxyFactory(Context aContext) {
        context = aContext;
    }

    @Override
    public final <T> T createProxy(Class<T> serviceName, RpcConfig config) {
        return new ProxyBuilder(new RpcRequestContextImpl(this, config))
                .create(serviceName);
    }
}
