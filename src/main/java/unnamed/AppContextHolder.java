package unnamed;

import java.io.File;
import java.io.InputStream;

import com.androidquery.util.AQUtility;

import android.content.Context;

/**
 * AQuery's AQUtility: the application context, the UI-thread handler, the file cache and the log.
 */
public class AppContextHolder extends AQUtility {

	public static boolean isLogEnabled() {
		return isDebug();
	}

	public static void removeCallbacks(Runnable runnable) {
		removePost(runnable);
	}

	public static File getDiskCacheDir(Context context, int policy) {
		return getCacheDir(context, policy);
	}

	public static File findFile(File dir, String url) {
		return getExistedCacheByUrl(dir, url);
	}

	public static File createFile(File dir, String url) {
		return getCacheFile(dir, url);
	}

	public static byte[] readStream(InputStream in) {
		return toBytes(in);
	}

	public static void writeFile(File file, byte[] data) {
		write(file, data);
	}

	public static void cleanCache(Context context, long triggerSize, long targetSize) {
		cleanCacheAsync(context, triggerSize, targetSize);
	}

	public static void logInfo(String msg) {
		debug(msg);
	}

	public static void logException(Exception e) {
		debug(e);
	}

	public static void logValue(String name, Object value) {
		debug(name, value);
	}
}
