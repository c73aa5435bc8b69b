package unnamed;

/**
 * Binds one banner item to its page of a BannerPagerAdapter; position is the item's index.
 */
public interface BannerRenderer<T> {

	void bind(ViewFinder finder, T item, int position);
}
