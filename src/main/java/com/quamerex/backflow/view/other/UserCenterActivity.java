/*
 * Shows the user centre, a pull-to-refresh screen with the profile head, the nickname, and entries
 * leading to records, team, flow, payment setup, password screens, guides, about and logout. On
 * create it registers with EventBus and, when a token is stored, runs fetchUserCenter, which
 * chains into fetchAccount; together they fill the fields that the click handlers later read.
 * Every entry first requires a network connection, and most send users without a token to
 * LoginActivity. A 503 error code from any fetch clears the stored token. A UserInfoChangeEvent or
 * a successful login result reloads the centre, and onDestroy unregisters from EventBus.
 */
package com.quamerex.backflow.view.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.response.BaseResp;
import com.quamerex.backflow.bean.response.MyCenterResp;
import com.quamerex.backflow.bean.response.MyWealthCenterResp;
import com.quamerex.backflow.bean.response.QueryAccountResp;
import com.quamerex.backflow.event.LogoutEvent;
import com.quamerex.backflow.event.UrlNoneEvent;
import com.quamerex.backflow.event.UserInfoChangeEvent;
import com.quamerex.backflow.view.MainActivity;
import com.quamerex.backflow.view.MyFlowActivity;
import com.quamerex.backflow.view.MyTeamActivity;
import com.quamerex.backflow.view.WebViewActivity;
import com.quamerex.backflow.view.pay.PayRecordActivity;
import com.quamerex.backflow.view.pay.PaySetActivity;
import com.quamerex.backflow.view.pay.RecordActivity;
import com.quamerex.backflow.view.user.LoginActivity;

import de.greenrobot.event.EventBus;

import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.DisplayOptions;
import unnamed.QuamerexApi;
import unnamed.ImageDisplay;
import unnamed.WaitingDialog;
import unnamed.LogTags;
import unnamed.NetworkUtil;
import unnamed.PrefsUtil;
import unnamed.ResponseCallback;
import unnamed.TitleBar;
import unnamed.ImageUrlUtil;

public class UserCenterActivity extends Activity {
    private static final String TAG = LogTags.forClass(UserCenterActivity.class);
    private AQuery viewFinder;
    /**
     * Set only by fetchAccount. Until that reply arrives it stays false, so both password entries
     * route to PaySetActivity.
     */
    private boolean hasPassword = false;
    /**
     * Shown by the rl_edit_info handler and canceled by fetchWealthCenter's callback through a
     * captured copy.
     */
    private WaitingDialog loadingDialog;
    private PullToRefreshScrollView refreshLayout;
    /**
     * guideUrl and problemUrl come from the launching intent. When one is empty, its entry posts
     * UrlNoneEvent and closes this screen instead of opening a web view.
     */
    private String guideUrl;
    /**
     * Null until fetchAccount succeeds. fetchWealthCenter uses null to choose between passing only
     * totalAmount and passing the full account extras.
     */
    private String withdrawAccount;
    private String accountName;
    private String problemUrl;
    private DisplayOptions headOptions;
    /**
     * headUrl, nickName and mobile are filled by fetchUserCenter and forwarded to UserInfoActivity
     * and ForgetPswActivity; they stay null until the first successful load.
     */
    private String headUrl;
    private String nickName;
    private String mobile;
    /**
     * Filled only by fetchWealthCenter, so the password entries pass null for it unless
     * rl_edit_info has already been used.
     */
    private String totalAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center);
        viewFinder = new AQuery(this);
        // Matched by the unregister in onDestroy; between the two calls, onEventMainThread
        // receives UserInfoChangeEvent.
        EventBus.getDefault().register(this);
        initViews(savedInstanceState);
        // Without a token no request is made, and the head and nickname keep their layout defaults
        // until a login.
        if (!TextUtils.isEmpty(AppConfig.token)) {
            fetchUserCenter();
        }
    }

    private void initViews(Bundle savedInstanceState) {
        TitleBar titleBar = new TitleBar(viewFinder, "个人中心");
        titleBar.setLeftButton(R.drawable.header_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Logout visibility is set here from the token. fetchUserCenter shows the button again
        // after each successful load, and logout hides it.
        if (TextUtils.isEmpty(AppConfig.token)) {
            viewFinder.find(R.id.btn_logout).gone();
        } else {
            viewFinder.find(R.id.btn_logout).visible();
        }
        // Built once and reused for every head image load by fetchUserCenter.
        headOptions = ImageDisplay.createLoadingOptions(R.drawable.pic_head);
        guideUrl = getIntent().getStringExtra("guideUrl");
        problemUrl = getIntent().getStringExtra("problemUrl");
        refreshLayout = (PullToRefreshScrollView) viewFinder.find(R.id.usercenter_scrollview).getView();
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull without a token still calls onRefreshComplete, since otherwise the
                // refresh indicator would keep running with no request to end it.
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    fetchUserCenter();
                } else {
                    refreshLayout.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        viewFinder.find(R.id.rl_center_head).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isConnected(UserCenterActivity.this)) {
                    CommonUtil.toast("您的网络无连接，请连接网络~");
                    return;
                }
                if (TextUtils.isEmpty(AppConfig.token)) {
                    // REQUEST_LOGIN is matched in onActivityResult, which reloads the center
                    // after a successful login.
                    startActivityForResult(new Intent(UserCenterActivity.this, LoginActivity.class)
                            .putExtra(LoginActivity.EXTRA_LOGIN_RETURN, true), LoginActivity.REQUEST_LOGIN);
                } else {
                    // headUrl and nickName are null here if no centre load has completed since a
                    // token was stored.
                    startActivity(new Intent(UserCenterActivity.this, UserInfoActivity.class)
                            .putExtra("headurl", headUrl)
                            .putExtra("nickName", nickName));
                }

            }
        });
        viewFinder.find(R.id.rl_center_record_getmoney).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isConnected(UserCenterActivity.this)) {
                    CommonUtil.toast("您的网络无连接，请连接网络~");
                    return;
                }
                if (TextUtils.isEmpty(AppConfig.token)) {
                    startActivity(new Intent(UserCenterActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(UserCenterActivity.this, RecordActivity.class));
                }
            }
        });
        viewFinder.find(R.id.rl_center_record_shop).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isConnected(UserCenterActivity.this)) {
                    CommonUtil.toast("您的网络无连接，请连接网络~");
                    return;
                }
                if (TextUtils.isEmpty(AppConfig.token)) {
                    startActivity(new Intent(UserCenterActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(UserCenterActivity.this, PayRecordActivity.class));
                }
            }
        });

        viewFinder.find(R.id.rl_my_team).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isConnected(UserCenterActivity.this)) {
                    CommonUtil.toast("您的网络无连接，请连接网络~");
                    return;
                }
                if (TextUtils.isEmpty(AppConfig.token)) {
                    startActivity(new Intent(UserCenterActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(UserCenterActivity.this, MyTeamActivity.class));
                }
            }
        });
        viewFinder.find(R.id.rl_my_flow).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isConnected(UserCenterActivity.this)) {
                    CommonUtil.toast("您的网络无连接，请连接网络~");
                    return;
                }
                if (TextUtils.isEmpty(AppConfig.token)) {
                    startActivity(new Intent(UserCenterActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(UserCenterActivity.this, MyFlowActivity.class));
                }
            }
        });
        viewFinder.find(R.id.rl_edit_info).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isConnected(UserCenterActivity.this)) {
                    CommonUtil.toast("您的网络无连接，请连接网络~");
                    return;
                }
                if (TextUtils.isEmpty(AppConfig.token)) {
                    startActivity(new Intent(UserCenterActivity.this, LoginActivity.class));
                } else {
                    // The dialog must be stored in the field before fetchWealthCenter runs,
                    // because that method reads the field to capture the dialog it will cancel.
                    loadingDialog = WaitingDialog.show(UserCenterActivity.this);
                    fetchWealthCenter();
                }
            }
        });
        viewFinder.find(R.id.rl_modify_psw).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isConnected(UserCenterActivity.this)) {
                    CommonUtil.toast("您的网络无连接，请连接网络~");
                    return;
                }
                if (TextUtils.isEmpty(AppConfig.token)) {
                    startActivity(new Intent(UserCenterActivity.this, LoginActivity.class));
                } else {
                    // hasPassword chooses between changing an existing password and first setting
                    // up payment details in PaySetActivity with whatever account fields are
                    // loaded.
                    if (hasPassword) {
                        startActivity(new Intent(UserCenterActivity.this, ModifyPswActivity.class));
                    } else {
                        startActivity(new Intent(UserCenterActivity.this, PaySetActivity.class)
                                .putExtra("name", accountName)
                                .putExtra("hasPassword",hasPassword)
                                .putExtra("withdrawAccount", withdrawAccount)
                                .putExtra("totalAmount",totalAmount));
                    }
                }
            }
        });
        viewFinder.find(R.id.rl_forget_psw).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isConnected(UserCenterActivity.this)) {
                    CommonUtil.toast("您的网络无连接，请连接网络~");
                    return;
                }
                if (TextUtils.isEmpty(AppConfig.token)) {
                    startActivity(new Intent(UserCenterActivity.this, LoginActivity.class));
                } else {
                    if (hasPassword) {
                        // mobile is passed as loaded by fetchUserCenter, and may be null if that
                        // load has not succeeded.
                        startActivity(new Intent(UserCenterActivity.this, ForgetPswActivity.class).putExtra("mobile", mobile));
                    } else {
                        startActivity(new Intent(UserCenterActivity.this, PaySetActivity.class)
                                .putExtra("name", accountName)
                                .putExtra("hasPassword",hasPassword)
                                .putExtra("withdrawAccount", withdrawAccount)
                                .putExtra("totalAmount",totalAmount));
                    }
                }
            }
        });
        viewFinder.find(R.id.rl_use_guide).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isConnected(UserCenterActivity.this)) {
                    CommonUtil.toast("您的网络无连接，请连接网络~");
                    return;
                }
                if (!TextUtils.isEmpty(guideUrl)) {
                    startActivity(new Intent(UserCenterActivity.this, WebViewActivity.class).putExtra("url", guideUrl));
                } else {
                    // A plain post reaches only subscribers already registered at this moment;
                    // this screen then closes.
                    EventBus.getDefault().post(new UrlNoneEvent());
                    finish();
                }
            }
        });
        viewFinder.find(R.id.rl_about_layout).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isConnected(UserCenterActivity.this)) {
                    CommonUtil.toast("您的网络无连接，请连接网络~");
                    return;
                }
                startActivity(new Intent(UserCenterActivity.this, AboutActivity.class));
            }
        });
        viewFinder.find(R.id.btn_logout).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isConnected(UserCenterActivity.this)) {
                    CommonUtil.toast("您的网络无连接，请连接网络~");
                    return;
                }
                if (TextUtils.isEmpty(AppConfig.token)) {
                    CommonUtil.toast("您还未登录，请先登录。");
                } else {
                    logout();
                }
            }
        });
        viewFinder.find(R.id.rl_use_problem).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isConnected(UserCenterActivity.this)) {
                    CommonUtil.toast("您的网络无连接，请连接网络~");
                    return;
                }
                if (!TextUtils.isEmpty(problemUrl)) {
                    startActivity(new Intent(UserCenterActivity.this, WebViewActivity.class).putExtra("url", problemUrl));
                } else {
                    EventBus.getDefault().post(new UrlNoneEvent());
                    finish();
                }
            }
        });
        // Shows the version as "v" followed by AppConfig.versionName, so 1.2 becomes v1.2.
        viewFinder.find(R.id.tv_version).text("v" + AppConfig.versionName);
    }


    /**
     * Loads totalAmount, then opens PaySetActivity with it. Account details are passed only when
     * fetchAccount has already filled withdrawAccount.
     */
    private void fetchWealthCenter() {
        // The dialog shown for this request, which another tap on rl_edit_info may replace in the field.
        final WaitingDialog loadingDialog = this.loadingDialog;
        QuamerexApi.getMyWealthCenter().setCallback(new ResponseCallback<MyWealthCenterResp>() {
            @Override
            public void onResponse(String url, MyWealthCenterResp result, AjaxStatus status) {
                // Canceled before any check, so every reply that reaches the callback closes the
                // dialog.
                loadingDialog.cancel();
                // error code 503: clear the stored token
                if (MainActivity.hasResponseError(UserCenterActivity.this, result)) {
                    // For errors other than 503, the code continues to the body check, so such a
                    // reply without a body ends with the empty-data toast.
                    if (result.header != null && result.header.errorCode != null) {
                        if (result.header.errorCode.equals("503")) {
                            AppConfig.setToken("");
                            return;
                        }
                    }
                }
                if (result.body == null) {
                    CommonUtil.toast("服务器返回数据为空！");
                    return;
                }
                // Stored in the field so the password entries can later pass the same amount to
                // PaySetActivity.
                totalAmount = result.body.totalAmount;
                if (withdrawAccount == null) {
                    startActivity(new Intent(UserCenterActivity.this, PaySetActivity.class).putExtra("totalAmount", totalAmount));
                }else{
                    startActivity(new Intent(UserCenterActivity.this, PaySetActivity.class)
                            .putExtra("name", accountName)
                            .putExtra("hasPassword",hasPassword)
                            .putExtra("withdrawAccount", withdrawAccount)
                            .putExtra("totalAmount",totalAmount));
                }
            }
        }).execute(viewFinder, new long[0]);
    }

    private void fetchAccount() {
        // This request opens its own dialog, and it runs after every successful fetchUserCenter,
        // including pull refreshes and event-driven reloads.
        final WaitingDialog loadingDialog = WaitingDialog.show(UserCenterActivity.this);
        QuamerexApi.getQueryAccount().setCallback(new ResponseCallback<QueryAccountResp>() {
            @Override
            public void onResponse(String url, QueryAccountResp result, AjaxStatus status) {
                loadingDialog.cancel();
                if (MainActivity.hasResponseError(UserCenterActivity.this, result)) {
                    if (result.header != null && result.header.errorCode != null) {
                        if (result.header.errorCode.equals("503")) {
                            AppConfig.setToken("");
                            return;
                        }
                    }
                }
                // A reply with no body leaves accountName, withdrawAccount and hasPassword as they
                // were, so earlier values survive.
                if (result.body == null) {
                    CommonUtil.toast("服务器返回数据为空！");
                    return;
                }
                accountName = result.body.name;
                withdrawAccount = result.body.withdrawAccount;
                // These three fields drive the password entries and the extras handed to
                // PaySetActivity.
                hasPassword = result.body.hasPassword;
            }
        }).execute(viewFinder, new long[0]);
    }

    private void fetchUserCenter() {
        QuamerexApi.getMyCenter().setCallback(new ResponseCallback<MyCenterResp>() {
            @Override
            public void onResponse(String url, MyCenterResp result, AjaxStatus status) {
                // Ends the refresh indicator first, whatever the reply, because this method serves
                // both the initial load and pull-down refreshes.
                refreshLayout.onRefreshComplete();
                if (MainActivity.hasResponseError(UserCenterActivity.this, result)) {
                    if (result.header != null && result.header.errorCode != null) {
                        if (result.header.errorCode.equals("503")) {
                            AppConfig.setToken("");
                            return;
                        }
                    }
                }
                if (result.body == null) {
                    CommonUtil.toast("服务器返回数据为空！");
                    return;
                }
                headUrl = result.body.icon;
                nickName = result.body.nickName;
                mobile = result.body.mobile;
                // A null icon leaves the current head image untouched. Otherwise the value goes
                // through ImageUrlUtil.toUrl before loading with headOptions.
                if (headUrl != null) {
                    String iconUrl = ImageUrlUtil.toUrl(headUrl);
                    ImageDisplay.displayWithOptions(viewFinder.find(R.id.iv_center_head), iconUrl, headOptions);
                }
                viewFinder.find(R.id.tv_center_nick).text(result.body.nickName);
                viewFinder.find(R.id.btn_logout).visible();
                // Chained here so account details load only after the centre has loaded; the early
                // returns above skip it.
                fetchAccount();
            }
        }).execute(viewFinder, new long[0]);
    }


    private void logout() {
        final WaitingDialog loadingDialog = WaitingDialog.show(this);
        QuamerexApi.logout().setCallback(new ResponseCallback<BaseResp>() {
            @Override
            public void onResponse(String url, BaseResp result, AjaxStatus status) {
                loadingDialog.cancel();
                if (!MainActivity.hasResponseError(UserCenterActivity.this, result)) {
                    // Clears the shown nickname and hides logout before the stored token is
                    // emptied and the screen closes.
                    viewFinder.find(R.id.tv_center_nick).text("");
                    viewFinder.find(R.id.btn_logout).gone();
                    AppConfig.setToken("");
                    // Along with the token, resets the "common" preferences year, month and day to
                    // -1 and hasexchange to false.
                    PrefsUtil.putInt("common", "year", -1);
                    PrefsUtil.putInt("common", "month", -1);
                    PrefsUtil.putInt("common", "day", -1);
                    PrefsUtil.putBoolean("common", "hasexchange", false);
                    // Sticky, so EventBus keeps it for subscribers that register for sticky events
                    // after this screen has finished.
                    EventBus.getDefault().postSticky(new LogoutEvent());
                    finish();
                }
            }
        }).execute(viewFinder, new long[0]);
    }

    @Override
    public void onDestroy() {
        // Unregistering here ends event delivery to this activity and drops EventBus's reference
        // to it before destruction completes.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        // REQUEST_LOGIN is the login started from the head area; anything other than RESULT_OK
        // leaves the screen as it was.
        if (requestCode == LoginActivity.REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                fetchUserCenter();
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each UserInfoChangeEvent. With a token it reloads
     * the centre. Without one it opens LoginActivity without requesting a result, so
     * onActivityResult will not reload after that login.
     */
    public void onEventMainThread(UserInfoChangeEvent event) {
        if (!TextUtils.isEmpty(AppConfig.token)) {
            fetchUserCenter();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
}
