/*
 * Shows the wallet screen: balance, membership status, a banner carousel, and buttons that lead to
 * the withdrawal, credit, flow and membership pages. With a token, view creation and
 * UserCenterEvent call loadWealthCenter. That method renders the record and then chains
 * loadAccount, which fills in the name, withdrawal account and password flag. The cash button
 * reads those three fields to choose between the payment-setup screen and the withdrawal screen.
 * Without a token, those entry points open the login screen instead, and each of the five buttons
 * does the same check when tapped. Bus registration runs from onCreateView, guarded against
 * repeats, until onDestroy.
 */
package com.quamerex.backflow.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.HomeBanner;
import com.quamerex.backflow.bean.response.MyWealthCenterResp;
import com.quamerex.backflow.bean.response.QueryAccountResp;
import com.quamerex.backflow.event.UserCenterEvent;
import com.quamerex.backflow.view.pay.GetMoneyActivity;
import com.quamerex.backflow.view.pay.PaySetActivity;
import com.quamerex.backflow.view.user.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import unnamed.AppConfig;
import unnamed.BannerPagerAdapter;
import unnamed.CommonUtil;
import unnamed.DisplayOptions;
import unnamed.QuamerexApi;
import unnamed.ImageDisplay;
import unnamed.ImageUrlUtil;
import unnamed.BannerRenderer;
import unnamed.WaitingDialog;
import unnamed.LogTags;
import unnamed.NetworkUtil;
import unnamed.NumberCounter;
import unnamed.PrefsUtil;
import unnamed.ResponseCallback;
import unnamed.TitleBar;

public class WealthCenterFragment extends Fragment {
	private static final String logTag = LogTags
			.forClass(WealthCenterFragment.class);
	private AQuery viewFinder;
	private ViewPager bannerPager;
	private BannerPagerAdapter<HomeBanner> bannerAdapter;
	private PullToRefreshScrollView refreshScrollView;
	private View rootView;
	private WaitingDialog loadingDialog;
	private DisplayOptions headerImageOptions;
	/**
	 * Null until the first successful wealth-center reply; it is passed as the "url" extra to
	 * AddMemberActivity by both join buttons.
	 */
	private String joinMemberUrl;
	/**
	 * hasPassword, withdrawAccount and userName are filled only by a successful loadAccount reply;
	 * until then the cash button treats the account as not set up.
	 */
	private boolean hasPassword = false;
	private String withdrawAccount;
	private String userName;
	/**
	 * Kept as the server's text so it can be shown unchanged and forwarded as an extra.
	 */
	private String totalAmount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.home_wealth_center_fragment,
				container, false);
		viewFinder = new AQuery(getActivity(), rootView);
		// A view made again for the same fragment finds it registered already.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);

		initViews();

		// Without a token, nothing is fetched and the login screen opens instead.
		if (!TextUtils.isEmpty(AppConfig.token)) {
			loadWealthCenter(false);
		} else {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}

		return rootView;
	}

	@Override
	public void onResume() {
		Log.i(logTag, "onResume");

		super.onResume();

		// The page name passed to onPageStart must match the one passed to onPageEnd in onPause
		// for the Umeng analytics page to be timed as one visit.
		MobclickAgent.onPageStart("wealthcenter-5g");
	}

	@Override
	public void onPause() {
		Log.i(logTag, "onPause");

		super.onPause();

		MobclickAgent.onPageEnd("wealthcenter-5g");
	}

	private void initViews() {
		new TitleBar(viewFinder, "财富中心");

		// Created before initBanner because the banner renderer reads these options each time it
		// binds a page.
		headerImageOptions = ImageDisplay.createOptions(
				R.drawable.header_image_default, new boolean[] { true });

		initBanner();

		refreshScrollView = (PullToRefreshScrollView) viewFinder.id(
				R.id.usercenter_scrollview).getView();

		refreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
						// With no token, the pull animation is ended at once, since no reply will
						// arrive to end it.
						if (!TextUtils.isEmpty(AppConfig.token))
							loadWealthCenter(true);
						else
							refreshScrollView.onRefreshComplete();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

					}

				});

		viewFinder.id(R.id.btn_cash)
				.clicked(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (TextUtils.isEmpty(AppConfig.token)) {
							startActivity(new Intent(getActivity(),
									LoginActivity.class));
						} else {
							if (!NetworkUtil.isConnected(getActivity())) {
								CommonUtil.toast("您的网络无连接，请连接网络~");
							} else {
								// Routing: with no withdrawal account, PaySetActivity gets only
								// the amount; with an account but no password, PaySetActivity also
								// gets the name, flag and account; with both, GetMoneyActivity
								// opens.
								if (withdrawAccount == null) {
									startActivity(new Intent(
											getActivity(),
											PaySetActivity.class).putExtra(
											"totalAmount", totalAmount));
								} else {
									if (!hasPassword) {
										startActivity(new Intent(
												getActivity(),
												PaySetActivity.class)
												.putExtra("name", userName)
												.putExtra("hasPassword",
														hasPassword)
												.putExtra("withdrawAccount",
														withdrawAccount)
												.putExtra("totalAmount",
														totalAmount));
									} else {
										startActivity(new Intent(
												getActivity(),
												GetMoneyActivity.class)
												.putExtra("totalAmount",
														totalAmount));
									}
								}
							}
						}

					}
				});

		viewFinder.id(R.id.rl_wealth_cash)
				.clicked(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (TextUtils.isEmpty(AppConfig.token)) {
							startActivity(new Intent(getActivity(),
									LoginActivity.class));
						} else {
							startActivity(new Intent(getActivity(),
									MyCreditActivity.class));
						}
					}
				});

		viewFinder.id(R.id.rl_wealth_flow)
				.clicked(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (TextUtils.isEmpty(AppConfig.token)) {
							startActivity(new Intent(getActivity(),
									LoginActivity.class));
						} else {
							startActivity(new Intent(getActivity(),
									MyFlowActivity.class));
						}
					}
				});

		viewFinder.id(R.id.btn_join_again)
				.clicked(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (TextUtils.isEmpty(AppConfig.token)) {
							startActivity(new Intent(getActivity(),
									LoginActivity.class));
						} else {
							startActivity(new Intent(getActivity(),
									AddMemberActivity.class).putExtra("url",
									joinMemberUrl));
						}
					}
				});
		viewFinder.id(R.id.btn_join5g)
				.clicked(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						if (TextUtils.isEmpty(AppConfig.token))
						{
							startActivity(new Intent(getActivity(), LoginActivity.class));
						}
						else
						{
							startActivity(new Intent(getActivity(),
									AddMemberActivity.class).putExtra("url",
									joinMemberUrl));
						}
					}
				});
	}

	private void initBanner() {
		bannerPager = (ViewPager) viewFinder.id(R.id.main_viewpager)
				.getView();

		bannerAdapter = new BannerPagerAdapter<HomeBanner>(getActivity(),
				R.layout.home_pager_image, new BannerRenderer<HomeBanner>() {
					@Override
					public void bind(AQuery parent, final HomeBanner item,
							int position) {
						// The image is loaded only when the item has a url, but its address is
						// built from the item's id through ImageUrlUtil.
						if (item.getUrl() != null) {
							String url = ImageUrlUtil.toUrl(item.getWeedfisId());
							ImageDisplay.displayWithOptions(
									parent.id(R.id.viewpager_image), url,
									headerImageOptions);
						}
						parent.id(R.id.viewpager_image)
								.clicked(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Only items whose link type is "WEBSITE" and whose url is
										// non-empty open the web view; taps on any other item do
										// nothing.
										if ("WEBSITE".equals(item.getLinkType())
												&& !TextUtils.isEmpty(item
														.getUrl())) {
											startActivity(new Intent(
													getActivity(),
													WebViewActivity.class)
													.putExtra("url",
															item.getUrl()));
										}
									}
								});
					}
				});

		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int i) {
				// wrap around at the padding pages on both ends
				int pageIndex = ((i == 0) ? bannerAdapter.getCount() - 2
						: ((i == bannerAdapter.getCount() - 1) ? 1 : i));
				// For example, with getCount() of 5, selecting page 0 jumps to 3 and selecting
				// page 4 jumps to 1, while pages 1 to 3 stay. The jump passes false so it happens
				// without animation.
				if (i != pageIndex) {
					bannerPager.setCurrentItem(pageIndex, false);
				} else {
					Log.d(logTag, "onPageSelected i=" + i + " pageIndex=" + pageIndex);
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	private void loadWealthCenter(final boolean bRefresh) {
		if (!bRefresh)
			loadingDialog = WaitingDialog.show(getActivity());

		QuamerexApi.getMyWealthCenter().setCallback(
				new ResponseCallback<MyWealthCenterResp>() {
					@Override
					public void onResponse(String reqUrl,
							MyWealthCenterResp resp, AjaxStatus status) {
						// Here the reply cancels the field itself, so it closes whichever dialog
						// the most recent non-refresh load opened.
						if (bRefresh)
							refreshScrollView.onRefreshComplete();
						else
							loadingDialog.cancel();

						// Only error code 503 clears the token and stops; other results go on to
						// the body check.
						if (MainActivity.hasResponseError(getActivity(), resp)
								&& resp.header != null
								&& resp.header.errorCode != null
								&& resp.header.errorCode.equals("503")) {
							AppConfig.setToken("");
							return;
						}

						if (resp.body == null) {
							CommonUtil.toast("服务器返回数据为空！");
							return;
						}

						totalAmount = resp.body.totalAmount;
						// A balance of 1 or less shows the server text as is, for example "0.50";
						// a text such as "12.30" is passed as 12.3 to NumberCounter.animateNumber
						// with 500.
						float money = Float.parseFloat(totalAmount);
						if (money <= 1)
							viewFinder.id(R.id.tv_wealth_price)
									.text(totalAmount);
						else
							NumberCounter
									.animateNumber(
											viewFinder
													.id(R.id.tv_wealth_price)
													.getTextView(), money, 500);

						// A negative day count shows ll_tab and hides the member row; zero or more
						// shows the row with the count, for example 30 becomes "30天".
						if (resp.body.expriedDays < 0) {
							viewFinder.id(R.id.ll_tab)
									.visible();
							viewFinder
									.id(R.id.rl_wealth_team2).gone();
						} else {
							viewFinder.id(R.id.ll_tab)
									.gone();
							viewFinder
									.id(R.id.rl_wealth_team2).visible();
							viewFinder
									.id(R.id.tv_member_time)
									.text(resp.body.expriedDays + "天");
						}

						// The prompt icon follows the "hasexchange" flag in the "common"
						// preferences, which defaults to false, each time a load succeeds.
						if (PrefsUtil.getBoolean("common", "hasexchange", false)) {
							viewFinder
									.id(R.id.iv_flow_prompt).visible();
						} else {
							viewFinder
									.id(R.id.iv_flow_prompt).gone();
						}
						joinMemberUrl = resp.body.joinMemberUrl;
						// A null or empty banner array keeps the banners already shown.
						if (resp.body.banners != null
								&& resp.body.banners.length > 0) {
							bannerAdapter.setItems(resp.body.banners);
							bannerAdapter.notifyDataSetChanged();
						}
						// The account query runs only after a reply with a body, so a 503 or an
						// empty reply leaves the cash-button fields as they were.
						loadAccount();
					}
				}).execute(viewFinder);
	}

	private void loadAccount() {
		QuamerexApi.getQueryAccount().setCallback(
				new ResponseCallback<QueryAccountResp>() {
					@Override
					public void onResponse(String reqUrl,
							QueryAccountResp resp, AjaxStatus status) {
						if (MainActivity.hasResponseError(getActivity(), resp)
								&& resp.header != null
								&& resp.header.errorCode != null
								&& resp.header.errorCode.equals("503")) {
							AppConfig.setToken("");
							return;
						}

						if (resp.body == null) {
							CommonUtil.toast("服务器返回数据为空！");
							return;
						}
						// These three fields are read later by the cash button's routing.
						userName = resp.body.name;
						withdrawAccount = resp.body.withdrawAccount;
						hasPassword = resp.body.hasPassword;
					}
				}).execute(viewFinder);
	}

	@Override
	public void onDestroy() {
		// Unregistering here instead of in onDestroyView matches the isRegistered guard in
		// onCreateView.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(UserCenterEvent event) {
		Log.d(logTag, "onEventMainThread " + event);
		// The token is checked when the event arrives, so a signed-out user is sent to the login
		// screen.
		if (!TextUtils.isEmpty(AppConfig.token)) {
			loadWealthCenter(false);
		} else {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
	}
}
