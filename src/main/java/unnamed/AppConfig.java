package unnamed;

/**
 * The app's global settings and session, filled in by MainApplication and InitActivity.
 */
public class AppConfig {

	/**
	 * Plain static fields with no locking: written by MainApplication and InitActivity, read from
	 * anywhere.
	 */
	public static String macAddress;
	public static String ipAddress;
	public static String networkName;
	public static String phoneResolution;
	public static String phoneImei;
	public static String simImsi;
	public static int networkType;
	public static int operatorType;
	public static int initialNetworkType;
	public static int initialOperatorType;

	public static int versionCode;
	public static String versionName;

	public static String apiServer;
	public static String resServer;
	public static String payServer;

	public static long cacheRefreshTime;
	public static long smsWaitTime;
	public static long checkUpdateTime;
	public static long checkConfigTime;
	public static long checkOneToOneTime;
	public static boolean showProgressDialog;
	public static String downloadDirectory;

	/** The session token. */
	public static String token;
	public static String userAgreementUrl;

	/**
	 * Sets the session token ("" logs out) and saves it under prefs "common"/"token", where
	 * MainApplication reads it back at start.
	 */
	public static void setToken(String newToken) {
		// The field changes at once; the saved copy matters only at the next start.
		token = newToken;
		PrefsUtil.putString("common", "token", newToken);
	}

	/**
	 * Sets the user agreement's url and saves it under prefs "common"/"userAgreementUrl", where
	 * MainApplication reads it back at start.
	 */
	public static void setUserAgreementUrl(String url) {
		// Same order as setToken: field first, then the saved copy.
		userAgreementUrl = url;
		PrefsUtil.putString("common", "userAgreementUrl", url);
	}
}
