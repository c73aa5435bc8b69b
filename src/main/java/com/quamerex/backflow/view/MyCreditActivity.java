/*
 * Shows the user's points above a two-page pager and lets them exchange points through a confirm
 * dialog. onCreate opens a waiting dialog and calls loadMyPoints, which fills the header and
 * stores pointAmount. The exchange button runs requestExchange, which stores exchangeAmount and
 * opens showExchangeDialog when there are points to exchange. Confirming calls verifyExchange; on
 * success it refreshes the exchange page, posts UserCenterEvent and loads the points again. Each
 * request hands its answer to MainActivity.hasResponseError first and stops on error.
 */
package com.quamerex.backflow.view;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.response.MyPointResp;
import com.quamerex.backflow.bean.response.PointExchangeResp;
import com.quamerex.backflow.bean.response.VerifyPointExchangeResp;
import com.quamerex.backflow.event.UserCenterEvent;
import com.quamerex.backflow.view.fragment.ExchangeCreditFragment;
import com.quamerex.backflow.view.fragment.GetCreditFragment;
import com.quamerex.backflow.widget.vpi.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtil;
import unnamed.QuamerexApi;
import unnamed.WaitingDialog;
import unnamed.LogTags;
import unnamed.ResponseCallback;
import unnamed.TitleBar;

public class MyCreditActivity extends FragmentActivity {

	private static final String logTag = LogTags.forClass(MyCreditActivity.class);
	private AQuery viewFinder;
	private ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	/**
	 * There are two titles, and getCount returns this length, so the pager shows exactly the two
	 * fragments added in setupViews.
	 */
	private int tabTitles[] = {R.string.get_credit, R.string.exchange_credit};
	/**
	 * Filled once in setupViews; its order must match tabTitles.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private WaitingDialog loadingDialog;
	/**
	 * Set by loadMyPoints and shown in the exchange dialog.
	 */
	private String pointAmount;
	/**
	 * Set by requestExchange just before the dialog opens.
	 */
	private String exchangeAmount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_credit);
		viewFinder = new AQuery(this);
		setupViews(savedInstanceState);
		// The waiting dialog is closed in each response callback before the error check, so it
		// also closes on failure.
		loadingDialog = WaitingDialog.show(MyCreditActivity.this);
		loadMyPoints();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("my_credit");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("my_credit");
	}

	private void setupViews(Bundle savedInstanceState) {
		new TitleBar(viewFinder, "我的积分").setLeftButton(R.drawable.header_back, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyCreditActivity.this.finish();
			}
		});
		fragments.add(new GetCreditFragment());
		fragments.add(new ExchangeCreditFragment());

		viewPager = (ViewPager) viewFinder.find(R.id.pager).getView();
		tabIndicator = (TabPageIndicator) viewFinder.find(R.id.indicator).getView();
		// Uses the platform fragment manager, which the v13 adapter and its android.app fragments
		// require.
		FragmentPagerAdapter adapter = new CreditPagerAdapter(getFragmentManager());
		viewPager.setAdapter(adapter);
		tabIndicator.setViewPager(viewPager);

		viewFinder.find(R.id.btn_exchange).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestExchange();
			}
		});
	}

	private void loadMyPoints() {
		QuamerexApi.getMyPoint("0").setCallback(new ResponseCallback<MyPointResp>() {
			@Override
			public void onResponse(String url, MyPointResp result, AjaxStatus status) {
				loadingDialog.cancel();
				// Errors are checked with toasts on; a "503" also clears the token and opens
				// login.
				if (MainActivity.hasResponseError(MyCreditActivity.this, result, true)) {
					return;
				}
				if (result.body == null) {
					CommonUtil.toast("服务器返回数据为空！");
					return;
				}
				pointAmount = result.body.pointAmount;
				// An empty amount shows "0.0", though pointAmount itself stays empty.
				if (!TextUtils.isEmpty(pointAmount)) {
					viewFinder.find(R.id.tv_flow).text(pointAmount);
				} else {
					viewFinder.find(R.id.tv_flow).text("0.0");
				}
				viewFinder.find(R.id.tv_credit_desc).text("(" + result.body.exchanRatioRemark + ")");
			}
		}).execute(viewFinder);
	}

	private void requestExchange() {
		QuamerexApi.getPointExchange().setCallback(new ResponseCallback<PointExchangeResp>() {
			@Override
			public void onResponse(String url, PointExchangeResp result, AjaxStatus status) {
				loadingDialog.cancel();
				if (MainActivity.hasResponseError(MyCreditActivity.this, result, true)) {
					return;
				}
				// As in loadMyPoints, an empty body is caught before any fields are read.
				if (result.body == null) {
					CommonUtil.toast("服务器返回数据为空！");
					return;
				}
				// The dialog's points line comes from pointAmount of the last loadMyPoints, while
				// this response's pointAmount only decides whether the dialog opens.
				exchangeAmount = result.body.exchangeAmount;
				// No amount, or exactly the text "0.0", counts as nothing to exchange, so a value
				// like "0" would still open the dialog.
				if (TextUtils.isEmpty(result.body.pointAmount) || result.body.pointAmount.equals("0.0")) {
					CommonUtil.toast("暂无可兑换的积分！");
				} else {
					showExchangeDialog();
				}
			}
		}).execute(viewFinder);
	}

	private void verifyExchange() {
		QuamerexApi.getVerifyPointExchange().setCallback(new ResponseCallback<VerifyPointExchangeResp>() {
			@Override
			public void onResponse(String url, VerifyPointExchangeResp result, AjaxStatus status) {
				loadingDialog.cancel();
				if (MainActivity.hasResponseError(MyCreditActivity.this, result, true)) {
					return;
				}
				CommonUtil.toast("兑换成功！");
				// The pager's own page, which after a recreation is a restored fragment, not
				// fragments.get(1).
				FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
				((ExchangeCreditFragment) adapter.instantiateItem(viewPager, 1)).fetchExchangeDetails();
				// instantiateItem can begin a fragment transaction, and finishUpdate commits it.
				adapter.finishUpdate(viewPager);
				// After success, subscribers are told to refresh and the header points are
				// reloaded.
				EventBus.getDefault().post(new UserCenterEvent());
				loadMyPoints();
			}

		}).execute(viewFinder);
	}

	/**
	 * Built fresh on each call. Confirm dismisses the dialog and then sends the verify request;
	 * Cancel only dismisses it.
	 */
	private void showExchangeDialog() {
		View mView = LayoutInflater.from(this).inflate(R.layout.dialog_exchange_credit, null);
		TextView tvCredit = (TextView) mView.findViewById(R.id.tv_credit);
		TextView tvBalance = (TextView) mView.findViewById(R.id.tv_exchange_balance);
		tvCredit.setText("兑换积分:" + pointAmount);
		// A missing exchangeAmount is shown as 0.0.
		if (!TextUtils.isEmpty(exchangeAmount)) {
			tvBalance.setText("兑换余额:" + exchangeAmount + "元");
		} else {
			tvBalance.setText("兑换余额:0.0元");
		}

		Button btnSure = (Button) mView.findViewById(R.id.dialog_btn_sure);
		Button btnCancel = (Button) mView.findViewById(R.id.dialog_btn_cancel);
		final Dialog dialog = new Dialog(this, R.style.CustomDialog);
		dialog.setContentView(mView);

		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				verifyExchange();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	class CreditPagerAdapter extends FragmentPagerAdapter {

		public CreditPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the title index inside the array for any position.
			return getText(tabTitles[position % tabTitles.length]);
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}
	}
}
