package unnamed;

/**
 * Stand-in for the Alipay SDK (mrpc): the base of a request, with its cancel flag. The stand-in
 * has no listener to tell of a request's end.
 */
public class HttpRequestBase {
    private boolean canceled;

    public Object getCallback() {
        return null;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void notifyCanceled() {
        canceled = true;
    }
}
