package unnamed;

/**
 * The http test for urls.
 */
public class UrlUtils {

	public static boolean isHttpUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}
}
