/*
 * Shows the user's traffic balance and offers two actions: a one-time claim through the header's
 * right-hand text, and an exchange of traffic for a package picked from a grid dialog. Two pager
 * tabs below hold the claim and exchange records. Each server call goes through QuamerexApi with a
 * callback that first cancels loadingDialog, so any request started behind a waiting dialog must
 * assign loadingDialog before it is sent. A successful claim or exchange feeds back into
 * loadMyTraffic to refresh the balance and into the matching record fragment in fragments. The
 * exchange dialog shares flowList, selectedItems and selectedFlow with updateSelection and
 * exchangeTraffic.
 */
package com.quamerex.backflow.view;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.FlowInfo;
import com.quamerex.backflow.bean.response.MyTrafficResp;
import com.quamerex.backflow.bean.response.QueryExchangeStandardResp;
import com.quamerex.backflow.bean.response.TakenTrafficsResp;
import com.quamerex.backflow.bean.response.VerifyExchangeTrafficResp;
import com.quamerex.backflow.event.UserCenterEvent;
import com.quamerex.backflow.view.fragment.ExchangeRecordFragment;
import com.quamerex.backflow.view.fragment.ReceiveRecordFragment;
import com.quamerex.backflow.widget.vpi.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.QuamerexApi;
import unnamed.CommonUtil;
import unnamed.GridAdapter;
import unnamed.ItemCallback;
import unnamed.WaitingDialog;
import unnamed.LogTags;
import unnamed.PrefsUtil;
import unnamed.ResponseCallback;
import unnamed.TitleBar;

/**
 * 我的流量
 */
public class MyFlowActivity extends FragmentActivity {
    private static final String TAG = LogTags.forClass(MyFlowActivity.class);
    private AQuery viewFinder;
    private GridAdapter<FlowInfo> flowGridAdapter;
    /**
     * Maps each grid position to its checked state for the open exchange dialog. It is rebuilt for
     * each dialog, and after updateSelection it holds at most one true entry.
     */
    private SparseBooleanArray selectedItems;
    private WaitingDialog loadingDialog;
    /**
     * The package the user last tapped in the exchange grid. exchangeTraffic reads it, and it is
     * reset to null on cancel and after a successful exchange.
     */
    private FlowInfo selectedFlow;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    /**
     * Tab titles in page order. Their count is the pager's page count, so they must match
     * fragments in size and order: receive records first, exchange records second.
     */
    private int[] pageTitleIds = { R.string.get_flow, R.string.exchange_flow };
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Packages from the last exchange-standard query. updateSelection walks its size to rebuild
     * selectedItems, so it must match what the grid shows.
     */
    private List<FlowInfo> flowList = new ArrayList<FlowInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before the content view is set, which is why it
        // comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_flow);
        viewFinder = new AQuery(this);
        initViews(savedInstanceState);
        // The dialog is shown before loadMyTraffic so that the callback has a dialog to cancel.
        loadingDialog = WaitingDialog.show(this);
        loadMyTraffic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("my_flow");
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("my_flow");
    }

    @SuppressWarnings("deprecation")
    private void initViews(Bundle savedInstanceState) {
        new TitleBar(viewFinder, "我的流量").setLeftButton(R.drawable.header_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header right text starts the one-time claim. loadMyTraffic hides and disables it
        // once the hasexchange preference is true.
        viewFinder.id(R.id.header_right_text).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is assigned here so that takeTraffic's callback cancels this one.
                loadingDialog = WaitingDialog.show(MyFlowActivity.this);
                takeTraffic();
            }
        });

        // Order matters: the callbacks cast index 0 to ReceiveRecordFragment and index 1 to
        // ExchangeRecordFragment.
        fragments.add(new ReceiveRecordFragment());
        fragments.add(new ExchangeRecordFragment());

        viewPager = (ViewPager) viewFinder.id(R.id.pager).getView();
        tabIndicator = (TabPageIndicator) viewFinder.id(R.id.indicator).getView();
        // getFragmentManager is used because these are android.app.Fragment instances, which is
        // what the v13 FragmentPagerAdapter works with.
        FragmentPagerAdapter adapter = new FlowPagerAdapter(getFragmentManager());
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);

        // 兑换按钮
        viewFinder.id(R.id.btn_exchange).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryExchangeStandard();
            }
        });

    }

    /**
     * Fetches the balance and shows trafficAmount, or "0" when that field is null or empty. It
     * also shows or hides the claim entry according to the hasexchange preference. It runs at
     * start, after a claim and after a successful exchange.
     */
    private void loadMyTraffic() {
        QuamerexApi.getMyTraffic().setCallback(new ResponseCallback<MyTrafficResp>() {
            @Override
            public void onResponse(String url, MyTrafficResp result, AjaxStatus status) {
                loadingDialog.cancel();
                if (MainActivity.hasResponseError(MyFlowActivity.this, result, true)) {
                    return;
                }

                if (result.body == null) {
                    CommonUtil.toast("服务器返回数据为空！");
                } else {
                    // 流量
                    if (!TextUtils.isEmpty(result.body.trafficAmount)) {
                        viewFinder.id(R.id.tv_flow).text(result.body.trafficAmount);
                    } else {
                        viewFinder.id(R.id.tv_flow).text("0");
                    }
                    // Once a claim has succeeded, the entry stays hidden and disabled on every
                    // later load, because nothing in this class sets the flag back to false.
                    if (PrefsUtil.getBoolean("common", "hasexchange", false)) {
                        viewFinder.id(R.id.header_right_text).gone();
                        viewFinder.id(R.id.header_right_text).enabled(false);
                    } else {
                        viewFinder.id(R.id.header_right_text).visible();
                        viewFinder.id(R.id.header_right_text).enabled(true);
                    }

                }
            }
        }).execute(viewFinder, new long[0]);
    }

    /**
     * Claims traffic. When the body is non-null it stores today's date in preferences, marks the
     * claim as done, posts UserCenterEvent and reloads the receive-record tab, then reports the
     * amount.
     */
    private void takeTraffic() {
        QuamerexApi.getTakenTraffics().setCallback(new ResponseCallback<TakenTrafficsResp>() {
            @Override
            public void onResponse(String url, TakenTrafficsResp result, AjaxStatus status) {
                loadingDialog.cancel();
                if (MainActivity.hasResponseError(MyFlowActivity.this, result, true)) {
                    return;
                }

                if (result.body == null) {
                    CommonUtil.toast("服务器返回数据为空！");
                } else {
                    // Time.month is zero-based, so a claim made in March stores month 2 next to
                    // the day of the month.
                    Time t = new Time();
                    t.setToNow(); // 取得系统时间。
                    int year = t.year;
                    int month = t.month;
                    int date = t.monthDay;
                    PrefsUtil.putInt("common", "year", year);
                    PrefsUtil.putInt("common", "month", month);
                    PrefsUtil.putInt("common", "day", date);

                    PrefsUtil.putBoolean("common", "hasexchange", true);
                    EventBus.getDefault().post(new UserCenterEvent());
                    ((ReceiveRecordFragment) fragments.get(0)).requestRecords();
                    // Both branches end in loadMyTraffic. A positive amount reaches it when the
                    // dialog's button is pressed; zero or less reaches it straight after the
                    // toast.
                    if (result.body.traffic > 0) {
                        showReceiveDialog(result.body.traffic);
                    } else {
                        CommonUtil.toast("未领取到！");
                        loadMyTraffic();
                    }
                }
            }
        }).execute(viewFinder, new long[0]);
    }

    /**
     * Asks the server for the packages that can be exchanged, and opens the picker only when at
     * least one comes back. An error code of "502" shows the server's own message instead of going
     * through the shared error handling.
     */
    private void queryExchangeStandard() {
        QuamerexApi.getQueryExchangeStandard().setCallback(new ResponseCallback<QueryExchangeStandardResp>() {
            @Override
            public void onResponse(String url, QueryExchangeStandardResp result, AjaxStatus status) {
                loadingDialog.cancel();
                if (result.header.errorCode.equals("502")) {
                    CommonUtil.toast(result.header.errorMsg);
                    return;
                }

                if (MainActivity.hasResponseError(MyFlowActivity.this, result)) {
                    return;
                }
                // Old packages are dropped before the dialog is rebuilt. Otherwise flowList would
                // keep the previous query's items and updateSelection would loop over stale
                // positions.
                flowList.clear();
                if (flowGridAdapter != null)
                    flowGridAdapter.clear();
                if (result.body.getTrafficStandardInfos() != null && result.body.getTrafficStandardInfos().length > 0) {
                    showExchangeDialog(result);
                }
            }
        }).execute(viewFinder, new long[0]);
    }

    /**
     * Sends the chosen package for exchange. The province price is used when it is non-empty;
     * otherwise the nationwide price is sent with type NATIONWIDE. For example, a province price
     * of "8" and a nationwide price of "10" sends "8"/PROVINCE, while an empty province price
     * sends "10"/NATIONWIDE. selectedFlow must be non-null, and the dialog's confirm button checks
     * this before calling.
     */
    private void exchangeTraffic() {
        String price;
        String type;
        if (!TextUtils.isEmpty(selectedFlow.getProvicePrice())) {
            price = selectedFlow.getProvicePrice();
            type = "PROVINCE";
        } else {
            price = selectedFlow.getNationWidePrice();
            type = "NATIONWIDE";
        }
        QuamerexApi.verifyExchangeTraffic(selectedFlow.getId(), selectedFlow.getTrafficPackage(), selectedFlow.getDiscount(), price, type)
                .setCallback(new ResponseCallback<VerifyExchangeTrafficResp>() {
                    @Override
                    public void onResponse(String url, VerifyExchangeTrafficResp result, AjaxStatus status) {
                        loadingDialog.cancel();
                        // Here "502" is reported as a plain exchange failure, ahead of the shared
                        // error check.
                        if (result.header.errorCode.equals("502")) {
                            CommonUtil.toast("兑换失败");
                            return;
                        }

                        if (MainActivity.hasResponseError(MyFlowActivity.this, result)) {
                            return;
                        } else {
                            CommonUtil.toast("兑换成功");
                            ((ExchangeRecordFragment) fragments.get(1)).fetchTrafficExchangeDetails();
                            // Clears the choice, then reloads the balance behind a new waiting
                            // dialog so the shown amount reflects the exchange.
                            selectedFlow = null;
                            loadingDialog = WaitingDialog.show(MyFlowActivity.this);
                            loadMyTraffic();
                        }
                    }
                }).execute(viewFinder, new long[0]);
    }

    /**
     * Builds a fresh grid dialog for each query, replacing selectedItems and flowGridAdapter every
     * time. The confirm button dismisses the dialog before it checks selectedFlow, so confirming
     * with nothing picked closes the dialog and shows a toast.
     */
    private void showExchangeDialog(QueryExchangeStandardResp result) {
        final Dialog dialog = new Dialog(MyFlowActivity.this, R.style.CustomDialog);
        View mView = LayoutInflater.from(MyFlowActivity.this).inflate(R.layout.dialog_select_flow, null);
        selectedItems = new SparseBooleanArray();
        GridView mGridView = (GridView) mView.findViewById(R.id.dialog_grid);
        flowGridAdapter = new GridAdapter<FlowInfo>(MyFlowActivity.this, mGridView, R.layout.home_grid_item, new ItemCallback<FlowInfo>() {
            @Override
            public void bindView(final AQuery adapterAq, final FlowInfo itemInfo, final int position, View convertView, ViewGroup parent) {

                // The checked state comes from selectedItems, not from the checkbox itself, so
                // recycled cells show the right state. A position with no entry reads as false.
                adapterAq.id(R.id.home_grid_item_title_text).getCheckBox().setChecked(selectedItems.get(position));
                if (adapterAq.id(R.id.home_grid_item_title_text).getCheckBox().isChecked()) {
                    adapterAq.id(R.id.home_grid_item_title_text).getCheckBox().setTextColor(getResources().getColor(R.color.clr_d33d32));
                    adapterAq.id(R.id.home_grid_item_title_text).getCheckBox().setBackgroundResource(R.drawable.bg_btn_flow_on);
                } else {
                    adapterAq.id(R.id.home_grid_item_title_text).getCheckBox().setTextColor(getResources().getColor(R.color.clr_666666));
                    adapterAq.id(R.id.home_grid_item_title_text).getCheckBox().setBackgroundResource(R.drawable.bg_btn_flow);
                }
                // Tapping a cell makes it the only selected position and records its package.
                // updateSelection then redraws every cell.
                adapterAq.id(R.id.home_grid_item_title_text).getCheckBox().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateSelection(position);
                        selectedFlow = itemInfo;
                    }
                });
                // The label is the package size followed by its unit; for example, 30 and "M" give
                // "30M".
                adapterAq.id(R.id.home_grid_item_title_text).text(itemInfo.getTrafficPackage() + itemInfo.getTrafficUnit());
            }

            @Override
            public String getKey(FlowInfo itemInfo) {
                return null;
            }
        });
        // queryExchangeStandard cleared flowList, so after this line it holds only this query's
        // packages and its size matches the grid.
        flowList.addAll(Arrays.asList(result.body.getTrafficStandardInfos()));
        flowGridAdapter.addItems(flowList);
        flowGridAdapter.notifyDataSetChanged();

        mGridView.setFocusable(false);
        mGridView.setAdapter(flowGridAdapter);
        Button btnSure = (Button) mView.findViewById(R.id.dialog_btn_sure);
        Button btnCancel = (Button) mView.findViewById(R.id.dialog_btn_cancel);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (selectedFlow == null) {
                    CommonUtil.toast("请选择兑换流量");
                    return;
                } else {
                    exchangeTraffic();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selectedFlow = null;
            }
        });

        dialog.setContentView(mView);
        dialog.show();
    }

    /**
     * Rebuilds selectedItems so that only position is true. With three packages and position 1 it
     * stores {0:false, 1:true, 2:false}. It then notifies the adapter so bindView repaints each
     * cell.
     */
    public void updateSelection(int position) {
        if (selectedItems != null) {
            selectedItems.clear();
        }
        for (int i = 0; i < flowList.size(); i++) {
            if (i == position) {
                selectedItems.put(i, true);
            } else {
                selectedItems.put(i, false);
            }
        }
        flowGridAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the claimed amount. traffic is a double, so 5 prints as "5.0". The balance is reloaded
     * only when the button is pressed.
     */
    private void showReceiveDialog(double traffic) {
        View mView = LayoutInflater.from(MyFlowActivity.this).inflate(R.layout.dialog_common, null);
        TextView title = (TextView) mView.findViewById(R.id.dialog_title_tv);
        title.setText("领取成功");
        TextView tvContent = (TextView) mView.findViewById(R.id.dialog_title_content);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setText("恭喜您抢到了" + traffic + "M流量");
        Button btnSure = (Button) mView.findViewById(R.id.dialog_btn_middle);
        btnSure.setText("我知道了");
        btnSure.setVisibility(View.VISIBLE);
        final Dialog dialog = new Dialog(MyFlowActivity.this, R.style.CustomDialog);
        dialog.setContentView(mView);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMyTraffic();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Serves the fixed fragments list. getItem indexes fragments while getCount uses pageTitleIds,
     * so the two must have equal length.
     */
    class FlowPagerAdapter extends FragmentPagerAdapter {

        public FlowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getText(pageTitleIds[position % pageTitleIds.length]);
        }

        @Override
        public int getCount() {
            return pageTitleIds.length;
        }
    }
}
