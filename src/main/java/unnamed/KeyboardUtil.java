/*
 * Shows, hides or toggles the soft keyboard through one InputMethodManager, fetched from
 * AQUtility's context on first use and then cached.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.androidquery.util.AQUtility;

/**
 * 输入法键盘。
 */
public class KeyboardUtil {
	
	private static InputMethodManager inputMethodManager = null;
	
	public static InputMethodManager getInputMethodManager() {
		if(inputMethodManager==null) {
			inputMethodManager = (InputMethodManager) AQUtility.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		return inputMethodManager;
	}
	
	/**
	 * 显示输入法键盘
	 */
	public static boolean showKeyboard(View inputView) {
		if(inputView==null) {
			return false;
		}
		// Focus comes first because showSoftInput acts on the focused view; its result is
		// returned.
		inputView.requestFocus();
		return getInputMethodManager().showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
	}
	
	/**
	 * 隐藏输入法键盘
	 */
	public static boolean hideKeyboard(View inputView) {
		if(inputView==null) {
			return false;
		}
		// Uses the view's window token, so any view in the same window works.
		return getInputMethodManager().hideSoftInputFromWindow(inputView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 软键盘显示或隐藏切换
	 */
	public static void toggleKeyboard() {
		getInputMethodManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
	}
   
}
