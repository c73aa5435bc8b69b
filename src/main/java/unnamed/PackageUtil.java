/*
 * Looks up installed packages and APK archive files through PackageManager and opens the system
 * install and uninstall screens. Methods taking an optional package name use the first one,
 * falling back to this app's own package when it is absent or empty. The info lookups catch their
 * exceptions and return null, or -1 for version codes, meaning not installed or unreadable.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.androidquery.util.AQUtility;

import java.io.File;

/**
 * 安装包管理。
 */
public class PackageUtil {
	
	/**
	 * 取得某个安装包的包信息，返回null则表示该包未安装。
	 */
	public static PackageInfo getPackageInfo(String... packageName) {
		PackageInfo packageInfo = null;
		try {
			final String pkgName = (packageName.length>0? packageName[0]: null);
			final String realPackageName = pkgName==null || pkgName.length()==0? getPackageName(): pkgName;
			// Flag 0 requests only basic fields; an unknown package throws NameNotFoundException,
			// caught to return null.
			packageInfo = AQUtility.getContext().getPackageManager().getPackageInfo(realPackageName, 0);
		} catch (Exception e) {
		}
		return packageInfo;
	}
	
	public static ApplicationInfo getApplicationInfo(String... packageName) {
		ApplicationInfo applicationInfo = null;
		try {
			final String pkgName = (packageName.length>0? packageName[0]: null);
			final String realPackageName = pkgName==null || pkgName.length()==0? getPackageName(): pkgName;
			applicationInfo = AQUtility.getContext().getPackageManager().getApplicationInfo(realPackageName, 0);
		} catch (Exception e) {
		}
		return applicationInfo;
	}
	
	/**
	 * 获取当前应用(在安装列表中)的包名。
	 */
	public static String getPackageName() {
		return AQUtility.getContext().getPackageName();
	}
	
	/**
	 * 获取指定包名的的启动Activity的Intent。
	 */
	public static Intent getLaunchIntent(String... packageName) {
		final String pkgName = (packageName.length>0? packageName[0]: null);
		final String realPackageName = pkgName==null || pkgName.length()==0? getPackageName(): pkgName;
		// Null when the package is not installed or has no launcher activity.
		return AQUtility.getContext().getPackageManager().getLaunchIntentForPackage(realPackageName);
	}
	
	/**
	 * 获取指定包名的的应用名称。
	 */
	public static String getAppLabel(String... packageName) {
		String appName = null;
		final ApplicationInfo appInfo = getApplicationInfo(packageName);
		if(appInfo!=null) {
			final CharSequence label = AQUtility.getContext().getPackageManager().getApplicationLabel(appInfo);
			// appName stays null when the package is not installed or has no label.
			if(label!=null)	appName = label.toString();
		}
		return appName;
	}
	
	/**
	 * 获取指定包名的应用图标。
	 */
	public static Drawable getAppIcon(String... packageName) {
		final ApplicationInfo appInfo = getApplicationInfo(packageName);
		return appInfo==null? null: AQUtility.getContext().getPackageManager().getApplicationIcon(appInfo);
	}
	
	/**
	 * 获取指定包名的应用Logo。
	 */
	@SuppressLint("NewApi")
	public static Drawable getAppLogo(String... packageName) {
		final ApplicationInfo appInfo = getApplicationInfo(packageName);
		// getApplicationLogo needs API 9, hence the lint suppression; it returns null when the app
		// declares no logo.
		return appInfo==null? null: AQUtility.getContext().getPackageManager().getApplicationLogo(appInfo);
	}
	

	public static String getVersionName(String... packageName) {
		PackageInfo pi = getPackageInfo(packageName);
		return pi==null? null: pi.versionName;
	}
	
	public static int getVersionCode(String... packageName) {
		PackageInfo pi = getPackageInfo(packageName);
		// -1 marks a package that is not installed.
		return pi==null? -1: pi.versionCode;
	}
	
	/**
	 * 取得某个安装包归档文件的包信息，解析失败时返回null。
	 */
	public static PackageInfo getArchivePackageInfo(String archiveFilePath) {
		PackageInfo packageInfo = null;
		try {
			if(archiveFilePath!=null) {
				packageInfo = AQUtility.getContext().getPackageManager().getPackageArchiveInfo(archiveFilePath, 0);
		    }
		} catch (Exception e) {
			// Unlike the installed-package lookups, archive parse failures are logged before
			// returning null.
			Log.i("AppInstallFunc", "getPackageArchiveInfo failed", e);
		}
		return packageInfo;
	}
	
	public static ApplicationInfo getArchiveApplicationInfo(String archiveFilePath) {
		ApplicationInfo applicationInfo = null;
		try {
			if(archiveFilePath!=null) {
				final PackageManager pm = AQUtility.getContext().getPackageManager();
				final PackageInfo pi = pm.getPackageArchiveInfo(archiveFilePath, 0);
				// Parsing returns null for a file that is not a valid APK.
				if(pi!=null) {
					applicationInfo = pi.applicationInfo;
				}
		    }
		} catch (Exception e) {
		}
		return applicationInfo;
	}
	
	/**
	 * 取得某个安装包归档文件的包名。
	 */
	public static String getArchivePackageName(String archiveFilePath) {
		final PackageInfo pi = getArchivePackageInfo(archiveFilePath);
		return pi==null? null: pi.packageName;
	}

	public static String getArchiveVersionName(String apkFileName) {
		PackageInfo pi = getArchivePackageInfo(apkFileName);
		return pi==null? null: pi.versionName;
	}
	
	public static int getArchiveVersionCode(String apkFileName) {
		PackageInfo pi = getArchivePackageInfo(apkFileName);
		// -1 marks a file that could not be parsed.
		return pi==null? -1: pi.versionCode;
	}
	
    /**
     * 通知系统安装该apk文件。
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void installApk(File fileApk) {
		if(fileApk!=null && fileApk.exists()) {
			// Readable and executable by all users, not just the owner, so the installer process
			// can open the file.
			fileApk.setReadable(true, false);
			fileApk.setExecutable(true, false);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Needed when the context is not an Activity, since such a context has no task to
			// start into.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A file Uri with the APK MIME type routes the intent to the system package installer.
			intent.setDataAndType(Uri.fromFile(fileApk), "application/vnd.android.package-archive");
			AQUtility.getContext().startActivity(intent);
		}
    }

    /**
     * 卸载应用。
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void uninstallApp(String packageName) {
		// Null or empty names do nothing rather than target this app.
		if(packageName==null || packageName.length()==0) {
			return;
		}
		
		//原生的卸载界面。
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));   
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AQUtility.getContext().startActivity(intent);
    }
    
}
