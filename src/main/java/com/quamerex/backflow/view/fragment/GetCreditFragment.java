/*
 * Shows a paged list of credit-gain records. onCreateView inflates the view, registers on the
 * event bus, sets up the list and requests page 0. Each pull-up moves the page counter forward and
 * calls the server with it. A single response handler uses the returned array to clear or append
 * rows, show the empty image or the list, and turn further pulling on or off. The page field is
 * shared by loadData, the response handler and the event handler, and the registration made in
 * onCreateView is undone in onDestroy.
 */
package com.quamerex.backflow.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.PointDetailsInfo;
import com.quamerex.backflow.bean.response.PointDetailsResp;
import com.quamerex.backflow.event.CreditEvent;
import com.quamerex.backflow.view.MainActivity;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.QuamerexApi;
import unnamed.HeaderListAdapter;
import unnamed.ItemCallback;
import unnamed.LogTags;
import unnamed.ResponseCallback;

/**
 * 积分获取记录Fragment
 * 
 */
public class GetCreditFragment extends Fragment {
	private static final String TAG = LogTags.forClass(GetCreditFragment.class);
	/**
	 * Expected server page length: a reply shorter than this is taken as the last page, so 10 rows
	 * keep pull-up enabled and 7 rows disable it.
	 */
	private static final int PAGE_SIZE = 10;

	private View rootView;
	private AQuery viewHolder;
	private PullToRefreshListView listView;

	private HeaderListAdapter<PointDetailsInfo> adapter;
	/**
	 * Zero-based index of the page last requested; when it is 0 the response handler replaces the
	 * list instead of appending.
	 */
	private int page = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.my_credit_fragment, container,
				false);
		viewHolder = new AQuery(getActivity(), rootView);
		// onEventMainThread is the subscriber method; this registration must stay paired with the
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
		setupListView();
		// The first load starts from page 0, which clears the adapter and chooses between the
		// empty image and the list.
		loadData(false);
		return rootView;
	}

	@SuppressWarnings("unchecked")
	private void setupListView() {
		listView = (PullToRefreshListView) viewHolder.id(R.id.common_ptrlistview).getView();
		// getKey returns null for every item, and rows are bound from the item and its position.
		adapter = new HeaderListAdapter<PointDetailsInfo>(getActivity(),
				listView.getRefreshableView(), R.layout.get_credit_item,
				new ItemCallback<PointDetailsInfo>() {
					@Override
					public String getKey(PointDetailsInfo itemInfo) {
						return null;
					}

					@Override
					public void bindView(AQuery aq, PointDetailsInfo itemInfo, int position, View convertView, ViewGroup parent) {
						if (position % 2 == 0) {
							aq.id(R.id.ll_credit_bg).background(R.color.clr_ffffff);  // 设置偶数行 背景色
						} else {
							aq.id(R.id.ll_credit_bg).background(R.color.clr_f6f6f6);  // 设置奇数行 背景色
						}
						// Each text field is set to empty when its value is missing, so a row view
						// reused for another item does not keep the previous item's text.
						if (!TextUtils.isEmpty(itemInfo.amount)) {
							aq.id(R.id.tv_getcredit_num).text(itemInfo.amount);  // 设置积分数量
						} else {
							aq.id(R.id.tv_getcredit_num).text("");
						}

						if (!TextUtils.isEmpty(itemInfo.phoneMobile)) {
							aq.id(R.id.tv_getcredit_phone).text(itemInfo.phoneMobile);  // 设置积分来源的手机号
						} else {
							aq.id(R.id.tv_getcredit_phone).text("");
						}

						if (!TextUtils.isEmpty(itemInfo.remark)) {
							aq.id(R.id.tv_getcredit_desc).text(itemInfo.remark); // 设置积分描述
						} else {
							aq.id(R.id.tv_getcredit_desc).text("");
						}

						if (!TextUtils.isEmpty(itemInfo.createTime)) {
							aq.id(R.id.tv_getcredit_time).text(itemInfo.createTime);// 设置积分获取时间
						} else {
							aq.id(R.id.tv_getcredit_time).text("");
						}
					}
				});
		listView.setAdapter(adapter);
		// Starts with pull-up only; the response handler later switches between this mode and
		// DISABLED through setPullMode.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// While the adapter reports it is loading, no request is sent. Instead the pull
				// indicator is closed from a posted runnable, which runs after this listener
				// returns, and a toast is shown.
				if (!adapter.isLoading()) {
					loadData(true);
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
		setupEmptyView();
	}

	/**
	 * A refresh resets page to 0 so the response handler clears the adapter; load-more increments
	 * first, and the response handler steps back a page that did not come.
	 */
	private void loadData(boolean isLoadMore) {
		if (isLoadMore) {
			page++;
		} else {
			page = 0;
		}
		requestCredits();
	}

	private void requestCredits() {
		// The page number is sent as a string, so page 2 is requested as "2".
		QuamerexApi.getPointDetails(page + "").setCallback(
				new ResponseCallback<PointDetailsResp>() {
					@Override
					public void onResponse(String url, PointDetailsResp result,
							AjaxStatus status) {
						// The indicator is closed first, so it ends for every reply, including
						// empty or failed ones.
						listView.onRefreshComplete();
						// A page that did not come is asked for again by the next pull-up.
						if ((result == null || result.body == null) && page > 0) {
							page--;
						}
						// When hasResponseError reports an error and the header code is "503", the
						// stored token is set to empty and the list is left unchanged.
						if (MainActivity.hasResponseError(getActivity(), result) && result.header != null
								&& result.header.errorCode != null && result.header.errorCode.equals("503")) {
							AppConfig.setToken("");
						} else if (result.body == null) {
							CommonUtil.toast("服务器返回数据为空！");
						} else if (result.body != null && result.body.pointDetails != null) {
							// Example: 10 records keep PULL_FROM_END, while 3 records or an empty
							// array set DISABLED.
							if (result.body.pointDetails.length < PAGE_SIZE) {
								setPullMode(false);
							} else {
								setPullMode(true);
							}
							// Only the first page clears the adapter and picks the empty image or
							// the list; later pages only append.
							if (page == 0) {  // 如果是第一页
								adapter.clear();
								if (result.body.pointDetails.length == 0) {
	                                viewHolder.id(R.id.list_empty_img).visible();
	                                viewHolder.id(R.id.common_ptrlistview).gone();
								} else {
									viewHolder.id(R.id.list_empty_img).gone();
									viewHolder.id(R.id.common_ptrlistview).visible();
								}
							}
							// Rows are appended after any clear, so a first page replaces the old
							// rows and later pages extend them.
							adapter.addItems(Arrays.asList(result.body.pointDetails));
							adapter.notifyDataSetChanged();
						} else {
							CommonUtil.toast(Toast.LENGTH_SHORT, "服务器数据错误，稍后重试！");
						}
					}
				}).execute(viewHolder, new long[0]);
	}

	/**
	 * 设置PullToRefreshListView的滑动模式。分页加载的情况下，当后面没有数据的时候，禁用PULL_FROM_END
	 * 
	 * @param hasNext  false 就不能上拉了
	 */
	private void setPullMode(boolean hasNext) {
		if (hasNext) {  // 如果有下一页，PULL_FROM_END  上拉刷新
			listView.setMode(Mode.PULL_FROM_END);
		} else {   // DISABLED 此 PullToRefresh 完全禁用
			listView.setMode(Mode.DISABLED);
		}
	}

	/**
	 * Sets the empty-state text and image; tapping the image reloads from page 0, the same as a
	 * refresh.
	 */
	private void setupEmptyView() {
		viewHolder.id(R.id.tv_record_prompt).text("您还没有获取记录哦~");
		viewHolder.id(R.id.iv_record_no).image(getResources().getDrawable(R.drawable.icon_no_receive));
		viewHolder.id(R.id.iv_record_no).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData(false);
			}
		});
	}

	@Override
	public void onDestroy() {
		// Unregisters before the superclass teardown, matching the register call in onCreateView.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Called by the event bus on the main thread for each posted CreditEvent. It requests the
	 * current page without changing page: at page 0 the list is replaced, and at a later page that
	 * page's rows are appended to those already shown.
	 */
	public void onEventMainThread(CreditEvent event) {
		Log.d(TAG, "onEventMainThread " + event);
		requestCredits();
	}
}
