/*
 * Shows one gift bag and lets the user claim its code and then copy it. onCreate reads the game
 * and gift from the intent extras set by GameDetailActivity, then requests the gift detail. Until
 * a code is received, the main button claims the gift and the progress area shows how much is
 * left. After a successful claim, giftReceived flips, the code replaces the progress area, and the
 * same button copies the code. Any login popup is kept in loginDialog so that activity results
 * reach it.
 */
package com.quamerex.backflow.view.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.GiftDetail;
import com.quamerex.backflow.bean.GiftInfo;
import com.quamerex.backflow.bean.LoginInfo;
import com.quamerex.backflow.bean.response.GiftDetailResp;
import com.quamerex.backflow.bean.response.ReceiveGiftResp;
import com.quamerex.backflow.view.H5Activity;
import com.quamerex.backflow.view.MainActivity;
import com.quamerex.backflow.widget.LoadingDialog;

import unnamed.ClipboardUtil;
import unnamed.CommonUtil;
import unnamed.DisplayOptions;
import unnamed.QuamerexApi;
import unnamed.ImageDisplay;
import unnamed.ImageUrlUtil;
import unnamed.LogTags;
import unnamed.LoginPopup;
import unnamed.RegisterController;
import unnamed.ResponseCallback;
import unnamed.TitleBar;

public class GiftDetailActivity extends Activity {
	private static final String TAG = LogTags.forClass(GiftDetailActivity.class);

	private AQuery viewFinder;
	private LoadingDialog loadingDialog;
	private DisplayOptions defaultImageOptions;

	private String gameId;
	private String gameName;
	private String bgImageUrl;
	private String giftId;
	private GiftDetail giftDetail;
	private String placeholderText;
	private GiftInfo gift;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_detail);

		viewFinder = new AQuery(this);

		gameId = getIntent().getStringExtra("gameId");
		gameName = getIntent().getStringExtra("gameName");
		bgImageUrl = getIntent().getStringExtra("bgImg");
		gift = (GiftInfo)getIntent().getSerializableExtra("gift");
		// A passed GiftInfo wins. Otherwise a bare "giftId" extra is used, so the page can be
		// opened with only an id.
		if (gift != null) {
			giftId = gift.giftBagId;
		} else {
			giftId = getIntent().getStringExtra("giftId");
		}

		setupViews(savedInstanceState);
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void setupViews(Bundle savedInstanceState) {
		new TitleBar(viewFinder, "礼包领取").setRightButton(R.drawable.btn_bg_immediately, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GiftDetailActivity.this.finish();
			}
		});
		defaultImageOptions = ImageDisplay.createOptions(R.drawable.default_shot, new boolean[]{true});
		loadingDialog = (LoadingDialog) viewFinder.id(R.id.mask_autoClose).getView();
	}

	private void loadData() {
		loadingDialog.showLoading();
		requestGiftDetail();
	}

	private void requestGiftDetail() {
		QuamerexApi.giftDetail(gameId, giftId).setCallback(new ResponseCallback<GiftDetailResp>() {
			@Override
			public void onResponse(String url, GiftDetailResp response, AjaxStatus status) {
				if (MainActivity.hasResponseError(GiftDetailActivity.this, response, false)) {
					loadingDialog.showRetry(new LoadingDialog.OnRetryListener() {
						@Override
						public void onRetry() {
							requestGiftDetail();
						}
					});
					// When the two-argument check also reports an error, the popup returned by
					// MainActivity.getLoginPopup is kept in loginDialog so onActivityResult
					// forwards results to it.
					if (MainActivity.hasResponseError(GiftDetailActivity.this, response)) {
						loginDialog = MainActivity.getLoginPopup();
					}
				} else {
					loadingDialog.hideLoading();
					// The spinner is already hidden here, so a missing body or giftbag leaves only
					// a toast.
					if (response.body != null && response.body.giftbag != null) {
						giftDetail = response.body.giftbag;
						showGiftDetail(giftDetail);
					} else {
						CommonUtil.toast(Toast.LENGTH_SHORT, "服务器数据错误，稍后重试！");
					}
				}
			}
		}).execute(viewFinder);
	}

	private void showGiftDetail(GiftDetail giftDetail) {
		ImageDisplay.displayWithOptions(viewFinder.id(R.id.dialog_btn_middle), ImageUrlUtil.toUrl(giftDetail.gameIconUrl), defaultImageOptions);
		viewFinder.id(R.id.tv_exchange_balance).text(giftDetail.giftBagName);
		showProgress(giftDetail.restPercent);
		viewFinder.id(R.id.tv_credit).text(giftDetail.giftCode);
		// Lines are joined with newlines and no trailing newline. For example, ["a","b"] becomes
		// "a\nb". A null or empty array leaves the view's text as it is.
		if (giftDetail.content != null && giftDetail.content.length > 0) {
			StringBuilder contentBuilder = new StringBuilder();
			for (int i = 0; i < giftDetail.content.length; i++) {
				if (i > 0) {
					contentBuilder.append("\n");
				}
				contentBuilder.append(giftDetail.content[i]);
			}
			viewFinder.id(R.id.rl_select_phone).text(contentBuilder.toString());
		}
		viewFinder.id(R.id.tv_phone_name).text(giftDetail.rule);
		viewFinder.id(R.id.passwordInputView).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same button claims the gift at first, and after a successful claim copies
				// the code text from the view.
				if (giftReceived) {
					ClipboardUtil.copyToClipboard(viewFinder.id(R.id.tv_credit).getText().toString(), GiftDetailActivity.this);
					CommonUtil.toast("已复制");
				} else {
					receiveGift();
				}
			}
		});
		viewFinder.id(R.id.tv_phone_num).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				H5Activity.launchWithBackground(GiftDetailActivity.this, gameId, gameName, bgImageUrl);
			}
		});
	}

	/**
	 * Resets the unclaimed state: the progress area is visible, the code is hidden and the button
	 * reads "领取". For example, "25%" gives 75 on a 0–100 bar. A value that is null or has no "%"
	 * throws inside the try, so the bar keeps its default progress.
	 */
	private void showProgress(String restPercent) {
		viewFinder.id(R.id.dialog_ll_btn).visible();
		viewFinder.id(R.id.tv_credit).gone();
		viewFinder.id(R.id.passwordInputView).text("领取");
		ProgressBar restProgressBar = viewFinder.id(R.id.dialog_btn_cancel).getProgressBar();
		restProgressBar.setMax(100);
		try {
			float progress = Float.parseFloat(restPercent.substring(0, restPercent.indexOf("%")));
			restProgressBar.setProgress((int)(100f - progress));
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewFinder.id(R.id.dialog_btn_sure).text("剩余" + restPercent);
	}

	/**
	 * The reverse of showProgress: it hides the progress area, shows the code and relabels the
	 * button for copying.
	 */
	private void showGiftCode(String giftCode) {
		viewFinder.id(R.id.dialog_ll_btn).gone();
		viewFinder.id(R.id.tv_credit).visible().text(giftCode);
		viewFinder.id(R.id.passwordInputView).text("复制");
	}

	private boolean giftReceived = false;
	private void receiveGift() {
		QuamerexApi.receiveGift(giftId).setCallback(new ResponseCallback<ReceiveGiftResp>() {
			@Override
			public void onResponse(String url, ReceiveGiftResp response, AjaxStatus status) {
				if (MainActivity.hasResponseError(GiftDetailActivity.this, response)) {
					loginDialog = MainActivity.getLoginPopup();
				} else {
					loadingDialog.hideLoading();
					if (response.body != null) {
						// Set before the code is shown, so the next tap on the button copies
						// instead of claiming again.
						giftReceived = true;
						showGiftCode(response.body.giftCode);
					} else {
						CommonUtil.toast(Toast.LENGTH_SHORT, "服务器数据错误，稍后重试！");
					}
				}
			}
		}).execute(viewFinder);
	}

	private void requestLogin() {
		// Claims the gift only when the login callback reports status 0.
		loginDialog = new LoginPopup(this);
		loginDialog.show(new RegisterController.LoginCallback() {
			@Override
			public void onLogin(int status, LoginInfo loginInfo) {
				if (status == 0) {
					receiveGift();
				}
			}
		});
	}

	private LoginPopup loginDialog;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (loginDialog != null) {
			loginDialog.onActivityResult(requestCode, resultCode, data);
		}
	}
}
