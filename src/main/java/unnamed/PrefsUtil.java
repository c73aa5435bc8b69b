/*
 * Opens the named private SharedPreferences file through AQUtility's context on each call. Every
 * put commits at once, so the value is written before the call returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.androidquery.util.AQUtility;

/**
 * Reads and writes one value of a named preferences file.
 */
public class PrefsUtil {

	private static SharedPreferences prefs(String name) {
		return AQUtility.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * def is returned when the key is absent.
	 */
	public static String getString(String name, String key, String def) {
		return prefs(name).getString(key, def);
	}

	public static boolean getBoolean(String name, String key, boolean def) {
		return prefs(name).getBoolean(key, def);
	}

	public static void putString(String name, String key, String value) {
		// commit blocks the calling thread until the file is written.
		prefs(name).edit().putString(key, value).commit();
	}

	public static void putInt(String name, String key, int value) {
		prefs(name).edit().putInt(key, value).commit();
	}

	public static void putBoolean(String name, String key, boolean value) {
		prefs(name).edit().putBoolean(key, value).commit();
	}
}
