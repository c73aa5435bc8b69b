/*
 * Shows the user's purchase history as a paged pull-to-refresh list. onCreate builds the title
 * bar, the empty-state prompt and the list, then loads page 0. Pulling down or tapping the empty
 * image reloads from page 0, and pulling up asks for the next page. loadPage sets the shared
 * pageIndex and loadRecords sends it to QuamerexApi.getPaymentRecord. The response callback then
 * clears or appends adapter rows, switches between the list and the empty image, and narrows the
 * pull mode when a page comes back short.
 */
package com.quamerex.backflow.view.pay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.PaymentInfo;
import com.quamerex.backflow.bean.response.PaymentRecordResp;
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
 * 购买记录
 */
public class PayRecordActivity extends Activity {

	private final static String logTag = LogTags.forClass(PayRecordActivity.class);
	/**
	 * A page that returns fewer rows than this is treated as the last one; see loadRecords.
	 */
	private static final int pageSize = 10;

	private AQuery viewHolder;

	private PullToRefreshListView listView;
	private HeaderListAdapter<PaymentInfo> adapter;
	/**
	 * Zero-based index of the most recently requested page, shared by loadPage and the response
	 * callback.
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
		new TitleBar(viewHolder, "购买记录").setLeftButton(R.drawable.header_back, new View.OnClickListener() {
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
		// Rows bind PaymentInfo fields into pay_record_item; getKey returns null for every item.
		adapter = new HeaderListAdapter<PaymentInfo>(this, listView.getRefreshableView(), R.layout.pay_record_item, new ItemCallback<PaymentInfo>() {
			@Override
			public void bindView(AQuery holder, PaymentInfo itemInfo, int position, View convertView, ViewGroup parent) {
				//流量包及手机号码
				if(!TextUtils.isEmpty(itemInfo.trafficPackage)){
					// The package line reads as trafficPackage and mobile joined by a dash, and is
					// hidden when there is no package.
					holder.id(R.id.tv_pay_record_flow).visible();
					holder.id(R.id.tv_pay_record_flow).text(itemInfo.trafficPackage + "-" + itemInfo.mobile);
				}else{
					holder.id(R.id.tv_pay_record_flow).gone();
				}
				//购买金额
				if(!TextUtils.isEmpty(itemInfo.paidAmount)){
					// An empty or null paidAmount falls back to ¥0.00, so the price cell is never
					// blank.
					holder.id(R.id.tv_pay_record_money).text("¥" + itemInfo.paidAmount);
				}else{
					holder.id(R.id.tv_pay_record_money).text("¥0.00");
				}
				//购买时间
				holder.id(R.id.tv_pay_record_time).text(itemInfo.createTime);

				//购买状态
				holder.id(R.id.tv_record_status).text(itemInfo.payStatus);
			}

			@Override
			public String getKey(PaymentInfo itemInfo) {
				return null;
			}

		});
		listView.setAdapter(adapter);
		// BOTH allows pull-down refresh and pull-up paging until a short page narrows the mode.
		listView.setMode(PullToRefreshBase.Mode.BOTH);// 设置刷新模式
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadPage(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// While the adapter reports it is loading, no page is requested; the pull-up
				// indicator is reset from a posted Runnable that runs after this listener returns,
				// and a toast is shown.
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
	 * With hasNext false only pull-from-start remains, so pull-up paging stays off until a reload
	 * returns a full page.
	 */
	private void updateRefreshMode(boolean hasNext) {
		if (hasNext) {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	/**
	 * Pull-down and the empty-state tap restart at page 0; pull-up advances one page. The index
	 * moves before the request, and back when the request fails, so the next pull-up asks for the
	 * failed page again.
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
	 * 购买记录
	 */
	private void loadRecords() {
		// pageIndex is read when the request is built, so loadPage must have set it first.
		QuamerexApi.getPaymentRecord(pageIndex+"").setCallback(new ResponseCallback<PaymentRecordResp>() {
			@Override
			public void onResponse(String url, final PaymentRecordResp result, AjaxStatus status) {
				// Stops the refresh indicator for every response, failed or not.
				listView.onRefreshComplete();
				if (MainActivity.hasResponseError(PayRecordActivity.this, result)) {
					// A later page that failed keeps the rows already shown.
					if (pageIndex > 0) {
						pageIndex--;
					} else {
						// A failed first page has no rows to keep, so the empty image replaces the
						// list.
						viewHolder.id(R.id.list_empty_img).visible();
						viewHolder.id(R.id.common_ptrlistview).gone();
					}
				} else {
					if (result.body != null && result.body.paymentInfos != null) {
						// With pageSize 10, a page of 7 rows switches to pull-down only, while a
						// page of exactly 10 keeps both directions.
						if (result.body.paymentInfos.length < pageSize) {
							updateRefreshMode(false);
						} else {
							updateRefreshMode(true);
						}
						// Page 0 clears the old rows first, so a reload replaces the list instead
						// of appending to it; it also decides between the list and the empty
						// image.
						if (pageIndex == 0) {
							adapter.clear();
							if (result.body.paymentInfos.length == 0) {
								viewHolder.id(R.id.list_empty_img).visible();
								viewHolder.id(R.id.common_ptrlistview).gone();
							} else {
								viewHolder.id(R.id.list_empty_img).gone();
								viewHolder.id(R.id.common_ptrlistview).visible();
							}
						}
						// Later pages only append rows and leave visibility as it was.
						adapter.addItems(Arrays.asList(result.body.paymentInfos));
						adapter.notifyDataSetChanged();
					} else {
						// A successful response without a body or record array leaves the current
						// rows in place.
						CommonUtil.toast(Toast.LENGTH_SHORT, "服务器数据错误，稍后重试！");
					}
				}
			}

		}).execute(viewHolder);
	}
	
	/**
	 * Fills the shared empty-state view with purchase wording and makes its image retry from page
	 * 0.
	 */
	private void initEmptyPrompt(){
		viewHolder.id(R.id.tv_record_prompt).text("您还没有购买记录哦~");
		viewHolder.id(R.id.iv_record_no).image(getResources().getDrawable(R.drawable.icon_no_buy));
		viewHolder.id(R.id.iv_record_no).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPage(false);
			}
		});
		
		
	}
	
}
