/*
 * Shows a settings screen that displays the nickname from the launching intent's userInfo extra,
 * opens a nickname editor and an about screen, dials or copies the text of two views, and logs
 * out. initViews wires every handler once from onCreate. The nickname editor is started for
 * REQUEST_NICKNAME, and its reply comes back through onActivityResult, which updates both the
 * label and the shared userInfo object. Logout calls the server; only a reply without error clears
 * the stored token, posts a sticky LogoutEvent and closes the screen.
 */
package com.quamerex.backflow.view.other;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.UserCenterInfo;
import com.quamerex.backflow.bean.response.BaseResp;
import com.quamerex.backflow.event.LogoutEvent;
import com.quamerex.backflow.view.MainActivity;
import com.quamerex.backflow.view.user.MyUserInfoEditActivity;

import de.greenrobot.event.EventBus;

import unnamed.AppConfig;
import unnamed.CommonUtil;
import unnamed.QuamerexApi;
import unnamed.WaitingDialog;
import unnamed.LogTags;
import unnamed.ResponseCallback;
import unnamed.TitleBar;

public class SetupActivity extends Activity {
    private static final String TAG = LogTags.forClass(SetupActivity.class);
    private AQuery viewFinder;
    private UserCenterInfo userInfo;
    /**
     * Request code for the nickname editor; onActivityResult acts only on replies that carry this
     * code together with RESULT_OK.
     */
    private static final int REQUEST_NICKNAME = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup);
        viewFinder = new AQuery(this);
        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        TitleBar titleBar = new TitleBar(viewFinder, "设置");
        titleBar.setLeftButton(R.drawable.btn_bg_immediately, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra may be absent, so every later use of userInfo checks for null, and the editor
        // then starts with an empty string.
        userInfo = (UserCenterInfo) getIntent().getSerializableExtra("userInfo");
        if (userInfo != null) {
            viewFinder.find(R.id.tv_setup_nick).text(userInfo.nickName);
        }
        viewFinder.find(R.id.rl_setup_nick).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUserInfoEditActivity.startEditor(SetupActivity.this, "设置昵称", userInfo != null ? userInfo.nickName : "", MyUserInfoEditActivity.TYPE_NICKNAME, REQUEST_NICKNAME);
            }
        });
        viewFinder.find(R.id.rl_setup_about).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetupActivity.this, AboutActivity.class));
            }
        });
        viewFinder.find(R.id.quamerex_loading_dialog_layout).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever text the view shows at the moment of the tap, through the static
                // dial helper; its boolean result is ignored here.
                dial(SetupActivity.this, viewFinder.find(R.id.quamerex_loading_dialog_layout).getText().toString());
            }
        });
        viewFinder.find(R.id.home_header).longClicked(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(viewFinder.find(R.id.home_header).getText());
                CommonUtil.toast("已复制");
                // Returning false reports the long click as not consumed, so the view's other
                // long-click handling can still run after the copy.
                return false;
            }
        });
        // the logout entry is only shown while a token is stored
        if (!TextUtils.isEmpty(AppConfig.token)) {
            viewFinder.find(R.id.home_ptr_scrollview).visible();
        } else {
            viewFinder.find(R.id.home_ptr_scrollview).invisible();
        }
        viewFinder.find(R.id.home_ptr_scrollview).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    private void logout() {
        // Kept in a final local so the callback cancels exactly the dialog this call opened,
        // before the reply is checked.
        final WaitingDialog loadingDialog = WaitingDialog.show(this);
        QuamerexApi.logout().setCallback(new ResponseCallback<BaseResp>() {
            @Override
            public void onResponse(String url, BaseResp result, AjaxStatus status) {
                loadingDialog.cancel();
                // When hasResponseError reports a problem, only the dialog is closed: the token
                // stays stored and the screen remains open.
                if (!MainActivity.hasResponseError(SetupActivity.this, result)) {
                    AppConfig.setToken("");
                    // EventBus keeps a sticky event, so a subscriber that registers for sticky
                    // events later still receives this LogoutEvent.
                    EventBus.getDefault().postSticky(new LogoutEvent());
                    finish();
                }
            }
        }).execute(viewFinder, new long[0]);
    }

    /**
     * Builds a tel: URI from number (for example "123" gives tel:123) and starts ACTION_CALL with
     * it. Any exception from starting the activity is logged and turns the result into false;
     * otherwise the result is true.
     */
    public static boolean dial(Context context, String number) {
        boolean result = true;
        try {
            Uri uri = Uri.parse("tel:" + number);
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "dial()", e);
            result = false;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==REQUEST_NICKNAME && resultCode==RESULT_OK) {
            String nick = data.getStringExtra("data");
            // The editor returns the new name in the "data" extra; a null value leaves both the
            // label and userInfo unchanged.
            if (nick != null) {
                viewFinder.find(R.id.tv_setup_nick).text(nick);
                if (userInfo != null) {
                    userInfo.nickName = nick;
                }
            }
        }
    }
}
