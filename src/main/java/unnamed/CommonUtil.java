/*
 * Static helpers that block the calling thread (sleep, join, wait), wake threads waiting on an
 * object, close objects by reflection, show toasts and progress dialogs, and hide the keyboard.
 * The thread helpers return false on interruption instead of throwing, so callers must check the
 * result.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.androidquery.util.AQUtility;

import java.lang.reflect.Method;

/**
 * 常用的线程、提示与界面相关函数。
 */
public class CommonUtil {
	
	/**
	 * 安全的关闭一个对象，该对象通常含有无返回值的close方法，不抛出异常。
	 */
	public static void closeQuietly(Object obj) {
		// Finds a public no-argument close method by reflection, so any closeable-like object
		// works without a shared interface; null, a missing method or a failing close are all
		// silently ignored.
		try {
			if(obj!=null) {
				Method method = obj.getClass().getMethod("close");
				if(method!=null) {
					method.invoke(obj);
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 让当前线程休眠指定毫秒数。
	 * 返回false表示该线程被中断(interrupt)。
	 */
	public static boolean sleep(long millis) {
		return sleep(Thread.currentThread(), millis);
	}
	/**
	 * 让当前线程休眠指定毫秒数(thread参数未使用)。
	 * 返回false表示该线程被中断(interrupt)。
	 */
	public static boolean sleep(Thread thread, long millis) {
		// True only when the full sleep finished; catching the interrupt also clears the thread's
		// interrupt status.
		boolean result = false;
		try {
			Thread.sleep(millis);
			result = true;
		} catch (InterruptedException e) {
		}
		return result;
	}
	
	/**
	 * 以当前线程为目标调用join(或超时)，毫秒为单位。
	 * 注：长度为0或者小于0则一直等待。
	 * 返回false表示该线程被中断(interrupt)。
	 */
	public static boolean joinCurrent(long... millis) {
		// The current thread cannot end while it waits on itself, so with no timeout this returns
		// only on interrupt, and with a timeout it acts as a sleep of that length.
		return join(Thread.currentThread(), millis);
	}
	/**
	 * 当前线程等待目标线程结束(或超时)，毫秒为单位。
	 * 注：长度为0或者小于0则一直等待。
	 * 返回false表示该线程被中断(interrupt)。
	 */
	public static boolean join(Thread thread, long... millis) {
		boolean result = false;
		try {
			// Only the first timeout counts; 0 reaches join(0), which also waits without limit, so
			// 0 and negatives behave alike.
			if(millis.length==0 || millis[0]<0) {
				thread.join();
			} else {
				thread.join(millis[0]);
			}
			result = true;
		} catch (InterruptedException e) {}
		return result;
	}

	/**
	 * 当前线程在自身对象上等待通知(或超时)，毫秒为单位。
	 * 注：长度为0或者小于0则一直等待。
	 * 返回false表示该线程被中断(interrupt)。
	 */
	public static boolean waitCurrent(long... millis) {
		return waitOn(Thread.currentThread(), millis);
	}
	/**
	 * 当前线程在指定对象上等待通知(或超时)，毫秒为单位。
	 * 注：长度为0或者小于0则一直等待。
	 * 返回false表示该线程被中断(interrupt)。
	 */
	public static boolean waitOn(Object obj, long... millis) {
		boolean result = false;
		try {
			if(obj!=null) {
				// wait and notify need the object's monitor; wait releases it while waiting and
				// retakes it before returning.
				synchronized(obj) {
					if(millis.length==0 || millis[0]<0) {
						obj.wait();//和wait(0)一样，一直等待。
					} else {
						obj.wait(millis[0]);
					}
					// Also true after a timeout or a spurious wakeup, so it means not interrupted
					// rather than notified; a null object returns false at once.
					result = true;
				}
			}
		} catch (InterruptedException e) {}
		return result;
	}
	
	/**
	 * 唤醒一个被等待的线程。
	 */
	public static void notifyWaiters(Object obj) {
		if(obj!=null) {
			synchronized(obj) {
				obj.notify();
			}
		}
	}
	/**
	 * 唤醒所有被等待的线程。
	 */
	public static void notifyAllWaiters(Object obj) {
		if(obj!=null) {
			synchronized(obj) {
				obj.notifyAll();
			}
		}
	}

	/**
	 * 显示Toast。
	 */
	public static void toast(String text) {
		toast(Toast.LENGTH_SHORT, text);
	}
	/**
	 * 显示Toast。
	 */
	public static void toast(int duration, String text) {
		Toast.makeText(AQUtility.getContext(), text, duration).show();
	}
	/**
	 * 显示Toast。
	 */
	public static void toast(int duration, int rstId) {
		Toast.makeText(AQUtility.getContext(), rstId, duration).show();
	}
	/**
	 * 显示Toast并可格式化字符串。
	 */
	public static void toastFormat(int duration, int rstId, Object... formatArgs) {
		String text = AQUtility.getContext().getString(rstId, formatArgs);
		toast(duration, text);
	}

	/**
	 * 显示Progress Dialog。
	 */
	public static Dialog showProgressDialog(Context context, String text) {
		final ProgressDialog proDlg = new ProgressDialog(context);
		
		final Window wnd = proDlg.getWindow();
		final WindowManager.LayoutParams params = wnd.getAttributes();
        // Makes the dialog window half transparent and dims the screen behind it by half.
        params.alpha = 0.5f;
        params.dimAmount = 0.5f;
        wnd.setAttributes(params);
		
		proDlg.setMessage(text);
		proDlg.setIndeterminate(true);
		proDlg.setCancelable(true);
		proDlg.show();
		return proDlg;
	}
	/**
	 * 显示Progress Dialog并可格式化字符串。
	 */
	public static Dialog showProgressDialog(Context context, int rstId, Object... formatArgs) {
		return showProgressDialog(context, context.getString(rstId, formatArgs));
	}

	/**
	 * 隐藏软键盘。
	 */
	public static void hideKeyboard(Activity activity) {
		// Without a focused view there is no window token, so nothing happens.
		if(activity.getCurrentFocus()!=null) {
			((InputMethodManager)activity.getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
							activity.getCurrentFocus().getWindowToken(), 
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
    
}
