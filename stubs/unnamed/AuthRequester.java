package unnamed;

import android.content.Context;

import com.alipay.sdk.exception.NetErrorException;

/**
 * Stand-in for the Alipay SDK's gateway client. Alipay sign-in is not rebuilt: there is no gateway,
 * so every request fails as unreachable.
 */
public class AuthRequester {

    public AuthResponse request(Context context, AuthRequest request, boolean retry) throws NetErrorException {
        throw new NetErrorException();
    }
}
