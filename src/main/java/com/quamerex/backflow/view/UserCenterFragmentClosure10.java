package com.quamerex.backflow.view;

import android.view.View;
import android.widget.AdapterView;

import com.quamerex.backflow.bean.GameInfo;

import unnamed.GridAdapter;

/**
 * Grid item click: looks up the GameInfo at the clicked position and hands it to the fragment.
 */
class UserCenterFragmentClosure10 implements AdapterView.OnItemClickListener {
	final UserCenterFragment fragment;

	UserCenterFragmentClosure10(UserCenterFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast assumes the grid's adapter is a GridAdapter holding GameInfo items.
		GameInfo itemInfo = (GameInfo) ((GridAdapter) UserCenterFragment
				.access$10(fragment)).getItem(position);
		UserCenterFragment.access$8(fragment, itemInfo);
	}
}
