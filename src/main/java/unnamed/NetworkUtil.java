/*
 * Reads device facts from system services through AQUtility's application context, with nothing
 * cached: each getter queries again on each call. Failures from telephony, Wi-Fi or interface
 * lookups are caught and turn into null or -1. The storage methods prefer mounted external storage
 * and fall back to the app's internal files directory.
 */
package unnamed;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.androidquery.util.AQUtility;

/**
 * The device's network, SIM and storage facts. A value the device does not give is null, or -1
 * for a number.
 */
public class NetworkUtil {

	/** Operator types by the MCC+MNC of the SIM: 1 China Mobile, 2 China Unicom, 3 China Telecom. */
	private static final String[][] OPERATORS = { { "46000", "46002", "46004", "46007", "46008" },
			{ "46001", "46006", "46009" }, { "46003", "46005", "46011" } };

	/**
	 * Calls without a context argument depend on AQUtility's context having been set first.
	 */
	private static Context context() {
		return AQUtility.getContext();
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager or no active network gives null, which the callers turn into false,
		// null or -1.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isConnected() {
		return isConnected(context());
	}

	public static String getMacAddress() {
		try {
			// Any exception, such as a SecurityException without the Wi-Fi permission, yields
			// null.
			WifiInfo info = ((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			return info == null ? null : info.getMacAddress();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getIpAddress() {
		try {
			// Returns the first non-loopback IPv4 address in interface order and skips IPv6; none
			// found or any exception gives null.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static String getNetworkName() {
		NetworkInfo info = activeNetwork(context());
		return info == null ? null : info.getTypeName();
	}

	public static int getNetworkType() {
		NetworkInfo info = activeNetwork(context());
		// A ConnectivityManager type constant such as TYPE_WIFI, or -1 with no active network.
		return info == null ? -1 : info.getType();
	}

	public static String getResolution() {
		DisplayMetrics dm = context().getResources().getDisplayMetrics();
		// Width first, e.g. 1080 by 1920 pixels gives "1080x1920".
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static String getImei() {
		try {
			return telephony().getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getImsi() {
		try {
			return telephony().getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	public static int getOperatorType() {
		try {
			String operator = telephony().getSimOperator();
			// The row index plus one is the type: SIM operator "46001" sits in row 1 and gives 2.
			// An unknown or null operator matches nothing and gives -1.
			for (int i = 0; i < OPERATORS.length; i++) {
				for (String code : OPERATORS[i]) {
					if (code.equals(operator)) {
						return i + 1;
					}
				}
			}
		} catch (Exception e) {
		}
		return -1;
	}

	public static boolean hasSdcard() {
		// Only MEDIA_MOUNTED counts, so storage mounted read-only is treated as absent.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSdcardRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getExternalRoot() {
		return hasSdcard() ? getSdcardRoot() : context().getFilesDir().getAbsolutePath();
	}

	public static String getDefaultDownloadDir() {
		// The path is only built here and the directory is not created.
		return getExternalRoot() + "/download";
	}
}
