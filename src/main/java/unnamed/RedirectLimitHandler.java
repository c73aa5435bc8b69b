package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Counts the redirect checks of each request in that request's own context, so every request
 * starts from zero and concurrent requests do not share a count.
 */
final class RedirectLimitHandler extends DefaultRedirectHandler {
    final HttpClient owner;

    RedirectLimitHandler(HttpClient owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean isRedirectRequested(HttpResponse httpResponse,
                                             HttpContext httpContext) {
        // After the increment the fallback applies only while the count is below 5, so only calls
        // 1 through 4 of a request can add a 301/302.
        Integer count = (Integer) httpContext.getAttribute("redirectCount");
        int redirectCount = count == null ? 1 : count + 1;
        httpContext.setAttribute("redirectCount", redirectCount);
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
