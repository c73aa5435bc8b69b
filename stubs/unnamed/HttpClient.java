package unnamed;

/**
 * Stand-in for the Alipay SDK (mrpc)'s HTTP client, the owner of RedirectLimitHandler and
 * FixedKeepAliveStrategy.
 */
public class HttpClient {
}
