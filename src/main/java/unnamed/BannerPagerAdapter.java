package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;

/**
 * A looping banner pager: the n items stand on pages 1..n, page 0 repeats the last item and page
 * n+1 the first, so that the screen's page listener can jump from a padding page to the real one
 * (0 to n, n+1 to 1) without the user seeing it.
 */
public class BannerPagerAdapter<T> extends ViewPagerAdapter {

	private final Activity activity;
	private final int layoutId;
	private final BannerRenderer<T> renderer;
	private T[] items;

	public BannerPagerAdapter(Activity activity, int layoutId, BannerRenderer<T> renderer) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.renderer = renderer;
	}

	/**
	 * Only swaps the array; the pager is not notified here.
	 */
	public void setItems(T[] items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// n items give n + 2 pages, e.g. 3 give 5. A null or empty array gives no pages, so
		// getPage never divides by a length of 0.
		return items == null || items.length == 0 ? 0 : items.length + 2;
	}

	@Override
	protected View getPage(ViewGroup container, int position) {
		View page = activity.getLayoutInflater().inflate(layoutId, container, false);
		// With 3 items: page 0 gives index 2, pages 1 to 3 give 0 to 2, page 4 gives 0.
		int index = (position - 1 + items.length) % items.length;
		renderer.bind(new AQuery(activity, page), items[index], index);
		return page;
	}
}
