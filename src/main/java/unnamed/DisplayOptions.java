package unnamed;

import com.androidquery.callback.ImageOptions;

/**
 * AQuery's ImageOptions, with checkUrl: when an image is shown from cache only, it is loaded only
 * if checkUrl is set and the url is http.
 */
public class DisplayOptions extends ImageOptions {
	/**
	 * False unless set.
	 */
	public boolean checkUrl;
}
