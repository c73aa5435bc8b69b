/*
 * Shows the user's team: summary counts at the top and a member list loaded ten at a time through
 * QuamerexApi.getMyTeam. loadPage sets pageIndex and loadTeamList sends it. The callback reads
 * pageIndex again when the reply arrives to decide whether to clear the list. Each response stops
 * the pull spinner and the waiting dialog and fills in the counts. It then either replaces the
 * list (page 0) or appends to it, and turns pull-to-load-more on or off depending on whether the
 * page was full.
 */
package com.quamerex.backflow.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.TeamInfosInfo;
import com.quamerex.backflow.bean.response.MyTeamResp;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

import unnamed.QuamerexApi;
import unnamed.CommonUtil;
import unnamed.HeaderListAdapter;
import unnamed.ItemCallback;
import unnamed.WaitingDialog;
import unnamed.LogTags;
import unnamed.ResponseCallback;
import unnamed.TitleBar;

/**
 * 我的团队
 */
public class MyTeamActivity extends Activity {
    private static final String TAG = LogTags.forClass(MyTeamActivity.class);
    /**
     * A page shorter than this is treated as the last one: 10 rows keeps load-more on, 7 rows
     * turns it off.
     */
    private static final int PAGE_SIZE = 10;
    private AQuery viewFinder;
    private PullToRefreshListView listView;
    private WaitingDialog loadingDialog;
    private HeaderListAdapter<TeamInfosInfo> teamAdapter;
    /**
     * Zero-based page number, sent as a string. A reply for page 0 rebuilds the list.
     */
    private int pageIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_team);
        viewFinder = new AQuery(this);
        initViews(savedInstanceState);
        // Assigned before the first load so that loadTeamList's callback can cancel it.
        loadingDialog = WaitingDialog.show(this);
        loadPage(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("my_team");
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("my_team");
    }

    private void initViews(Bundle savedInstanceState) {
        new TitleBar(viewFinder, "我的团队").setLeftButton(R.drawable.header_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setRightButton(R.string.right_title_team, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyTeamActivity.this, MyTeamZxingActivity.class));
            }
        });

        listView = (PullToRefreshListView) viewFinder.id(R.id.common_ptrlistview).getView();
        teamAdapter = new HeaderListAdapter<TeamInfosInfo>(this, listView.getRefreshableView(), R.layout.my_team_item, new ItemCallback<TeamInfosInfo>() {
            @Override
            public void bindView(final AQuery aq, TeamInfosInfo teamInfo, int position, View convertView, ViewGroup parent) {
                // Rows alternate between two background colours by position parity. Each field
                // falls back to an empty string so that a recycled row never keeps the previous
                // member's text.
                if (position % 2 == 0) {
                    aq.id(R.id.ll_team).background(R.color.clr_ffffff);
                } else {
                    aq.id(R.id.ll_team).background(R.color.clr_f6f6f6);
                }
                if (!TextUtils.isEmpty(teamInfo.nickName)) {
                    aq.id(R.id.tv_team_nick).text(teamInfo.nickName);
                } else {
                    aq.id(R.id.tv_team_nick).text("");
                }
                if (!TextUtils.isEmpty(teamInfo.mobile)) {
                    aq.id(R.id.tv_team_phone).text(teamInfo.mobile);
                } else {
                    aq.id(R.id.tv_team_phone).text("");
                }
                if (!TextUtils.isEmpty(teamInfo.teamAmount)) {
                    aq.id(R.id.tv_team_num).text(teamInfo.teamAmount);
                } else {
                    aq.id(R.id.tv_team_num).text("");
                }
                if (!TextUtils.isEmpty(teamInfo.regDate)) {
                    aq.id(R.id.tv_team_time).text(teamInfo.regDate);
                } else {
                    aq.id(R.id.tv_team_time).text("");
                }

            }

            @Override
            public String getKey(TeamInfosInfo itemInfo) {
                return null;
            }
        });
        listView.setAdapter(teamAdapter);
        // Only a pull from the end of the list starts a load in this mode. onPullDownToRefresh
        // still maps to a reload from page 0.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // While the adapter reports it is loading, no new page is requested. The refresh
                // indicator is closed in a posted runnable, after this callback returns, and a
                // toast says the last page was reached.
                if (!teamAdapter.isLoading()) {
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
        // 设置内容为空时的提示
        showEmptyPrompt();
    }

    /**
     * Loading more increments pageIndex before the request (a page that does not come steps it
     * back); any other load resets it to 0, which clears the list when the response arrives.
     */
    private void loadPage(boolean isLoadMore) {
        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        loadTeamList();
    }

    private void loadTeamList() {
        QuamerexApi.getMyTeam(String.valueOf(pageIndex)).setCallback(new ResponseCallback<MyTeamResp>() {
            @Override
            public void onResponse(String url, MyTeamResp result, AjaxStatus status) {
                // The spinner and the waiting dialog are stopped before any check, so they also
                // end on errors and empty replies.
                listView.onRefreshComplete();
                loadingDialog.cancel();
                // A page that did not come is asked for again by the next pull.
                if ((result == null || result.body == null) && pageIndex > 0) {
                    pageIndex--;
                }
                if (MainActivity.hasResponseError(MyTeamActivity.this, result, true)) {
                    return;
                }

                if (result.body == null) {
                    CommonUtil.toast("服务器返回数据为空！");
                } else {
                    // Missing counts show "0" instead of leaving the previous value on screen.
                    if (!TextUtils.isEmpty(result.body.totalAmount)) {
                        viewFinder.id(R.id.tv_person_num).text(result.body.totalAmount);
                    } else {
                        viewFinder.id(R.id.tv_person_num).text("0");
                    }
                    if (!TextUtils.isEmpty(result.body.teamM1)) {
                        viewFinder.id(R.id.tv_m1).text(result.body.teamM1);
                    } else {
                        viewFinder.id(R.id.tv_m1).text("0");
                    }
                    if (!TextUtils.isEmpty(result.body.teamM2)) {
                        viewFinder.id(R.id.tv_m2).text(result.body.teamM2);
                    } else {
                        viewFinder.id(R.id.tv_m2).text("0");
                    }
                    if (!TextUtils.isEmpty(result.body.teamM3)) {
                        viewFinder.id(R.id.tv_m3).text(result.body.teamM3);
                    } else {
                        viewFinder.id(R.id.tv_m3).text("0");
                    }
                    if (result.body == null || result.body.teamInfos == null) {
                        CommonUtil.toast(Toast.LENGTH_SHORT, "服务器数据错误，稍后重试！");
                        return;
                    }
                    // For example, 25 members load as pages of 10, 10 and 5, and the 5-row page
                    // turns pulling off. With exactly 20 members, a third request returns 0 rows
                    // and only that one turns it off.
                    if (result.body.teamInfos.length < PAGE_SIZE) {
                        updateLoadMode(false);
                    } else {
                        updateLoadMode(true);
                    }
                    // Page 0 clears the old rows before appending. An empty first page swaps the
                    // list for the empty image, while later pages only append.
                    if (pageIndex == 0) {
                        teamAdapter.clear();
                        if (result.body.teamInfos.length == 0) {
                            viewFinder.id(R.id.list_empty_img).visible();
                            viewFinder.id(R.id.common_ptrlistview).gone();
                        } else {
                            viewFinder.id(R.id.list_empty_img).gone();
                            viewFinder.id(R.id.common_ptrlistview).visible();
                        }
                    }
                    teamAdapter.addItems(Arrays.asList(result.body.teamInfos));
                    teamAdapter.notifyDataSetChanged();
                }
            }
        }).execute(viewFinder, new long[0]);

    }

    /**
     * Once the mode is DISABLED, pulling stays off until a later reply brings a full page, for
     * example after a reload from page 0 through the empty prompt.
     */
    private void updateLoadMode(boolean hasNext) {
        if (hasNext) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * Sets the empty-state text and image. Tapping the image reloads from page 0.
     */
    private void showEmptyPrompt() {
        viewFinder.id(R.id.tv_record_prompt).text("您还没有自己的团队哦~");
        viewFinder.id(R.id.iv_record_no).image(getResources().getDrawable(R.drawable.icon_no_exchange));
        viewFinder.id(R.id.iv_record_no).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(false);
            }
        });
    }
}
