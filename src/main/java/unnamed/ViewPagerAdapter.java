package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PagerAdapter whose pages are plain views, made again on every data change (the pages of
 * BannerPagerAdapter and HorizonListView).
 */
public abstract class ViewPagerAdapter extends PagerAdapter {

	/** The view of a page, not yet added to the container. */
	protected abstract View getPage(ViewGroup container, int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = getPage(container, position);
		// getPage must return a view with no parent, because addView throws for a view that is
		// already attached.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page view is its own key object.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and re-create every page on each
		// notifyDataSetChanged.
		return POSITION_NONE;
	}
}
