package unnamed;

import com.androidquery.callback.BitmapAjaxCallback;

/**
 * The memory-cache limits of AQuery's BitmapAjaxCallback, and the http test for urls.
 */
public class UrlUtils extends BitmapAjaxCallback {

	public static void setImageCacheLimit(int limit) {
		setCacheLimit(limit);
	}

	public static void setImageSizeLimit(int pixels) {
		setPixelLimit(pixels);
	}

	public static void setMaxCacheSize(int pixels) {
		setMaxPixelLimit(pixels);
	}

	public static boolean isHttpUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}
}
