package unnamed;

/**
 * Stand-in for the Alipay SDK (mrpc): makes the proxies of remote service interfaces.
 */
public abstract class ServiceFactory {
    public abstract <T> T createProxy(Class<T> service, RpcConfig config);
}
