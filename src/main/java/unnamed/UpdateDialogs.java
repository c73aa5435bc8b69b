/*
 * Shows the upgrade prompt for an UpdateInfo, then either downloads the new apk or announces that
 * the user refused. show raises the static showing flag, and both the update button and the cancel
 * listener lower it again. The later/exit button goes through the same cancel listener, so every
 * refusal posts exactly one UpgradeCancelEvent. download saves to update.apk in
 * AppConfig.downloadDirectory through a ResponseCallback, which either toasts the failure or opens
 * the result in the package installer.
 */
package unnamed;

import java.io.File;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.UpdateInfo;
import com.quamerex.backflow.event.UpgradeCancelEvent;

import de.greenrobot.event.EventBus;

/**
 * The upgrade dialog: "update" downloads the new apk and hands it to the installer; cancelling
 * posts UpgradeCancelEvent, on which the screens go on or, for a forced upgrade (display 3), exit.
 */
public class UpdateDialogs {

	/** True while the dialog is open. */
	public static boolean showing;

	public static void show(final Activity activity, final UpdateInfo info) {
		// With display 3 the dialog cannot be closed by back or an outside touch, so the user can
		// only update or press exit.
		boolean forced = info.display == 3;
		showing = true;
		new AlertDialog.Builder(activity)
				.setTitle(R.string.widget_update_title)
				.setMessage(info.message)
				.setCancelable(!forced)
				.setPositiveButton(R.string.widget_update_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cleared at the moment the user chooses to update, before the download
						// has even started, so showing does not cover the download.
						showing = false;
						download(activity, info.url_remote);
					}
				})
				.setNegativeButton(forced ? R.string.widget_update_exit : R.string.widget_update_later,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// cancel rather than dismiss, so that onCancel runs and the event
								// is posted for this button as well.
								dialog.cancel();
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						showing = false;
						EventBus.getDefault().post(new UpgradeCancelEvent());
					}
				})
				.show();
	}

	private static void download(final Activity activity, String url) {
		File file = new File(AppConfig.downloadDirectory, "update.apk");
		CommonUtil.toast(Toast.LENGTH_SHORT, R.string.widget_update_downloading);
		new AQuery(activity).download(url, file, new ResponseCallback<File>() {
			@Override
			public void onResponse(String url, File result, AjaxStatus status) {
				// ResponseCallback hands over a null result when the download fails; the user is
				// told once and nothing retries.
				if (result == null) {
					CommonUtil.toast(Toast.LENGTH_SHORT, R.string.widget_update_failed);
					return;
				}
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
				// The installer is started in its own task, apart from the activity's task.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(install);
			}
		});
	}
}
