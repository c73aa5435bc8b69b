/*
 * Shows the first-run guide pages in a horizontal list. The user leaves either by clicking
 * position 3 or by dragging on past the last page. Both exits clear the "isFristEnter" preference,
 * which SplashActivity reads to choose its next screen, and then call enterMain. Creating the
 * activity also stores "isSplash" as true. A second back press within two seconds exits the whole
 * application.
 */
package com.quamerex.backflow.view.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.quamerex.backflow.InitActivity;
import com.quamerex.backflow.R;
import com.quamerex.backflow.view.MainActivity;
import com.quamerex.framework.widget.HorizonListView;
import com.quamerex.framework.widget.ImageIndicator;

import unnamed.LogTags;
import unnamed.PrefsUtil;
import unnamed.SplashAdapter;

public class GuideActivity extends FragmentActivity {

	private static final String logTag = LogTags.forClass(GuideActivity.class);
	private AQuery viewFinder; 

	private boolean guideDone = false;
	/**
	 * True when the starter passed "bShowGuide". In that case enterMain only finishes and does not
	 * open MainActivity.
	 */
	private boolean showGuide = false;
	private HorizonListView galleryList;
	private SplashAdapter guideAdapter;
	private long lastBackPressTime = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		viewFinder = new AQuery(this);
		initViews();
		markSplashShown();
		
	}
	
	private void initViews() {
		showGuide = getIntent().getBooleanExtra("bShowGuide", false);
		galleryList = (HorizonListView) viewFinder.id(R.id.image_gallery).getView();
		guideAdapter = new SplashAdapter(this);
		galleryList.setAdapter(guideAdapter);
		galleryList.setPageIndicator((ImageIndicator) viewFinder.id(R.id.image_bottom_pager).getView());
		galleryList.setOnScrollListener(new HorizonListView.OnScrollListener() {
			// These two flags make leaving a two-step gesture. atLastItem is set once the last
			// page is the first visible item, and only a touch scroll that starts after that sets
			// scrolledByTouch.
			boolean scrolledByTouch = false;
			boolean atLastItem = false;
			@Override
			public void onScrollStateChanged(HorizonListView view, HorizonListView.OnScrollListener.ScrollState scrollState) {
				if ((scrollState == HorizonListView.OnScrollListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL) && (atLastItem))
					scrolledByTouch = true;
			}
			@Override
			public void onScroll(HorizonListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// The isFinishing check stops scroll callbacks that arrive after finish from
				// starting MainActivity a second time.
				if ((firstVisibleItem == totalItemCount - 1) && (scrolledByTouch) && !isFinishing()){
					// Over-scrolling the last page by touch counts as finishing the guide, once.
					PrefsUtil.putBoolean("isFristEnter", "isFristEnter", false);
					enterMain();
				}else if (firstVisibleItem == totalItemCount - 1)
					atLastItem = true;
			}
		});
		galleryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks at every other position are ignored. On this one the adapter is emptied
				// before leaving.
				if (position == 3) {
					PrefsUtil.putBoolean("isFristEnter", "isFristEnter", false);
					guideAdapter.clear();
					guideAdapter.notifyDataSetChanged();
					enterMain();
				}
			}
		});
		
	}

	private void enterMain() {

		if(!showGuide){
			startActivity(new Intent(GuideActivity.this, MainActivity.class));
		}
		finish();
	}
	
	private void markSplashShown() {
		Log.i(logTag, "isSplashisSplash");
		PrefsUtil.putBoolean("isSplash", "isSplash", true);
	}
	
	@Override
	public void onBackPressed() {
		// Example: a press at 0 ms shows the toast and stores the time. A press at 1500 ms then
		// exits, while one at 2500 ms only shows the toast again.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(this, "再点击一次退出程序！", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			InitActivity.exitApplication(this);
		}
	}

}
