/*
 * Tells the Apache HTTP client to keep each idle connection alive for a fixed 180000 ms (three
 * minutes), whatever the response and context say.
 */
package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

final class FixedKeepAliveStrategy implements ConnectionKeepAliveStrategy {
    final HttpClient client;

    FixedKeepAliveStrategy(HttpClient client) {
        this.client = client;
    }

    @Override
    public final long getKeepAliveDuration(HttpResponse response,
                                           HttpContext context) {
        return 180000;
    }
}
