/*
 * Shows the user's exchange records in a pull-to-refresh list, fetched page by page from the
 * server and loaded further by pulling up from the end. The page field is the shared cursor:
 * updatePageAndLoad resets or advances it, fetchExchangeDetails requests it, and the response
 * callback steps it back when no body came, replaces rows on page 0, appends them otherwise, and
 * turns pull-up off once a page holds fewer than PAGE_SIZE rows. The fragment registers with
 * EventBus when its view is created and unregisters in onDestroy, and a CreditEvent, a tap on the
 * empty image or the pull-down handler reloads from page 0.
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
import com.quamerex.backflow.bean.ExcangeDetailsInfo;
import com.quamerex.backflow.bean.response.ExcangeDetailsResp;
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

public class ExchangeCreditFragment extends Fragment {

    private static final String TAG = LogTags.forClass(GetCreditFragment.class);

    /**
     * Not sent to the server; only compared with the rows a response brings, to tell whether
     * another page exists.
     */
    private static final int PAGE_SIZE = 10;

    private AQuery viewHelper;
    private View rootView;
    private PullToRefreshListView listView;
    private HeaderListAdapter<ExcangeDetailsInfo> adapter;
    /**
     * Zero-based page number shared by the pull handlers, the fetch and its callback.
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_credit_fragment, container, false);
        viewHelper = new AQuery(getActivity(), rootView);
        EventBus.getDefault().register(this);
        initListView();
        // initListView must run first, since the response callback uses listView and adapter.
        updatePageAndLoad(false);
        return rootView;
    }

    private void initListView() {
        listView = (PullToRefreshListView) viewHelper.id(R.id.common_ptrlistview).getView();
        adapter = new HeaderListAdapter<>(getActivity(), listView.getRefreshableView(), R.layout.exchange_credit_item,
                new ItemCallback<ExcangeDetailsInfo>() {
                    @Override
                    public String getKey(ExcangeDetailsInfo item) {
                        return null;
                    }

                    @Override
                    public void bindView(AQuery view, ExcangeDetailsInfo info, int position,
                            View convertView, ViewGroup parent) {
                        // Even positions get clr_ffffff and odd ones clr_f6f6f6; set on every bind
                        // because a recycled row may still carry the other colour.
                        if (position % 2 == 0) {
                            view.id(R.id.rl_exchange_credit_bg).background(R.color.clr_ffffff);
                        } else {
                            view.id(R.id.rl_exchange_credit_bg).background(R.color.clr_f6f6f6);
                        }

                        // Empty fields are cleared so a recycled row does not keep the text of the
                        // item it showed before.
                        if (!TextUtils.isEmpty(info.remark)) {
                            view.id(R.id.tv_exchange_credit_remark).text(info.remark);
                        } else {
                            view.id(R.id.tv_exchange_credit_remark).text("");
                        }

                        if (!TextUtils.isEmpty(info.exchangeValue)) {
                            view.id(R.id.tv_exchange_credit_money).text("兑换金额:" + info.exchangeValue);
                        } else {
                            view.id(R.id.tv_exchange_credit_money).text("");
                        }

                        if (!TextUtils.isEmpty(info.pointAmount)) {
                            view.id(R.id.tv_exchange_credit_num).text(info.pointAmount);
                        } else {
                            view.id(R.id.tv_exchange_credit_num).text("");
                        }

                        if (!TextUtils.isEmpty(info.createTime)) {
                            view.id(R.id.tv_exchange_credit_time).text(info.createTime);
                        } else {
                            view.id(R.id.tv_exchange_credit_time).text("");
                        }
                    }
                });
        listView.setAdapter(adapter);
        // Only pulling up from the end is enabled; setLoadMoreMode turns it off once a short page
        // arrives.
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
        // Sets the empty-state text, image and tap handler once; the fetch callback decides
        // whether that image or the list is visible.
        showEmptyPrompt();
    }

    /**
     * true moves to the next page and false resets to page 0. Either way the current page is then
     * fetched; a page that does not come steps page back.
     */
    private void updatePageAndLoad(boolean loadMore) {
        if (loadMore) {
            page += 1;
        } else {
            page = 0;
        }

        fetchExchangeDetails();
    }

    public void fetchExchangeDetails() {

        // page is read at call time and sent as text, so page 2 becomes "2".
        QuamerexApi.getExchangeDetails("" + page).setCallback(

        new ResponseCallback<ExcangeDetailsResp>() {

            @Override
            public void onResponse(String url, ExcangeDetailsResp result, AjaxStatus status) {
                // Runs before any early return below so the pull indicator stops on every
                // response, failed ones included.
                listView.onRefreshComplete();
                // A page that did not come is asked for again by the next pull-up.
                if ((result == null || result.body == null) && page > 0) {
                    // Example: a pull-up moves page from 0 to 1; if page 1 brings no body, page
                    // returns to 0 and the next pull-up asks for 1 again.
                    page--;
                }
                // Only an error whose header errorCode is "503" clears the stored token and drops
                // the response; other errors go on to the body checks.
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
                if (result.body != null && result.body.pointDetails != null) {
                    // Example: 7 rows is under 10, so pull-up is disabled; a full 10 keeps it on,
                    // and a following page of 0 rows disables it there.
                    if (result.body.pointDetails.length < PAGE_SIZE) {
                        setLoadMoreMode(false);
                    } else {
                        setLoadMoreMode(true);
                    }
                    // Only page 0 replaces the list and chooses between the empty image (no rows)
                    // and the list; later pages append.
                    if (page == 0) {
                        adapter.clear();
                        if (result.body.pointDetails.length == 0) {
                            viewHelper.id(R.id.list_empty_img).visible();
                            viewHelper.id(R.id.common_ptrlistview).gone();
                        } else {
                            viewHelper.id(R.id.list_empty_img).gone();
                            viewHelper.id(R.id.common_ptrlistview).visible();
                        }
                    }
                    adapter.addItems(Arrays.asList(result.body.pointDetails));
                    adapter.notifyDataSetChanged();
                } else {
                    // Reached when a body came without its pointDetails array.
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
            // Once disabled, pull-up comes back only when a reload from page 0 brings a full page.
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    private void showEmptyPrompt() {
        viewHelper.id(R.id.tv_record_prompt).text("您还没有兑换记录哦~");
        viewHelper.id(R.id.iv_record_no).image(getResources().getDrawable(R.drawable.icon_no_exchange));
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
     * EventBus delivers each posted CreditEvent here on the main thread, and the list reloads from
     * page 0.
     */
    public void onEventMainThread(CreditEvent event) {
        Log.d(TAG, "onEventMainThread " + event);
        updatePageAndLoad(false);
    }
}
