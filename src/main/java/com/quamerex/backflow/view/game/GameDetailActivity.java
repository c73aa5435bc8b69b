/*
 * Shows the detail page for the game passed in the "itemInfo" extra, which GameListActivity fills
 * in. onCreate builds the views and then asks the server for the game's detail. The response fills
 * the header texts, a row of screenshots and a list of gift rows. The gameDetail field stays null
 * until that response succeeds, and the click handlers check it or read it. Tapping a gift stores
 * it in selectedGift, asks the user to log in if AppConfig.token is empty, and then opens
 * GiftDetailActivity.
 */
package com.quamerex.backflow.view.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.GameDetail;
import com.quamerex.backflow.bean.GameInfo;
import com.quamerex.backflow.bean.GiftInfo;
import com.quamerex.backflow.bean.LoginInfo;
import com.quamerex.backflow.bean.ScreenShot;
import com.quamerex.backflow.bean.response.GameDetailResp;
import com.quamerex.backflow.view.H5Activity;
import com.quamerex.backflow.view.MainActivity;
import com.quamerex.backflow.widget.LoadingDialog;

import unnamed.AppConfig;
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

public class GameDetailActivity extends Activity {
	private static final String TAG = LogTags.forClass(GameDetailActivity.class);

	private AQuery viewFinder;
	private LoadingDialog loadingDialog;
	private DisplayOptions defaultImageOptions;
	private DisplayOptions shareImageOptions;
	private DisplayOptions gridImageOptions;

	private LinearLayout screenShotLayout;
	private LinearLayout giftLayout;
	private GameDetail gameDetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, so it comes ahead of the layout
		// inflation below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_detail);

		viewFinder = new AQuery(this);
		// setupViews must run before loadData, because it reads gameInfo from the intent and looks
		// up loadingDialog, and loadData needs both.
		setupViews(savedInstanceState);
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private GameInfo gameInfo;
	private void setupViews(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Null when the extra is missing, in which case loadData skips the request and the page
		// stays empty.
		gameInfo = (GameInfo)(intent.getSerializableExtra("itemInfo"));

		TitleBar titleBar = new TitleBar(viewFinder, R.string.hot_game);
		titleBar.setRightButton(R.drawable.btn_bg_immediately, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The same LoadingDialog view is used for the spinner, for the retry prompt and for hiding
		// both.
		loadingDialog = (LoadingDialog) viewFinder.id(R.id.mask_autoClose).getView();
		defaultImageOptions = ImageDisplay.createOptions(R.drawable.default_shot, new boolean[]{true});
		shareImageOptions = ImageDisplay.createOptions(R.drawable.bg_share, new boolean[]{true});
		gridImageOptions = ImageDisplay.createOptions(R.drawable.btn_home_grid_item, new boolean[]{true});

		initScreenShotLayout();
		giftLayout = (LinearLayout) viewFinder.id(R.id.et_add_name).getView();
		viewFinder.id(R.id.et_add_account).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// gameDetail stays null until the detail response arrives, so a tap before that,
				// or after it failed, does nothing.
				if (gameDetail != null)
					H5Activity.launchWithBackground(GameDetailActivity.this, gameDetail.game, gameDetail.gameName, gameDetail.bgImg);
			}
		});
	}

	private void initScreenShotLayout() {
		screenShotLayout = (LinearLayout) viewFinder.id(R.id.tv_add_desc).getView();
	}

	private void loadData() {
		// Without a game there is no gameId to request, so neither the spinner nor the request
		// starts.
		if (gameInfo != null) {
			loadingDialog.showLoading();
			requestGameDetail();
		}
	}

	private void requestGameDetail() {
		QuamerexApi.gameDetail(gameInfo.gameId).setCallback(new ResponseCallback<GameDetailResp>() {
			@Override
			public void onResponse(String url, GameDetailResp response, AjaxStatus status) {
				// On error the dialog switches to a retry prompt whose listener calls this method
				// again, so each retry sends a fresh request with the same gameId.
				if (MainActivity.hasResponseError(GameDetailActivity.this, response, false)) {
					loadingDialog.showRetry(new LoadingDialog.OnRetryListener() {
						@Override
						public void onRetry() {
							requestGameDetail();
						}
					});
				} else {
					// The spinner is hidden before the body is checked, so a reply with no body or
					// no gameInfo ends with only a toast.
					loadingDialog.hideLoading();
					if (response.body != null && response.body.gameInfo != null) {
						// Stored in the field before any rows are built, so the header button and
						// openGiftDetail can read gameName and bgImg later.
						gameDetail = response.body.gameInfo;
						showGameDetail(gameDetail);
						showGifts(response.body.giftInfo);
					} else {
						CommonUtil.toast(Toast.LENGTH_SHORT, "服务器数据错误，稍后重试！");
					}
				}
			}
		}).execute(viewFinder);
	}

	private void showGameDetail(GameDetail gameDetail) {
		ImageDisplay.displayWithOptions(viewFinder.id(R.id.ad_back_layout), ImageUrlUtil.toUrl(gameDetail.icon), defaultImageOptions);
		viewFinder.id(R.id.ad_back).text(gameDetail.gameName);
		viewFinder.id(R.id.fullscreenlayout).text(gameDetail.summary);
		viewFinder.id(R.id.add_name_edit_del_image).text(gameDetail.description);
		viewFinder.id(R.id.game_bg_img).text(gameDetail.playAmount);
		showScreenShots(gameDetail.screenShots);
	}

	private void showScreenShots(ScreenShot[] screenShots) {
		// With a null or empty array the whole strip is hidden. Otherwise one row is appended per
		// screenshot, in array order.
		if (screenShots != null && screenShots.length > 0) {
			for (ScreenShot screenShot : screenShots) {
				// Each screenshot gets its own inflated row and its own AQuery, so ids are
				// looked up inside that row, not in the activity layout.
				View view = LayoutInflater.from(this).inflate(R.layout.game_screenshot_item, null);
				AQuery viewFinder = new AQuery(this, view);
				// A screenshot with no image id still adds its row; the image view just keeps
				// whatever the item layout shows.
				if (screenShot.weedfisId != null) {
					ImageDisplay.displayWithOptions(viewFinder.id(R.id.add_account_edit_del_image), ImageUrlUtil.toUrl(screenShot.weedfisId), shareImageOptions);
				}
				screenShotLayout.addView(view);
			}
			screenShotLayout.setVisibility(View.VISIBLE);
		} else {
			screenShotLayout.setVisibility(View.GONE);
		}
	}

	private void showGifts(GiftInfo[] giftInfos) {
		// The extra view and giftLayout are shown or hidden on the same condition, so they always
		// appear together.
		if (giftInfos != null && giftInfos.length > 0) {
			viewFinder.id(R.id.ad_float_btn).visible();
		} else {
			viewFinder.id(R.id.ad_float_btn).gone();
		}
		if (giftInfos != null && giftInfos.length > 0) {
			giftLayout.setVisibility(View.VISIBLE);
			for (final GiftInfo giftInfo : giftInfos) {
				View view = LayoutInflater.from(this).inflate(R.layout.game_gift_item, null);
				AQuery viewFinder = new AQuery(this, view);
				viewFinder.id(R.id.tv_exchange_balance).text(giftInfo.giftBagName);
				ProgressBar restProgressBar = viewFinder.id(R.id.dialog_btn_cancel).getProgressBar();
				try {
					// Parses the number before "%" and shows the used share. For example, "30%"
					// gives 30 and a progress of 70. A null value or one without "%" throws inside
					// the try, so the bar keeps its default progress.
					float progress = Float.parseFloat(giftInfo.restPercent.substring(0, giftInfo.restPercent.indexOf("%")));
					restProgressBar.setProgress((int)(100f - progress));
				} catch (Exception e) {
					e.printStackTrace();
				}
				restProgressBar.setMax(100);
				// The raw percentage string is shown next to the bar unchanged, "%" included.
				viewFinder.id(R.id.dialog_btn_sure).text("剩余" + giftInfo.restPercent);
				viewFinder.id(R.id.passwordInputView).clicked(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Saved in a field first because openGiftDetail reads it, possibly later,
						// after the asynchronous login callback.
						GameDetailActivity.this.selectedGift = giftInfo;
						if (TextUtils.isEmpty(AppConfig.token)) {
							// Kept in loginDialog so that onActivityResult can pass results back
							// to the popup.
							loginDialog = new LoginPopup(GameDetailActivity.this);
							loginDialog.show(new RegisterController.LoginCallback() {
								@Override
								public void onLogin(int status, LoginInfo loginInfo) {
									// Only status 0 opens the gift. Any other status leaves the
									// user on this page.
									if (status == 0) {
										openGiftDetail();
									}
								}
							});
						} else {
							openGiftDetail();
						}
					}
				});
				giftLayout.addView(view);
			}
		} else {
			giftLayout.setVisibility(View.GONE);
		}
	}

	private GiftInfo selectedGift;
	private void openGiftDetail() {
		Intent intent = new Intent(this, GiftDetailActivity.class);
		intent.putExtra("gift", selectedGift);
		// The keys "gift", "gameId", "gameName" and "bgImg" match the ones GiftDetailActivity
		// reads. gameDetail is set here because gift rows exist only after a successful detail
		// response.
		intent.putExtra("gameId", gameInfo.gameId).putExtra("gameName", gameDetail.gameName).putExtra("bgImg", gameDetail.bgImg);
		startActivity(intent);
	}

	private LoginPopup loginDialog;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed to the most recently created login popup, if any, since that popup
		// may have started an activity for a result.
		if (loginDialog != null) {
			loginDialog.onActivityResult(requestCode, resultCode, data);
		}
	}
}
