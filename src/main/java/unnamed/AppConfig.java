package unnamed;

/**
 * The app's global settings and session, filled in by MainApplication, AppInitializer and
 * InitActivity.
 */
public class AppConfig {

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
	/** The versionName, copied by AppInitializer. */
	public static String VERSION;
	public static String appVersion;

	public static String apiServer;
	public static String resServer;
	public static String payServer;
	/** The API root QuamerexApi posts to: the apiServer, copied by AppInitializer. */
	public static String rootUrl;

	public static long cacheRefreshTime;
	public static long smsWaitTime;
	public static long checkUpdateTime;
	public static long checkConfigTime;
	public static long checkOneToOneTime;
	public static boolean showProgressDialog;
	public static String downloadDirectory;
	/** The download directory, copied by AppInitializer. */
	public static String FILE_DIR;

	/** The session token; userToken and authToken hold the same value. */
	public static String token;
	public static String userToken;
	public static String authToken;
	public static String userAgreementUrl;

	public static int screenWidth;
	public static int screenHeight;

	/**
	 * Sets the session token ("" logs out) and saves it under prefs "common"/"token", where
	 * MainApplication reads it back at start.
	 */
	public static void setToken(String newToken) {
		token = userToken = authToken = newToken;
		PrefsUtil.putString("common", "token", newToken);
	}

	/**
	 * Sets the user agreement's url and saves it under prefs "common"/"userAgreementUrl", where
	 * MainApplication reads it back at start.
	 */
	public static void setUserAgreementUrl(String url) {
		userAgreementUrl = url;
		PrefsUtil.putString("common", "userAgreementUrl", url);
	}
}
