package unnamed;

/**
 * Stand-in for the Alipay SDK: the parameters of an Alipay sign-in; here only its redirect uri.
 */
public class AuthInfo {
    private final String redirectUri;

    public AuthInfo(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public String getRedirectUri() {
        return redirectUri;
    }
}
