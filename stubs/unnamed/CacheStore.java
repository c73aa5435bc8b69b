package unnamed;

/**
 * Stand-in for the Alipay SDK (mrpc)'s HTTP client of the manager; here it carries only the user
 * agent that RequestTask sends.
 */
public class CacheStore {
    final String userAgent;

    private CacheStore(String userAgent) {
        this.userAgent = userAgent;
    }

    public static CacheStore create(String userAgent) {
        return new CacheStore(userAgent);
    }
}
