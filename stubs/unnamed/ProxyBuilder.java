package unnamed;

import org.json.JSONArray;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Alipay SDK (mrpc): a proxy of a service interface whose every call is one
 * RpcInvoker call, named after the method, with the arguments as a JSON array for its body.
 */
public class ProxyBuilder {
    private static final AtomicInteger ids = new AtomicInteger();
    private final RpcRequestContext context;

    public ProxyBuilder(RpcRequestContext context) {
        this.context = context;
    }

    public <T> T create(Class<T> service) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        JSONArray body = new JSONArray();
                        for (int i = 0; args != null && i < args.length; i++) {
                            body.put(ValueMapper.toValue(args[i]));
                        }
                        return new RpcInvoker(context, method, ids.incrementAndGet(), method.getName(),
                                body.toString().getBytes(), context.isGzip()).invoke();
                    }
                }));
    }
}
