package unnamed;

import com.androidquery.AQuery;

/**
 * Binds one banner item to its page of a BannerPagerAdapter; position is the item's index.
 */
public interface BannerRenderer<T> {

	/**
	 * position runs 0..n-1 and is the same for a real page and its padding copy.
	 */
	void bind(AQuery finder, T item, int position);
}
