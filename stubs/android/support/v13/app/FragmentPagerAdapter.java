/*
 * Imitates support-v13's fragment pager adapter for tests.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for support-v13's FragmentPagerAdapter (not served): a PagerAdapter whose pages are
 * android.app.Fragments. Each page's fragment is added to the FragmentManager once, into the
 * pager, and detached and attached again as the pager moves away and back.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {

	private final FragmentManager manager;
	private FragmentTransaction transaction;
	private Fragment primary;

	public FragmentPagerAdapter(FragmentManager manager) {
		this.manager = manager;
	}

	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (transaction == null) transaction = manager.beginTransaction();
		// Tags here are "pager:" plus the container id and position. The support-v13 class builds
		// "android:switcher:" tags from getItemId(position).
		String tag = "pager:" + container.getId() + ":" + position;
		Fragment fragment = manager.findFragmentByTag(tag);
		if (fragment != null) {
			transaction.attach(fragment);
		} else {
			fragment = getItem(position);
			transaction.add(container.getId(), fragment, tag);
		}
		fragment.setMenuVisibility(fragment == primary);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) transaction = manager.beginTransaction();
		transaction.detach((Fragment) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		if (object != primary) {
			if (primary != null) primary.setMenuVisibility(false);
			primary = (Fragment) object;
			primary.setMenuVisibility(true);
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
			manager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
