/*
 * Shows the user's withdrawal history as a paged pull-to-refresh list in the shared
 * getmoney_record layout. onCreate builds the title bar, the empty prompt and the list, then
 * requests page 0. loadPage moves the shared pageIndex, resetting it on pull-down or an
 * empty-image tap and advancing it on pull-up, and loadRecords passes it to
 * QuamerexApi.getWithdrawRecord. The callback clears the rows on page 0, appends each page's
 * records, chooses between the list and the empty image, and restricts pulling to the top once a
 * page is short.
 */
package com.quamerex.backflow.view.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.RecordInfo;
import com.quamerex.backflow.bean.response.WithdrawRecordResp;
import com.quamerex.backflow.view.MainActivity;

import java.util.Arrays;

import unnamed.CommonUtil;
import unnamed.HeaderListAdapter;
import unnamed.QuamerexApi;
import unnamed.ItemCallback;
import unnamed.LogTags;
import unnamed.ResponseCallback;
import unnamed.TitleBar;

/**
 * 提现记录
 */
public class RecordActivity extends Activity {

	private final static String logTag = LogTags.forClass(RecordActivity.class);
	/**
	 * A response with fewer records than this marks the final page.
	 */
	private static final int pageSize = 10;

	private AQuery viewHolder;

	private PullToRefreshListView listView;
	private HeaderListAdapter<RecordInfo> adapter;
	/**
	 * Zero-based page number, written by loadPage and read when loadRecords builds its request.
	 */
	private int pageIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getmoney_record);
		viewHolder = new AQuery(this);
		initViews();
		loadPage(false);
	}

	private void initViews() {
		new TitleBar(viewHolder, "提现记录").setLeftButton(R.drawable.header_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initEmptyPrompt();
		initListView();
	}

	private void initListView() {
		listView = (PullToRefreshListView) viewHolder.id(R.id.common_ptrlistview).getView();
		// Each RecordInfo fills time, amount and status cells in getmoney_record_item; getKey
		// returns null for every item.
		adapter = new HeaderListAdapter<RecordInfo>(this, listView.getRefreshableView(), R.layout.getmoney_record_item, new ItemCallback<RecordInfo>() {
			@Override
			public void bindView(AQuery holder, RecordInfo itemInfo, int position, View convertView, ViewGroup parent) {
				holder.id(R.id.tv_record_time).text(itemInfo.createTime);
				// The amount is prefixed with ¥ as it stands, with no empty-value fallback.
				holder.id(R.id.tv_record_money).text("¥"+itemInfo.amount);
				holder.id(R.id.tv_record_status).text(itemInfo.cashStatus);
			}

			@Override
			public String getKey(RecordInfo itemInfo) {
				return null;
			}

		});
		listView.setAdapter(adapter);
		// Both pull directions start enabled; updateRefreshMode narrows this after each successful
		// page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);// 设置刷新模式
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadPage(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// While the adapter reports it is loading, pull-up requests nothing; the indicator
				// is cleared from a posted Runnable after this callback returns, and a toast is
				// shown.
				if (!adapter.isLoading()) {
					loadPage(true);
				} else {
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

	}

	/**
	 * With hasNext false, pull-up is turned off by leaving only PULL_FROM_START.
	 */
	private void updateRefreshMode(boolean hasNext) {
		if (hasNext) {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	/**
	 * Pull-up increments pageIndex before requesting, and any other call restarts at 0, so a
	 * reload always replaces the list from the first page.
	 */
	private void loadPage(boolean loadMore) {
		if (loadMore) {
			pageIndex++;
		} else {
			pageIndex = 0;
		}
		loadRecords();
	}

	/**
	 * 提现记录
	 */
	private void loadRecords() {
		QuamerexApi.getWithdrawRecord(pageIndex+"").setCallback(new ResponseCallback<WithdrawRecordResp>() {
			@Override
			public void onResponse(String url, final WithdrawRecordResp result, AjaxStatus status) {
				// The refresh indicator stops for every response before any branch runs.
				listView.onRefreshComplete();
				if (MainActivity.hasResponseError(RecordActivity.this, result)) {
					// An error response, on any page, hides the list and shows the empty image.
					viewHolder.id(R.id.list_empty_img).visible();
					viewHolder.id(R.id.common_ptrlistview).gone();
				} else {
					if (result.body != null && result.body.applyRecordInfos != null) {
						// With pageSize 10, receiving 4 records disables pull-up, while receiving
						// 10 keeps it on.
						if (result.body.applyRecordInfos.length < pageSize) {
							updateRefreshMode(false);
						} else {
							updateRefreshMode(true);
						}
						// Only page 0 clears old rows and picks between the list and the empty
						// image by whether any records came back.
						if (pageIndex == 0) {
							adapter.clear();
							if (result.body.applyRecordInfos.length == 0) {
								viewHolder.id(R.id.list_empty_img).visible();
								viewHolder.id(R.id.common_ptrlistview).gone();
							} else {
								viewHolder.id(R.id.list_empty_img).gone();
								viewHolder.id(R.id.common_ptrlistview).visible();
							}
						}
						// Each page's records are appended to whatever the adapter already holds.
						adapter.addItems(Arrays.asList(result.body.applyRecordInfos));
						adapter.notifyDataSetChanged();
					} else {
						// A successful response missing its body or record array keeps the current
						// rows.
						CommonUtil.toast(Toast.LENGTH_SHORT, "服务器数据错误，稍后重试！");
					}
				}
			}

		}).execute(viewHolder);
	}
	
	/**
	 * Sets withdrawal wording and icon on the shared empty-state view, and makes its image retry
	 * from page 0.
	 */
	private void initEmptyPrompt(){
		viewHolder.id(R.id.tv_record_prompt).text("您还没有提现记录哦~");
		viewHolder.id(R.id.iv_record_no).image(getResources().getDrawable(R.drawable.icon_no_money));
		viewHolder.id(R.id.iv_record_no).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPage(false);
			}
		});
		
		
	}
	
}
