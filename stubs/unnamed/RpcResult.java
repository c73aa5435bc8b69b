package unnamed;

/**
 * Stand-in for the Alipay SDK (mrpc): a raw response; its result is the body.
 */
public class RpcResult {
    protected byte[] data;

    public Object getResult() {
        return data;
    }
}
