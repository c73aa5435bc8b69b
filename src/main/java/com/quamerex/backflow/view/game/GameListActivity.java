/*
 * Shows a paged, pull-to-refresh list of games and opens GameDetailActivity when a row is tapped.
 * Pages are requested by start offset: offset 0 replaces the list, and any other offset appends.
 * Pulling down reloads from 0, and pulling up asks for the offset equal to the current item count.
 * After each page, updateLoadMode either allows or blocks the next pull-up and toggles the footer.
 * The footer is created in setupViews, so it exists before loadFirstPage's first response calls
 * updateLoadMode.
 */
package com.quamerex.backflow.view.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.GameInfo;
import com.quamerex.backflow.bean.response.MoreGameResp;
import com.quamerex.backflow.view.H5Activity;
import com.quamerex.backflow.view.MainActivity;
import com.quamerex.backflow.widget.LoadingDialog;

import unnamed.CommonUtil;
import unnamed.DisplayOptions;
import unnamed.HeaderListAdapter;
import unnamed.QuamerexApi;
import unnamed.ImageDisplay;
import unnamed.ImageUrlUtil;
import unnamed.ItemCallback;
import unnamed.LogTags;
import unnamed.ResponseCallback;
import unnamed.TitleBar;

public class GameListActivity extends Activity {
	private static final String TAG = LogTags.forClass(GameListActivity.class);

	/**
	 * A page shorter than this is taken as the last one. For example, 7 items switch the list to
	 * pull-down only.
	 */
	private static final int PAGE_SIZE = 10;

	private AQuery viewFinder;
	private LoadingDialog loadingDialog;
	private PullToRefreshListView listView;
	private HeaderListAdapter<GameInfo> gameAdapter;
	private DisplayOptions coverImageOptions;
	private View footerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_list);

		viewFinder = new AQuery(this);
		setupViews(savedInstanceState);
		loadFirstPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void setupViews(Bundle savedInstanceState) {
		Intent intent = getIntent();
		intent.getStringExtra("title");

		TitleBar titleBar = new TitleBar(viewFinder, "精选游戏");
		titleBar.setRightButton(R.drawable.btn_bg_immediately, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameListActivity.this.finish();
			}
		});
		coverImageOptions = ImageDisplay.createLoadingOptions(R.drawable.custom_tab_shape_bg);
		listView = (PullToRefreshListView) viewFinder.id(R.id.about_header).getView();
		// Rows are inflated from game_list_item and filled by bindGameItem with the cover options
		// built just above.
		gameAdapter = new HeaderListAdapter<GameInfo>(this, listView.getRefreshableView(),
				R.layout.game_list_item,
				new ItemCallback<GameInfo>() {
					@Override
					public String getKey(GameInfo itemInfo) {
						return null;
					}

					@Override
					public void bindView(AQuery itemFinder, GameInfo itemInfo, int position, View convertView, ViewGroup parent) {
						bindGameItem(GameListActivity.this, itemFinder, itemInfo, coverImageOptions);
					}
				});
		listView.setAdapter(gameAdapter);
		(listView.getRefreshableView()).addFooterView(createFooterView());
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Re-enables pull-up before reloading, so a list that had reached its last page
				// can page again after a refresh.
				updateLoadMode(true);
				requestGames(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!gameAdapter.isLoading()) {
					// The item count is the next offset. For example, after two full pages of 10
					// the request starts at 20.
					requestGames(gameAdapter.getCount());
				} else {
					// Posted to the list so the refresh indicator is closed after this listener
					// returns, rather than from inside it.
					listView.post(new Runnable() {
						@Override
						public void run() {
							listView.onRefreshComplete();
						}
					});
					CommonUtil.toast(Toast.LENGTH_SHORT, "已到达最后一页!");
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
				// ListView positions count header views, so they are subtracted. The upper bound
				// also drops taps on the footer row.
				int itemIdx = index - (listView.getRefreshableView()).getHeaderViewsCount();
				if (itemIdx >= 0 && itemIdx < gameAdapter.getCount()) {
					GameInfo gameInfo = gameAdapter.getItem(itemIdx);
					openGameDetail(gameInfo);
				}
			}
		});
	}

	private View createFooterView() {
		View footerView = LayoutInflater.from(this).inflate(R.layout.game_list_footer, null);
		this.footerView = footerView.findViewById(R.id.pay);
		return footerView;
	}

	private void openGameDetail(GameInfo gameInfo) {
		startActivity(new Intent(this, GameDetailActivity.class).putExtra("itemInfo", gameInfo));
	}

	/**
	 * Fills one game row. The gift badge is shown only when haveGiftBag is set. The row's extra
	 * clickable view opens the game page in H5Activity directly, which bypasses the list's item
	 * click.
	 */
	public static void bindGameItem(final Activity context, AQuery itemFinder, final GameInfo gameInfo, DisplayOptions defaultImageOptions) {
		if (gameInfo.iconUrl != null) {
			String gameIconUrl = ImageUrlUtil.toUrl(gameInfo.iconUrl);
			ImageDisplay.displayWithOptions(itemFinder.id(R.id.check), gameIconUrl, defaultImageOptions);
		}
		if (gameInfo.haveGiftBag) {
			itemFinder.id(R.id.common_ptrlistview).visible();
		} else {
			itemFinder.id(R.id.common_ptrlistview).gone();
		}
		itemFinder.id(R.id.preview_view).text(gameInfo.gameName);
		itemFinder.id(R.id.viewfinder_view).text(gameInfo.introduction);
		itemFinder.id(R.id.btn_cancel_scan).text(formatPlayerCount(gameInfo.playUserAmount));
		itemFinder.id(R.id.fragment).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				H5Activity.launchWithName(context, gameInfo.gameId, gameInfo.gameName);
			}
		});
	}

	public static String formatPlayerCount(String amount) {
		// A null amount turns into "null", so the text then reads "null人".
		return amount + "人";
	}

	private void loadImage(int viewId, String imageId, DisplayOptions defaultImageOptions) {
		if (imageId != null) {
			String imageUrl = ImageUrlUtil.toUrl(imageId);
			ImageDisplay.displayWithOptions(viewFinder.id(viewId), imageUrl, defaultImageOptions);
		}
	}

	private void loadFirstPage() {
		loadingDialog = (LoadingDialog) viewFinder.id(R.id.mask_autoClose).getView();
		loadingDialog.showLoading();
		requestGames(0);
	}

	private void requestGames(final int start) {
		QuamerexApi.moreGames(start).setCallback(new ResponseCallback<MoreGameResp>() {
			@Override
			public void onResponse(String url, MoreGameResp response, AjaxStatus status) {
				// Both the pull indicator and the full-screen spinner are stopped first, so they
				// end on every response, including errors.
				listView.onRefreshComplete();
				loadingDialog.hideLoading();
				if (!MainActivity.hasResponseError(GameListActivity.this, response)) {
					if (response.body != null && response.body.games != null) {
						// This runs before the list is changed, so the footer and mode reflect
						// this page even when it is empty.
						if (response.body.games.size() < PAGE_SIZE) {
							updateLoadMode(false);
						} else {
							updateLoadMode(true);
						}
						if (start == 0) {
							// A fresh load from offset 0 drops the old items first. An empty first
							// page then shows only the empty-state view.
							gameAdapter.clear();
							if (response.body.games.size() == 0) {
								viewFinder.id(R.id.about_ver).visible();
							} else {
								gameAdapter.addItems(response.body.games);
								viewFinder.id(R.id.about_header).visible();
								// The adapter is set again after the first page is filled.
								listView.setAdapter(gameAdapter);
							}
						} else {
							gameAdapter.addItems(response.body.games);
							gameAdapter.notifyDataSetChanged();
						}
					} else {
						CommonUtil.toast(Toast.LENGTH_SHORT, "服务器数据错误，稍后重试！");
					}
				}
			}
		}).execute(viewFinder);
	}

	/**
	 * With more pages, both pull directions are allowed and the footer is hidden. On the last
	 * page, pull-up is disabled and the footer is shown.
	 */
	private void updateLoadMode(boolean hasMore) {
		if (hasMore) {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			footerView.setVisibility(View.GONE);
		} else {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			footerView.setVisibility(View.VISIBLE);
		}
	}
}
