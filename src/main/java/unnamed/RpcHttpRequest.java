/*
 * Mutable description of one RPC HTTP request: url, content type (form-encoded by default), body
 * bytes, gzip flag, an ordered header list and a map of string parameters. equals and hashCode
 * rest only on body content and url. Two requests that differ only in headers, params, content
 * type or gzip are therefore equal.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public final class RpcHttpRequest extends HttpRequestBase {

    private boolean gzip;
    /**
     * Keeps insertion order and allows duplicate headers; getHeaders returns this same list, not a
     * copy.
     */
    private ArrayList<Header> headers;
    private Map<String, String> params;
    private String url;
    private String contentType;
    private byte[] body;

    public RpcHttpRequest(String url) {
        this.url = url;
        this.headers = new ArrayList<Header>();
        this.params = new HashMap<String, String>();
        this.contentType = "application/x-www-form-urlencoded";
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getContentType() {
        return this.contentType;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public final void putParam(String key, String value) {
        if (this.params == null) {
            this.params = new HashMap<String, String>();
        }
        // HashMap replaces the value of a repeated key, so the last putParam for a key wins.
        this.params.put(key, value);
    }

    public final String getParam(String key) {
        if (this.params == null) {
            return null;
        }
        return this.params.get(key);
    }

    public final void addHeader(Header header) {
        this.headers.add(header);
    }

    public final ArrayList<Header> getHeaders() {
        return this.headers;
    }

    public final byte[] getBody() {
        return this.body;
    }

    public final void setBody(byte[] body) {
        this.body = body;
    }

    public final boolean isGzip() {
        return this.gzip;
    }

    public final void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (getClass() != other.getClass()) {
            return false;
        }
        RpcHttpRequest otherRequest = (RpcHttpRequest) other;
        // Bodies are compared by content with Arrays.equals; two null bodies count as equal.
        if (this.body == null) {
            if (otherRequest.body != null) {
                return false;
            }
        } else if (!Arrays.equals(body, otherRequest.body)) {
            return false;
        }
        if (url == null) {
            if (otherRequest.url != null) {
                return false;
            }
        } else if (!url.equals(otherRequest.url)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Built from the body's content and the url, the two that equals compares.
        int i = 31;
        // Arrays.hashCode(null) is 0, so a request with null body and null url hashes to 0 + 31 *
        // 31 = 961. This matches equals, which treats all such requests as equal.
        int k = 31 + Arrays.hashCode(body);
        int l;
        if (url == null) {
            l = 0;
        } else {
            l = url.hashCode();
        }
        return l + i * k;
    }

    @Override
    public final String toString() {
        // Shows only url and headers; body and params are left out.
        return String.format("Url : %s,HttpHeader: %s", new Object[]{url,
                headers});
    }

}
