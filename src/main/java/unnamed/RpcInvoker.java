/*
 * Performs one RPC call over HTTP and blocks until its result is ready. invoke builds an
 * RpcHttpRequest from the context's url and this method's encoded request data. It adds id,
 * operationType and gzip params, a fresh uuid header and any config headers, submits the request
 * to the context's HttpExecutor and waits on the Future. The value comes from RpcResult.getResult,
 * and each failure path ends in an RpcException with a numeric code.
 */
package unnamed;

import com.alipay.android.phone.mrpc.core.HttpException;
import com.alipay.android.phone.mrpc.core.RpcException;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public final class RpcInvoker extends RpcMethod {
    private RpcRequestContext rpcContext;

    public RpcInvoker(RpcRequestContext rpcContext,
                      Method method, int id, String operationType,
                      byte[] requestData, boolean gzip) {
        // Every invocation is sent as form-encoded content; the type is fixed here, not taken from
        // the config.
        super(method, id, operationType, requestData,
                "application/x-www-form-urlencoded", gzip);
        this.rpcContext = rpcContext;
    }

    @Override
    public final Object invoke() {
        String url = rpcContext.getUrl();
        RpcHttpRequest request = new RpcHttpRequest(url);
        request.setBody(this.requestData);
        request.setContentType(this.contentType);
        // Two gzip flags travel separately: setGzip uses this invoker's flag, while the gzip param
        // comes from the context's config, so the two can differ.
        request.setGzip(this.gzip);
        request.putParam("id", String.valueOf(this.id));
        request.putParam("operationType", this.operationType);
        request.putParam("gzip",
                String.valueOf(this.rpcContext.isGzip()));

        // A new random UUID per call gives each request a distinct uuid header, though equals
        // ignores headers.
        String random = UUID.randomUUID().toString();
        request.addHeader(new BasicHeader("uuid", random));
        List<Header> configHeader = rpcContext.getConfig().getHeaders();
        if ((configHeader != null) && (!configHeader.isEmpty())) {
            Iterator<Header> headerIterator = configHeader.iterator();
            while (headerIterator.hasNext()) {
                Header eachHeader = headerIterator.next();
                request.addHeader(eachHeader);
            }
        }
        StringBuilder log = new StringBuilder();
        long threadId = Thread.currentThread().getId();
        log.append("threadid = ").append(threadId).append("; ")
                .append(request.toString());
        try {
            Future<RpcResult> future = this.rpcContext.getHttpManager().execute(
                    request);
            // Blocks the calling thread until the pool finishes the task. If the pool was
            // saturated, execute already ran the task on this thread.
            RpcResult response = future.get();
            // A null result counts as failure code 9.
            if (response == null) {
                throw new RpcException(9, "response is null");
            }
            return response.getResult();
        } catch (InterruptedException interruptedException) {
            // Interruption and cancellation both become code 13 with an empty message, keeping the
            // original exception as the cause.
            throw new RpcException(13, "", interruptedException);
        } catch (CancellationException cancellationException) {
            throw new RpcException(13, "", cancellationException);
        } catch (ExecutionException executionException) {
            Throwable innerException = executionException.getCause();
            if ((innerException == null) || (!(innerException instanceof HttpException))) {
                // A cause that is missing or not an HttpException becomes code 9, wrapping the
                // whole ExecutionException.
                throw new RpcException(9, "", executionException);
            }
            HttpException httpException = (HttpException) innerException;
            int errorCode = httpException.getCode();
            // map http error codes to rpc error codes
            switch (errorCode) {
                case 1:
                    errorCode = 2;
                    break;
                case 2:
                    errorCode = 3;
                    break;
                case 3:
                    errorCode = 4;
                    break;
                case 4:
                    errorCode = 5;
                    break;
                case 5:
                    errorCode = 6;
                    break;
                case 6:
                    errorCode = 7;
                    break;
                case 7:
                    errorCode = 8;
                    break;
                case 8:
                    errorCode = 15;
                    break;
                case 9:
                    errorCode = 16;
                    break;
            }
            // Only the mapped code and the HttpException's message are kept; the exception itself
            // is not attached as a cause.
            throw new RpcException(errorCode, httpException.getMsg());
        }
    }
}
