package unnamed;

import java.util.Map;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;
import com.androidquery.util.AQUtility;

import android.content.Context;

/**
 * AQuery's AjaxCallback: carries a request and hands its parsed result to onResponse on the UI
 * thread.
 */
public class ResponseCallback<T> extends AjaxCallback<T> {

	private boolean running;
	private boolean finished;
	private boolean aborted;

	public static void setNetworkThreads(int threads) {
		setNetworkLimit(threads);
	}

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
		running = false;
		finished = true;
		onResponse(url, result, status);
	}

	@Override
	public void async(Context context) {
		running = true;
		super.async(context);
	}

	public void load() {
		async(AQUtility.getContext());
	}

	@Override
	public void abort() {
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

	public ResponseCallback<T> bindHandler(Object handler, String method) {
		handler(handler, method);
		return this;
	}

	public ResponseCallback<T> setMethod(int method) {
		method(method);
		return this;
	}

	public ResponseCallback<T> setRequestUrl(String url) {
		networkUrl(url);
		return this;
	}

	public ResponseCallback<T> setCacheKey(String key) {
		url(key);
		return this;
	}

	public ResponseCallback<T> setParams(Map<String, Object> params) {
		params(params);
		return this;
	}

	public ResponseCallback<T> setType(Class<T> type) {
		type(type);
		return this;
	}

	public ResponseCallback<T> setRequest(Transformer transformer) {
		transformer(transformer);
		return this;
	}

	public ResponseCallback<T> addHeader(String name, String value) {
		header(name, value);
		return this;
	}

	public ResponseCallback<T> setCacheEnabled(boolean enabled) {
		fileCache(enabled);
		return this;
	}

	public ResponseCallback<T> setCacheExpire(long expire) {
		expire(expire);
		return this;
	}
}
