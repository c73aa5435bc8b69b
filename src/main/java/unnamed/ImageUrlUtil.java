package unnamed;

/**
 * Makes the url of an image: an image id or a relative path is put under AppConfig.resServer
 * with exactly one slash between; an absolute url (http, https, file) is kept as it is.
 */
public class ImageUrlUtil {

	public static String toUrl(String path) {
		if (path == null || UrlUtils.isHttpUrl(path) || path.startsWith("file:")) {
			return path;
		}
		// A trailing slash on resServer is dropped and one is added before the path: root "R/"
		// with "a.png" or "/a.png" gives "R/a.png".
		String root = AppConfig.resServer.endsWith("/") ? AppConfig.resServer.substring(0, AppConfig.resServer.length() - 1) : AppConfig.resServer;
		return root + (path.startsWith("/") ? path : "/" + path);
	}
}
