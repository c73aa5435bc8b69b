package unnamed;

import com.alipay.android.phone.mrpc.core.HttpException;
import com.alipay.android.phone.mrpc.core.HttpUrlHeader;
import com.androidquery.util.AQUtility;

import org.apache.http.Header;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Stand-in for the Alipay SDK (mrpc)'s HTTP worker: posts one request with HttpURLConnection and
 * adds its times and size to the manager's totals. A status other than 200 fails with HttpException.
 */
public class RequestTask implements Callable<RpcResult> {
    private final HttpManagerImpl manager;
    private final RpcHttpRequest request;

    public RequestTask(HttpManagerImpl manager, RpcHttpRequest request) {
        this.manager = manager;
        this.request = request;
    }

    public HttpRequestBase getRequest() {
        return request;
    }

    @Override
    public RpcResult call() throws Exception {
        long start = System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setRequestProperty("User-Agent", manager.getSessionCache().userAgent);
        connection.setRequestProperty("Content-Type", request.getContentType());
        for (String param : new String[]{"id", "operationType", "gzip"}) {
            connection.setRequestProperty(param, request.getParam(param));
        }
        for (Header header : request.getHeaders()) {
            connection.addRequestProperty(header.getName(), header.getValue());
        }
        if (request.getBody() != null) {
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(request.getBody());
            out.close();
        }
        int code = connection.getResponseCode();
        manager.addConnectTime(System.currentTimeMillis() - start);
        if (code != HttpURLConnection.HTTP_OK) {
            throw new HttpException(code, connection.getResponseMessage());
        }
        byte[] body = AQUtility.toBytes(connection.getInputStream());
        manager.addDataSize(body.length);
        manager.addSocketTime(System.currentTimeMillis() - start);
        HttpRpcResponse response = new HttpRpcResponse(new HttpUrlHeader(), code, connection.getResponseMessage(), body);
        response.setContentType(connection.getContentType());
        return response;
    }
}
