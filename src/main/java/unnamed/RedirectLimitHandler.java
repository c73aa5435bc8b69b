package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Counts every redirect check on this handler instance, across all requests, and nothing here
 * resets the count.
 */
final class RedirectLimitHandler extends DefaultRedirectHandler {
    final HttpClient owner;
    int redirectCount;

    RedirectLimitHandler(HttpClient owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean isRedirectRequested(HttpResponse httpResponse,
                                             HttpContext httpContext) {
        // After the increment the fallback applies only while the count is below 5, so only calls
        // 1 through 4 can add a 301/302.
        redirectCount++;
        boolean result = super.isRedirectRequested(httpResponse, httpContext);
        // also follow 301/302 responses, up to 5 times
        if (!result && redirectCount < 5) {
            StatusLine statusLine = httpResponse.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if ((statusCode == 301) || (statusCode == 302)) {
                result = true;
            }
        }
        return result;
    }
}
