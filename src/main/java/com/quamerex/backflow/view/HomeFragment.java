/*
 * Builds the home tab: on view creation it wires the title bar, pull-to-refresh, banner pager,
 * package grid, phone field and buy button, then loads the home info. The home reply fills the
 * banners, the guide and problem urls and homeFlows; a phone text of 11 characters asks for its
 * carrier's packages, which replace the grid and set the operator label that showHomeInfo then
 * respects. selectedFlow is shared by the grid renderer, the price label and buy, and showFlows
 * resets it to null on each call. buy needs a token, an 11-character number and a picked package
 * before it creates a payment task.
 */
package com.quamerex.backflow.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ScrollView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.FlowInfo;
import com.quamerex.backflow.bean.HomeBanner;
import com.quamerex.backflow.bean.MainInfo;
import com.quamerex.backflow.bean.response.CreatePaymentTaskResp;
import com.quamerex.backflow.bean.response.HomeResp;
import com.quamerex.backflow.bean.response.QueryTrafficStandardResp;
import com.quamerex.backflow.event.UrlNoneEvent;
import com.quamerex.backflow.view.other.UserCenterActivity;
import com.quamerex.backflow.view.pay.SelectPayActivity;
import com.quamerex.backflow.view.user.LoginActivity;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import unnamed.AppConfig;
import unnamed.BannerPagerAdapter;
import unnamed.BannerRenderer;
import unnamed.CommonUtil;
import unnamed.DisplayOptions;
import unnamed.GridAdapter;
import unnamed.ImageDisplay;
import unnamed.ImageUrlUtil;
import unnamed.ItemCallback;
import unnamed.WaitingDialog;
import unnamed.QuamerexApi;
import unnamed.ResponseCallback;
import unnamed.TitleBar;

/**
 * Home tab of MainActivity, open without a token: the banners, the data packages (the home info's,
 * or those of the phone number's carrier), buying one for the number, and the personal centre.
 */
public class HomeFragment extends Fragment {
	private AQuery viewFinder;
	private PullToRefreshScrollView refreshScrollView;
	private ViewPager bannerPager;
	private BannerPagerAdapter<HomeBanner> bannerAdapter;
	private DisplayOptions bannerOptions;
	private GridAdapter<FlowInfo> flowAdapter;
	/**
	 * Packages of the last home info; put back into the grid on every phone edit until a carrier
	 * reply replaces them.
	 */
	private FlowInfo[] homeFlows;
	/**
	 * Compared by reference in bindView, so it only matches an item of the grid's current
	 * contents; null means nothing is picked.
	 */
	private FlowInfo selectedFlow;
	/**
	 * Kept in a field so the payment reply can cancel it.
	 */
	private WaitingDialog loadingDialog;
	/**
	 * Null until the first home reply; passed to UserCenterActivity as extras.
	 */
	private String guideUrl;
	private String problemUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so UrlNoneEvent still reaches
		// onEventMainThread while the view is recreated.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.home_fragment, container, false);
		viewFinder = new AQuery(getActivity(), rootView);
		initViews();
		// False because no pull-to-refresh gesture is running that would need completing.
		loadHomeInfo(false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initViews() {
		new TitleBar(viewFinder, R.string.app_name).setRightButton(R.drawable.setup, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), UserCenterActivity.class).putExtra("guideUrl", guideUrl)
						.putExtra("problemUrl", problemUrl));
			}
		});
		refreshScrollView = (PullToRefreshScrollView) viewFinder.id(R.id.home_ptr_scrollview).getView();
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadHomeInfo(true);
			}
		});
		initBanner();

		GridView flowGrid = (GridView) viewFinder.id(R.id.gv_home_flow).getView();
		flowAdapter = new GridAdapter<FlowInfo>(getActivity(), flowGrid, R.layout.home_grid_item, new ItemCallback<FlowInfo>() {
			@Override
			public void bindView(AQuery finder, final FlowInfo item, int position, View convertView, ViewGroup parent) {
				// One package at a time is picked, and shows it by its colours.
				boolean picked = item == selectedFlow;
				CompoundButton button = finder.id(R.id.home_grid_item_title_text).getCheckBox();
				button.setChecked(picked);
				button.setTextColor(getResources().getColor(picked ? R.color.clr_d33d32 : R.color.clr_666666));
				button.setBackgroundResource(picked ? R.drawable.bg_btn_flow_on : R.drawable.bg_btn_flow);
				// Label is the package amount followed directly by its unit.
				button.setText(item.getTrafficPackage() + item.getTrafficUnit());
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectFlow(item);
					}
				});
			}

			@Override
			public String getKey(FlowInfo item) {
				// The package id is the key the adapter gets for each item.
				return item.getId();
			}
		});
		flowGrid.setAdapter(flowAdapter);

		viewFinder.id(R.id.et_home_phone).getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A whole number asks for its carrier's packages; otherwise the home packages stand.
				viewFinder.id(R.id.tv_home_operator).text("");
				// Reset before the length check, so deleting a digit from a full number drops the
				// carrier's packages, the selection and the price.
				showFlows(homeFlows);
				// Only the length is checked: any 11 characters start a query, and each edit that
				// ends at 11 sends another.
				if (s.length() == 11) {
					queryTrafficStandard(s.toString());
				}
			}
		});
		viewFinder.id(R.id.btn_home_buy).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buy();
			}
		});
	}

	private void initBanner() {
		bannerOptions = ImageDisplay.createOptions(R.drawable.header_image_default, true);
		bannerPager = (ViewPager) viewFinder.id(R.id.main_viewpager).getView();
		bannerAdapter = new BannerPagerAdapter<HomeBanner>(getActivity(), R.layout.home_pager_image, new BannerRenderer<HomeBanner>() {
			@Override
			public void bind(AQuery finder, final HomeBanner item, int position) {
				// The image url is built from the banner's weedfis id.
				ImageDisplay.displayWithOptions(finder.id(R.id.viewpager_image), ImageUrlUtil.toUrl(item.getWeedfisId()), bannerOptions);
				finder.clicked(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only WEBSITE banners with a non-empty url open WebViewActivity; a tap on
						// any other banner does nothing.
						if ("WEBSITE".equals(item.getLinkType()) && !TextUtils.isEmpty(item.getUrl())) {
							startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("url", item.getUrl()));
						}
					}
				});
			}
		});
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				// The padding pages at both ends stand for the last and the first banner.
				int last = bannerAdapter.getCount() - 1;
				if (i == 0 || i == last) {
					// Jumps without animation to the matching real page: with 3 banners the count
					// is 5, so landing on 0 goes to 3 and landing on 4 goes to 1.
					bannerPager.setCurrentItem(i == 0 ? last - 1 : 1, false);
				}
			}
		});
	}

	private void loadHomeInfo(final boolean refresh) {
		QuamerexApi.getHomeInfo().setCallback(new ResponseCallback<HomeResp>() {
			@Override
			public void onResponse(String url, HomeResp resp, AjaxStatus status) {
				// The spinner is stopped before the error check, so it also ends on a failed
				// reply.
				if (refresh) {
					refreshScrollView.onRefreshComplete();
				}
				// A reply with an error or without a body leaves the current content as it is.
				if (!MainActivity.hasResponseError(getActivity(), resp) && resp.body != null) {
					showHomeInfo(resp.body);
				}
			}
		}).execute(viewFinder);
	}

	private void showHomeInfo(MainInfo info) {
		guideUrl = info.guide;
		problemUrl = info.commonProblem;
		AppConfig.setUserAgreementUrl(info.userAgreement);
		// Banners are replaced only when the reply has some; page 1 is the first real banner after
		// the leading padding page.
		if (info.getImageManagerInfos() != null && info.getImageManagerInfos().length > 0) {
			bannerAdapter.setItems(info.getImageManagerInfos());
			bannerAdapter.notifyDataSetChanged();
			bannerPager.setCurrentItem(1, false);
		}
		// Stored even while carrier packages are shown, so the next phone edit restores the fresh
		// list.
		homeFlows = info.getTrafficStandardInfos();
		// The packages of a number's carrier stay until the number changes.
		if (viewFinder.id(R.id.tv_home_operator).getText().length() == 0) {
			showFlows(homeFlows);
		}
	}

	private void queryTrafficStandard(String mobile) {
		QuamerexApi.getTrafficStandard(mobile).setCallback(new ResponseCallback<QueryTrafficStandardResp>() {
			@Override
			public void onResponse(String url, QueryTrafficStandardResp resp, AjaxStatus status) {
				// On an error or empty body the home packages already shown by afterTextChanged
				// stay.
				if (MainActivity.hasResponseError(getActivity(), resp) || resp.body == null) {
					return;
				}
				// Set before the grid, and its non-empty text is what makes showHomeInfo keep
				// these packages.
				viewFinder.id(R.id.tv_home_operator).text(resp.body.getMobileSupplier());
				showFlows(resp.body.getTrafficStandardInfos());
			}
		}).execute(viewFinder);
	}

	private void showFlows(FlowInfo[] flows) {
		// Cleared first, so a null array leaves the grid empty.
		flowAdapter.clear();
		if (flows != null) {
			flowAdapter.addItems(Arrays.asList(flows));
		}
		// Every list change drops the selection and clears the price.
		selectFlow(null);
	}

	private void selectFlow(FlowInfo flow) {
		selectedFlow = flow;
		// Empty for no selection, else "¥" and priceOf; the notify redraws the checked colours.
		viewFinder.id(R.id.tv_home_price).text(flow == null ? "" : "¥" + priceOf(flow));
		flowAdapter.notifyDataSetChanged();
	}

	/**
	 * The province price when there is one, else the nationwide price (the rule of MyFlowActivity).
	 */
	private static String priceOf(FlowInfo flow) {
		return TextUtils.isEmpty(flow.getProvicePrice()) ? flow.getNationWidePrice() : flow.getProvicePrice();
	}

	private void buy() {
		String mobile = viewFinder.id(R.id.et_home_phone).getText().toString().trim();
		// Token is checked before the number, so without login the login screen opens whatever was
		// typed.
		if (TextUtils.isEmpty(AppConfig.token)) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}
		if (mobile.length() != 11) {
			CommonUtil.toast("请输入正确的手机号码");
			return;
		}
		if (selectedFlow == null) {
			CommonUtil.toast("请选择流量包");
			return;
		}
		// Follows the same choice as priceOf: a province price present means PROVINCE, otherwise
		// NATIONWIDE.
		String type = TextUtils.isEmpty(selectedFlow.getProvicePrice()) ? "NATIONWIDE" : "PROVINCE";
		loadingDialog = WaitingDialog.show(getActivity());
		// The package amount goes as an int and the discount and price as doubles, parsed from the
		// package's strings.
		QuamerexApi.createPaymentTask(mobile, selectedFlow.getId(), Integer.parseInt(selectedFlow.getTrafficPackage()),
				Double.parseDouble(selectedFlow.getDiscount()), Double.parseDouble(priceOf(selectedFlow)), type)
				.setCallback(new ResponseCallback<CreatePaymentTaskResp>() {
					@Override
					public void onResponse(String url, CreatePaymentTaskResp resp, AjaxStatus status) {
						// Cancelled first, so the dialog closes on every reply, failed or not.
						loadingDialog.cancel();
						if (MainActivity.hasResponseError(getActivity(), resp)) {
							return;
						}
						if (resp.body == null) {
							CommonUtil.toast("服务器返回数据为空！");
							return;
						}
						// Only the reply's paymentId is passed on to the payment choice.
						startActivity(new Intent(getActivity(), SelectPayActivity.class).putExtra("paymentId", resp.body.paymentId));
					}
				}).execute(viewFinder);
	}

	/** UserCenterActivity found no guide or problem url: the home info brings them again. */
	public void onEventMainThread(UrlNoneEvent event) {
		loadHomeInfo(false);
	}
}
