/*
 * Shows the user's traffic exchange records in a pull-to-refresh list, fetched from the server
 * page by page and loaded further by pulling up from the end. The page field ties the steps
 * together: updatePageAndLoad resets or advances it, fetchTrafficExchangeDetails requests it, and
 * the callback steps it back when no body came, replaces rows on page 0, appends them otherwise,
 * and disables pull-up after a page shorter than PAGE_SIZE. The fragment is registered with
 * EventBus while its view exists, and a CreditEvent refetches the current page.
 */
package com.quamerex.backflow.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.MyTrafficInfo;
import com.quamerex.backflow.bean.response.TrafficExchangeDetailsResp;
import com.quamerex.backflow.event.CreditEvent;
import com.quamerex.backflow.view.MainActivity;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.HeaderListAdapter;
import unnamed.QuamerexApi;
import unnamed.ItemCallback;
import unnamed.LogTags;
import unnamed.ResponseCallback;

public class ExchangeRecordFragment extends Fragment {
    private static final String TAG = LogTags.forClass(ExchangeRecordFragment.class);

    /**
     * Not sent to the server; a response with fewer rows than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 10;

    private AQuery viewHelper;
    private View rootView;

    private PullToRefreshListView listView;
    private HeaderListAdapter<MyTrafficInfo> adapter;

    /**
     * Zero-based page number, sent as text; changed by updatePageAndLoad and stepped back by the
     * fetch callback.
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_credit_fragment, container, false);
        viewHelper = new AQuery(getActivity(), rootView);
        EventBus.getDefault().register(this);
        initListView();
        // initListView must run first, since the callback uses listView and adapter.
        updatePageAndLoad(false);
        return rootView;
    }

    private void initListView() {
        listView = (PullToRefreshListView) viewHelper.id(R.id.common_ptrlistview).getView();
        adapter = new HeaderListAdapter<>(getActivity(), listView.getRefreshableView(), R.layout.my_flow_item,
                new ItemCallback<MyTrafficInfo>() {
                    @Override
                    public String getKey(MyTrafficInfo item) {
                        return null;
                    }

                    @Override
                    public void bindView(AQuery view, MyTrafficInfo info, int position,
                            View convertView, ViewGroup parent) {
                        // Even positions get clr_ffffff and odd ones clr_f6f6f6, set on every bind
                        // because rows are recycled.
                        if (position % 2 == 0) {
                            view.id(R.id.ll_flow_bg).background(R.color.clr_ffffff);
                        } else {
                            view.id(R.id.ll_flow_bg).background(R.color.clr_f6f6f6);
                        }

                        if (!TextUtils.isEmpty(info.createTime)) {
                            view.id(R.id.tv_flow_time).text(info.createTime);
                        } else {
                            view.id(R.id.tv_flow_time).text("");
                        }

                        // An empty amount shows "0" rather than a blank, unlike the other fields.
                        if (!TextUtils.isEmpty(info.amount)) {
                            view.id(R.id.tv_flow_desc).text(info.amount + "");
                        } else {
                            view.id(R.id.tv_flow_desc).text("0");
                        }

                        if (!TextUtils.isEmpty(info.status)) {
                            view.id(R.id.tv_flow_status).text(info.status);
                        } else {
                            view.id(R.id.tv_flow_status).text("");
                        }
                    }
                });
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                updatePageAndLoad(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!adapter.isLoading()) {
                    updatePageAndLoad(true);
                } else {
                    // While the adapter reports loading no request is made; the completion is
                    // posted so it runs after this listener returns.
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
        // Sets the empty-state text, image and tap handler once; the callback decides whether that
        // image or the list is shown.
        showEmptyPrompt();
    }

    private void updatePageAndLoad(boolean loadMore) {
        if (loadMore) {
            page += 1;
        } else {
            page = 0;
        }
        fetchTrafficExchangeDetails();
    }

    public void fetchTrafficExchangeDetails() {

        // Example: page 3 is sent as "3".
        QuamerexApi.getTrafficExchangeDetails("" + page).setCallback(

        new ResponseCallback<TrafficExchangeDetailsResp>() {

            @Override
            public void onResponse(String url, TrafficExchangeDetailsResp result, AjaxStatus status) {
                // Runs before the early returns so the pull indicator stops on every response.
                listView.onRefreshComplete();
                // A page that did not come is asked for again by the next pull-up.
                if ((result == null || result.body == null) && page > 0) {
                    // Example: a pull-up moves page from 1 to 2; if no body comes back, page
                    // returns to 1 and the next pull-up asks for 2 again.
                    page--;
                }
                // Only errorCode "503" clears the stored token and drops the response; other
                // errors go on to the checks below.
                if (MainActivity.hasResponseError(getActivity(), result)) {
                    if (result.header != null && result.header.errorCode != null
                            && result.header.errorCode.equals("503")) {
                        AppConfig.setToken("");
                        return;
                    }
                }
                if (result.body == null) {
                    CommonUtil.toast("服务器返回数据为空！");
                    return;
                }
                if (result.body != null && result.body.trafficExchangeDetails != null) {
                    // Example: 4 rows disables pull-up; 10 rows keeps it on for the next page.
                    if (result.body.trafficExchangeDetails.length < PAGE_SIZE) {
                        setLoadMoreMode(false);
                    } else {
                        setLoadMoreMode(true);
                    }
                    // Only page 0 clears old rows and picks between the empty image (no rows) and
                    // the list; later pages append.
                    if (page == 0) {
                        adapter.clear();
                        if (result.body.trafficExchangeDetails.length == 0) {
                            viewHelper.id(R.id.list_empty_img).visible();
                            viewHelper.id(R.id.common_ptrlistview).gone();
                        } else {
                            viewHelper.id(R.id.list_empty_img).gone();
                            viewHelper.id(R.id.common_ptrlistview).visible();
                        }
                    }
                    adapter.addItems(Arrays.asList(result.body.trafficExchangeDetails));
                    adapter.notifyDataSetChanged();
                } else {
                    // Reached when a body came without its trafficExchangeDetails array.
                    CommonUtil.toast(Toast.LENGTH_SHORT, "服务器数据错误，稍后重试！");
                }
            }
        }

        ).execute(viewHelper, new long[0]);
    }

    private void setLoadMoreMode(boolean hasMore) {
        if (hasMore) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    private void showEmptyPrompt() {
        viewHelper.id(R.id.tv_record_prompt).text("您还没有兑换记录哦~");
        // Same prompt text as the credit list, with its own image.
        viewHelper.id(R.id.iv_record_no).image(getResources().getDrawable(R.drawable.icon_no_receive));
        viewHelper.id(R.id.iv_record_no).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePageAndLoad(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreateView so EventBus stops calling this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Unlike a pull-down, page is not reset, so the current page is fetched again; above page 0
     * the callback appends its rows instead of clearing.
     */
    public void onEventMainThread(CreditEvent event) {
        Log.d(TAG, "onEventMainThread " + event);
        fetchTrafficExchangeDetails();
    }
}
