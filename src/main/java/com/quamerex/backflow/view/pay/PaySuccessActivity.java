/*
 * Post-payment screen that shows a looping banner carousel and sends the user back to
 * MainActivity. onCreate sets up the title bar and the ViewPager adapter. loadBanners then fetches
 * banners under a waiting dialog and hands a non-empty array to the adapter. onPageSelected keeps
 * the carousel looping by jumping from the edge pages to real ones, and banners of link type
 * WEBSITE open their URL in WebViewActivity.
 */
package com.quamerex.backflow.view.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.HomeBanner;
import com.quamerex.backflow.bean.response.QueryBannersResp;
import com.quamerex.backflow.event.UserCenterEvent;
import com.quamerex.backflow.view.MainActivity;
import com.quamerex.backflow.view.WebViewActivity;

import de.greenrobot.event.EventBus;

import unnamed.BannerPagerAdapter;
import unnamed.BannerRenderer;
import unnamed.CommonUtil;
import unnamed.DisplayOptions;
import unnamed.QuamerexApi;
import unnamed.ImageDisplay;
import unnamed.ImageUrlUtil;
import unnamed.WaitingDialog;
import unnamed.LogTags;
import unnamed.ResponseCallback;
import unnamed.TitleBar;

/**
 * 支付成功
 */
public class PaySuccessActivity extends Activity {
	private final static String logTag = LogTags.forClass(PaySuccessActivity.class);

	private AQuery viewHolder;

	private ViewPager bannerPager;
	private BannerPagerAdapter<HomeBanner> bannerAdapter;
	private WaitingDialog loadingDialog;
	private DisplayOptions defaultImageOptions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_success);
		viewHolder = new AQuery(this);
		initViews(savedInstanceState);
		loadBanners();
	}

	private void initViews(Bundle savedInstanceState) {
		// The 完成 action posts UserCenterEvent before opening MainActivity; this activity is not
		// finished here.
		new TitleBar(viewHolder, "支付成功").setRightText("完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new UserCenterEvent());
				startActivity(new Intent(PaySuccessActivity.this, MainActivity.class));

			}
		});

		initBanners();

	}

	private void initBanners() {
		// One options object, built from header_image_default, is shared by every banner image.
		defaultImageOptions = ImageDisplay.createOptions(R.drawable.header_image_default, true);
		bannerPager = (ViewPager) viewHolder.id(R.id.main_viewpager).getView();
		bannerAdapter = new BannerPagerAdapter<HomeBanner>(this, R.layout.home_pager_image, new BannerRenderer<HomeBanner>() {
			@Override
			public void bind(AQuery holder, final HomeBanner item, int position) {
				// A banner without a weedfisId loads no image into the view.
				if (item.getWeedfisId() != null) {
					String url = ImageUrlUtil.toUrl(item.getWeedfisId());
					ImageDisplay.displayWithOptions(holder.id(R.id.viewpager_image), url, defaultImageOptions);
				}
				holder.id(R.id.viewpager_image).clicked(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Only WEBSITE links with a non-empty URL react to taps; other banners
						// ignore clicks.
						if ("WEBSITE".equals(item.getLinkType()) && !TextUtils.isEmpty(item.getUrl())) {
							startActivity(new Intent(PaySuccessActivity.this, WebViewActivity.class).putExtra("url", item.getUrl()));
						}
					}
				});
			}
		});
		bannerPager.setAdapter(bannerAdapter);

		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// 首尾两页为循环占位页，滑到时跳转到对应的真实页
			@Override
			public void onPageSelected(int i) {
				// Example: with getCount() 5, selecting page 0 jumps to page 3 and selecting page
				// 4 jumps to page 1, while pages 1 to 3 stay where they are.
				int pageIndex = i;
				if (i == 0) {
					pageIndex = bannerAdapter.getCount() - 2;
				} else if (i == bannerAdapter.getCount() - 1) {
					pageIndex = 1;
				}
				if (i != pageIndex) {
					// Passing false skips the scroll animation, so the jump to the matching page
					// is not visible.
					bannerPager.setCurrentItem(pageIndex, false);
				} else {
					Log.d(logTag, "onPageSelected i=" + i + " pageIndex=" + pageIndex);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void loadBanners() {
		// Kept in a field so the response callback can cancel it, which it does for every
		// response, error or not.
		loadingDialog = WaitingDialog.show(this);
		QuamerexApi.getQueryBanners().setCallback(new ResponseCallback<QueryBannersResp>() {

			@Override
			public void onResponse(String url, final QueryBannersResp result, AjaxStatus status) {
				loadingDialog.cancel();
				if (!MainActivity.hasResponseError(PaySuccessActivity.this, result)) {
					if (result.body == null) {
						CommonUtil.toast("服务器返回数据为空！");
					} else {
						// A null or empty banner array leaves the adapter's current items
						// untouched.
						if (result.body.banners != null && result.body.banners.length > 0) {
							bannerAdapter.setItems(result.body.banners);
							bannerAdapter.notifyDataSetChanged();
						}
					}
				}
			}

		}).execute(viewHolder);
	}

	@Override
	public void onBackPressed() {
		// Back opens MainActivity first and then lets the default handling finish this screen.
		startActivity(new Intent(PaySuccessActivity.this, MainActivity.class));
		super.onBackPressed();
	}

}
