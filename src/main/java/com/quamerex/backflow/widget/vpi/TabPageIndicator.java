/*
 * setViewPager rebuilds one equal-width TextView tab per adapter page, each tap setting the
 * pager's item, and sets the pager's page-change listener so select marks the tab of the current
 * page. It must be called after the pager has its adapter; calling it again rebuilds the tabs.
 */
package com.quamerex.backflow.widget.vpi;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerex.backflow.R;

/**
 * A row of tabs over a ViewPager, one per page, showing the adapter's page titles: tapping a tab
 * selects its page, and the tab of the current page is shown selected.
 */
public class TabPageIndicator extends HorizontalScrollView {

	private final LinearLayout tabs;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Lets the weighted tabs stretch across the whole width when they fit.
		setFillViewport(true);
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(final ViewPager pager) {
		PagerAdapter adapter = pager.getAdapter();
		tabs.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 24, 0, 24);
			tab.setTextColor(getResources().getColor(R.color.widget_text));
			tab.setBackgroundResource(R.drawable.widget_tab);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			// Width 0 with weight 1, so the tabs share the row equally.
			tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// This replaces any page-change listener set earlier on the same pager.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// Marks the starting tab, since no page-selected call comes for the page already shown.
		select(pager.getCurrentItem());
	}

	private void select(int page) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == page);
		}
	}
}
