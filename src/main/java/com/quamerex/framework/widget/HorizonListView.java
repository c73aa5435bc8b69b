package com.quamerex.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.quamerex.backflow.R;

import unnamed.PageIndicator;
import unnamed.ViewPagerAdapter;

/**
 * A horizontal paging list: shows the views of a ListAdapter one page per screen, tells its page
 * indicator the page, and reports scrolls like AbsListView does, including a drag past the last
 * page (reported as a scroll that stays on the last page).
 */
public class HorizonListView extends ViewPager {

	private ListAdapter adapter;
	private PageIndicator pageIndicator;
	private OnScrollListener scrollListener;
	private AdapterView.OnItemClickListener itemClickListener;
	private float downX;

	public HorizonListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizonListView);
		// dividerWidth (default 0) is the gap between pages, and android:divider is drawn in it.
		setPageMargin(a.getDimensionPixelSize(R.styleable.HorizonListView_dividerWidth, 0));
		setPageMarginDrawable(a.getDrawable(R.styleable.HorizonListView_android_divider));
		a.recycle();
		setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (pageIndicator != null) pageIndicator.setPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				// A nonzero offset means two pages are partly visible, so the count is 2; resting
				// on a page it is 1.
				reportScroll(position, offset > 0 ? 2 : 1);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// The state int indexes ScrollState, so the enum must keep ViewPager's order: idle
				// 0, dragging 1, settling 2.
				if (scrollListener != null) scrollListener.onScrollStateChanged(HorizonListView.this, OnScrollListener.ScrollState.values()[state]);
			}
		});
	}

	public void setAdapter(final ListAdapter listAdapter) {
		adapter = listAdapter;
		final ViewPagerAdapter pages = new ViewPagerAdapter() {
			@Override
			public int getCount() {
				return listAdapter.getCount();
			}

			@Override
			protected View getPage(ViewGroup container, final int position) {
				// convertView is always null, so every page is a new view from the list adapter.
				final View page = listAdapter.getView(position, null, container);
				page.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The AdapterView argument is null; the view is the page and the id comes
						// from the list adapter.
						if (itemClickListener != null) itemClickListener.onItemClick(null, page, position, listAdapter.getItemId(position));
					}
				});
				return page;
			}
		};
		// On a data change the pages are rebuilt and the indicator gets the new count and the
		// current page.
		listAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				pages.notifyDataSetChanged();
				setPageIndicator(pageIndicator);
			}
		});
		setAdapter(pages);
		// The indicator may have been set before the adapter, with count 0; this brings its count
		// up to date.
		setPageIndicator(pageIndicator);
	}

	public void setPageIndicator(PageIndicator indicator) {
		pageIndicator = indicator;
		if (indicator != null) {
			indicator.setPageCount(adapter == null ? 0 : adapter.getCount());
			indicator.setPageSelected(getCurrentItem());
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	/**
	 * A drag towards the next page while on the last page scrolls nothing; it is reported as a
	 * scroll on the last page.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// downX is kept per touch; a later move left of it on the last page is a drag towards a
		// page that does not exist.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && adapter != null
				&& getCurrentItem() == adapter.getCount() - 1 && event.getX() < downX) {
			// Reported on every such MOVE event, so one drag gives many onScroll calls.
			reportScroll(getCurrentItem(), 1);
		}
		return super.dispatchTouchEvent(event);
	}

	private void reportScroll(int firstVisible, int visibleCount) {
		// Nothing is reported without both a listener and an adapter; the total is the adapter's
		// count.
		if (scrollListener != null && adapter != null) scrollListener.onScroll(this, firstVisible, visibleCount, adapter.getCount());
	}

	public interface OnScrollListener {

		/** In the order of ViewPager's scroll states: idle, dragged by the user, settling. */
		enum ScrollState {
			SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
		}

		void onScrollStateChanged(HorizonListView view, ScrollState scrollState);

		void onScroll(HorizonListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}
}
