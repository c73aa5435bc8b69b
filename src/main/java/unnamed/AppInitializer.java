package unnamed;

/**
 * Completes AppConfig after MainApplication has read the settings: the fields that other names
 * stand for.
 */
public class AppInitializer {

	public static void init() {
		AppConfig.rootUrl = AppConfig.apiServer;
		AppConfig.VERSION = AppConfig.appVersion = AppConfig.versionName;
		AppConfig.FILE_DIR = AppConfig.downloadDirectory;
		AppConfig.userToken = AppConfig.authToken = AppConfig.token;
	}
}
