package unnamed;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;

import android.content.Context;

/**
 * An AQuery AjaxCallback that hands its parsed result to onResponse on the UI thread and tells
 * whether it is running, finished or aborted.
 */
public class ResponseCallback<T> extends AjaxCallback<T> {

	private boolean running;
	private boolean finished;
	private boolean aborted;

	/**
	 * AQuery loads bitmaps on its network pool, so there is no separate bitmap pool to size.
	 */
	public static void setBitmapThreads(int threads) {
	}

	/**
	 * Called with the url, the parsed result (null on failure) and the status.
	 */
	public void onResponse(String url, T result, AjaxStatus status) {
	}

	@Override
	public void callback(String url, T result, AjaxStatus status) {
		// Set before onResponse, so isFinished is already true inside it.
		running = false;
		finished = true;
		onResponse(url, result, status);
	}

	@Override
	public void async(Context context) {
		// Marked running before the library starts the request.
		running = true;
		super.async(context);
	}

	/**
	 * Uses AQuery's stored context, so no screen is needed to start a request.
	 */
	public void load() {
		async(AQUtility.getContext());
	}

	@Override
	public void abort() {
		// Marked before the library's abort runs; the flag is never cleared afterwards.
		aborted = true;
		super.abort();
	}

	public boolean isAborted() {
		return aborted;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isRunning() {
		return running;
	}
}
