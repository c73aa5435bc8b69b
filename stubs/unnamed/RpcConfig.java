package unnamed;

import org.apache.http.Header;

import java.util.List;

/**
 * Stand-in for the Alipay SDK (mrpc): the gateway url, the extra headers and the gzip flag of the
 * remote calls.
 */
public class RpcConfig {
    private final String url;
    private final List<Header> headers;
    private final boolean gzip;

    public RpcConfig(String url, List<Header> headers, boolean gzip) {
        this.url = url;
        this.headers = headers;
        this.gzip = gzip;
    }

    public String getUrl() {
        return url;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public boolean isGzip() {
        return gzip;
    }
}
