package unnamed;

/**
 * Stand-in for the Alipay SDK: the envelope of a sign-in request to its gateway.
 */
public class AuthRequest {
}
