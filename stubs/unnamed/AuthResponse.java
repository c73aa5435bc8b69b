package unnamed;

import org.json.JSONObject;

/**
 * Stand-in for the Alipay SDK: the gateway's reply to a sign-in request.
 */
public class AuthResponse {
    public JSONObject body;
}
