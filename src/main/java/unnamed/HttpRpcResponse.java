/*
 * Holds one HTTP RPC response: the constructor keeps the header, status code, message and body
 * bytes, and the body goes into the data field inherited from RpcResult. The setters record
 * content type, connect time and receive time, and only the header has a getter here.
 */
package unnamed;

import com.alipay.android.phone.mrpc.core.HttpUrlHeader;

public final class HttpRpcResponse extends RpcResult {

    private String contentType;
    private int code;
    private long connectTime;
    private HttpUrlHeader header;
    private String message;
    private long receiveTime;

    public HttpRpcResponse(HttpUrlHeader header, int code,
                           String message, byte[] data) {

        this.header = header;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public final HttpUrlHeader getHeader() {
        return this.header;
    }

    public final void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public final void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

}
