package unnamed;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts a text on the clipboard.
 */
public class ClipboardUtil {

	/**
	 * Replaces whatever the clipboard held with this text.
	 */
	public static void copyToClipboard(String text, Context context) {
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
	}
}
