/*
 * Shows the paged list of received traffic records, using the same flow as the credit list.
 * onCreateView registers on the event bus, builds the list and requests page 0, and each pull-up
 * moves the page forward and requests again. The response handler clears or appends rows and turns
 * further pulling on or off. loadData is where the page changes before a request, and the response
 * handler may step it back when a page does not come.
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
import com.quamerex.backflow.bean.MyTrafficInfo;
import com.quamerex.backflow.bean.response.TrafficDetailsResp;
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
 * 领取记录Fragment
 * 
 */
public class ReceiveRecordFragment extends Fragment {
	private static final String TAG = LogTags.forClass(ReceiveRecordFragment.class);
	/**
	 * Expected server page length; fewer than 10 rows marks the final page and disables pulling.
	 */
	private static final int PAGE_SIZE = 10;

	private View rootView;
	private AQuery viewHolder;
	private PullToRefreshListView listView;

	private HeaderListAdapter<MyTrafficInfo> adapter;
	/**
	 * Zero-based page index, reset by refresh and incremented by load-more before the request is
	 * sent; stepped back when that page does not come.
	 */
	private int page = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the same layout as the credit list, so ids such as common_ptrlistview,
		// list_empty_img and iv_record_no come from it.
		rootView = inflater.inflate(R.layout.my_credit_fragment, container, false);
		viewHolder = new AQuery(getActivity(), rootView);
		EventBus.getDefault().register(this);
		setupListView();
		loadData(false);
		return rootView;
	}

	@SuppressWarnings("unchecked")
	private void setupListView() {
		listView = (PullToRefreshListView) viewHolder.id(R.id.common_ptrlistview).getView();
		// Rows use my_flow_item, and getKey returns null for every item.
		adapter = new HeaderListAdapter<MyTrafficInfo>(getActivity(), listView.getRefreshableView(),
				R.layout.my_flow_item, new ItemCallback<MyTrafficInfo>() {
					@Override
					public String getKey(MyTrafficInfo itemInfo) {
						return null;
					}

					@Override
					public void bindView(AQuery aq, MyTrafficInfo itemInfo, int position, View convertView,
							ViewGroup parent) {
						if (position % 2 == 0) {
							aq.id(R.id.ll_flow_bg).background(R.color.clr_ffffff); // 设置偶数行背景色
						} else {
							aq.id(R.id.ll_flow_bg).background(R.color.clr_f6f6f6); // 设置奇数行背景色
						}
						if (!TextUtils.isEmpty(itemInfo.createTime)) {
							aq.id(R.id.tv_flow_time).text(itemInfo.createTime); // 设置流量获取时间
						} else {
							aq.id(R.id.tv_flow_time).text("");
						}
						// A missing amount shows "0" instead of an empty cell, unlike the time and
						// status fields, which fall back to "".
						if (!TextUtils.isEmpty(itemInfo.amount)) {
							aq.id(R.id.tv_flow_desc).text(itemInfo.amount+""); // 设置流量数量
						} else {
							aq.id(R.id.tv_flow_desc).text("0");
						}
						if (!TextUtils.isEmpty(itemInfo.status)) {
							aq.id(R.id.tv_flow_status).text(itemInfo.status); // 设置流量订单状态
						} else {
							aq.id(R.id.tv_flow_status).text("");
						}
					}
				});
		listView.setAdapter(adapter);
		// Only pull-up is enabled; setPullMode later switches between this mode and DISABLED.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull while the adapter reports loading sends nothing. The indicator is closed
				// from a posted runnable, which runs after this callback, and a toast appears.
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
	 * Example: at page 1 a pull-up requests page 2, while a refresh or a tap on the empty image
	 * requests page 0.
	 */
	private void loadData(boolean isLoadMore) {
		if (isLoadMore) {
			page++;
		} else {
			page = 0;
		}
		requestRecords();
	}

	/**
	 * Public, and sends the current page unchanged: called directly at page 3, it asks for page 3
	 * again and its rows are appended.
	 */
	public void requestRecords() {
		QuamerexApi.getTrafficDetails(page + "").setCallback(new ResponseCallback<TrafficDetailsResp>() {
			@Override
			public void onResponse(String url, TrafficDetailsResp result, AjaxStatus status) {
				// Closing the indicator comes first, so it happens on every reply.
				listView.onRefreshComplete();
				// A page that did not come is asked for again by the next pull-up.
				if ((result == null || result.body == null) && page > 0) {
					page--;
				}
				// When hasResponseError flags an error and the header code is "503", the stored
				// token is emptied and the list is left as it is.
				if (MainActivity.hasResponseError(getActivity(), result) && result.header != null
						&& result.header.errorCode != null && result.header.errorCode.equals("503")) {
					AppConfig.setToken("");
				} else if (result.body == null) {
					CommonUtil.toast("服务器返回数据为空！");
				} else if (result.body != null && result.body.trafficDetails != null) {
					// Example: 10 rows keep pull-up enabled, while 4 or 0 rows disable it.
					if (result.body.trafficDetails.length < PAGE_SIZE) {
						setPullMode(false);
					} else {
						setPullMode(true);
					}
					// Only page 0 clears the old rows and picks between the empty image and the
					// list; later pages append.
					if (page == 0) { // 第一页
						adapter.clear();
						if (result.body.trafficDetails.length == 0) {
							viewHolder.id(R.id.list_empty_img).visible();
							viewHolder.id(R.id.common_ptrlistview).gone();
						} else {
							viewHolder.id(R.id.list_empty_img).gone();
							viewHolder.id(R.id.common_ptrlistview).visible();
						}
					}
					// Rows are added after any clear, and the adapter is then told its data
					// changed.
					adapter.addItems(Arrays.asList(result.body.trafficDetails));
					adapter.notifyDataSetChanged();
				} else {
					CommonUtil.toast(Toast.LENGTH_SHORT, "服务器数据错误，稍后重试！");
				}
			}
		}).execute(viewHolder);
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
	 * Tapping the empty-state image runs a page-0 reload, the same as a refresh.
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
		// Matches the register call in onCreateView, so the bus stops delivering events to this
		// fragment after destroy.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Reloads from the first page, which replaces the list, so no page is appended twice.
	 */
	public void onEventMainThread(CreditEvent event) {
		Log.d(TAG, "onEventMainThread " + event);
		loadData(false);
	}
}
