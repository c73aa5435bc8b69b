package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.quamerex.backflow.R;

/**
 * A modal progress dialog (layout/quamerex_loading_dialog) that a screen shows while it waits for
 * a reply and cancels when the reply comes.
 */
public class WaitingDialog extends Dialog {

	private WaitingDialog(Activity activity) {
		super(activity);
		// Must come before setContentView; a feature requested after the content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quamerex_loading_dialog);
		// A touch outside never closes it, even when the dialog is cancelable.
		setCanceledOnTouchOutside(false);
	}

	public static WaitingDialog show(Activity activity) {
		return show(activity, null, true);
	}

	/**
	 * A null message keeps the layout's default text; a cancelable dialog closes on back.
	 */
	public static WaitingDialog show(Activity activity, String message, boolean cancelable) {
		WaitingDialog dialog = new WaitingDialog(activity);
		if (message != null) {
			((TextView) dialog.findViewById(R.id.quamerex_loading_dialog_text)).setText(message);
		}
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
