package unnamed;

import java.lang.reflect.Method;

/**
 * Stand-in for the Alipay SDK (mrpc): one remote call of a service method, with its request.
 */
public abstract class RpcMethod {
    protected final Method method;
    protected final int id;
    protected final String operationType;
    protected final byte[] requestData;
    protected final String contentType;
    protected final boolean gzip;

    public RpcMethod(Method method, int id, String operationType, byte[] requestData,
                     String contentType, boolean gzip) {
        this.method = method;
        this.id = id;
        this.operationType = operationType;
        this.requestData = requestData;
        this.contentType = contentType;
        this.gzip = gzip;
    }

    public abstract Object invoke();
}
