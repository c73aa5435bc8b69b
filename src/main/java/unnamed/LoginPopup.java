/*
 * Shows a full-screen login popup and forwards its outcome. show inflates the login layout, points
 * an AQuery at it and builds a RegisterController over those views; a login result dismisses the
 * popup and goes to the caller's callback, or, with no callback, is posted as a
 * LoginFinishedEvent. dismiss closes the window and stops the controller's countdown, and
 * onActivityResult passes results on only while the controller exists, that is between show and
 * dismiss.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.LoginInfo;
import com.quamerex.backflow.event.LoginFinishedEvent;

import de.greenrobot.event.EventBus;

public class LoginPopup {

    RegisterController loginDialog;

    private PopupWindow popupWindow;
    private Activity activity;
    private View parentView;
    private AQuery helper;
    RegisterController.LoginCallback loginCallback;

    public LoginPopup(Activity activity) {
        this.activity = activity;
        this.parentView = activity.getWindow().getDecorView();
    }


    public LoginPopup(Activity activity, View parentView) {

        this.activity = activity;

        // A null parent falls back to the activity's decor view, which showAtLocation then uses as
        // its anchor.
        if (parentView == null) {
            this.parentView = activity.getWindow().getDecorView();
        } else {
            this.parentView = parentView;
        }
    }

    public void show(RegisterController.LoginCallback cb) {
        loginCallback = cb;
        @SuppressLint("InflateParams") RelativeLayout dialog_layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.login_dialog, null);

        dialog_layout.setFocusable(true);

        helper = new AQuery(activity);
        helper.recycle(dialog_layout);
        loginDialog = new RegisterController(activity, helper, null, new RegisterController.LoginCallback() {
            @Override
            public void onLogin(int retCode, LoginInfo loginInfo) {
                // The callback reads the field, so a later show call redirects results to its own
                // callback.
                dismiss();
                if (loginCallback != null) {
                    loginCallback.onLogin(retCode, loginInfo);
                } else {
                    EventBus.getDefault().post(new LoginFinishedEvent());
                }
            }
        });
        AQuery loginClose = helper.id(R.id.login_close_btn);
        loginClose.clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports code 1 with no login info, and only to a callback; no event is
                // posted on this path.
                dismiss();
                if (loginCallback != null) {
                    loginCallback.onLogin(1, null);
                }
            }
        });
        loginDialog.bindListeners();
        loginDialog.initCountdown();
        popupWindow = new PopupWindow(dialog_layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                .LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);

        popupWindow.showAtLocation(this.parentView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popupWindow != null)
            popupWindow.dismiss();

        if (loginDialog != null) {
            loginDialog.stopCountdown();
            // Dropping the controller makes later onActivityResult calls do nothing and lets
            // dismiss run twice without stopping the countdown again.
            loginDialog = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginDialog != null)
            loginDialog.onActivityResult(requestCode, resultCode, data);
    }
}
