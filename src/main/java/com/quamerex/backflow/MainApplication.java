/*
 * Application subclass that sets up process-wide state at startup and keeps a registry of open
 * activities. onCreate configures Universal Image Loader first. It then fills static AppConfig
 * fields from NetworkUtil, PackageUtil, ConfigProperties and the "common" preferences, stopping at
 * the first exception. addActivity, findActivity, finishAll and removeActivity share activityList
 * and synchronize on this instance. Static helpers choose and create a "quamerex" storage folder,
 * preferring external storage when it is mounted.
 */
package com.quamerex.backflow;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.androidquery.util.AQUtility;
import com.quamerex.framework.BaseApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ConfigProperties;
import unnamed.FileLogger;
import unnamed.LogTags;
import unnamed.NetworkUtil;
import unnamed.PackageUtil;
import unnamed.PrefsUtil;

public class MainApplication extends BaseApplication
{
    private static final String logTag = LogTags.forClass(MainApplication.class);

    /**
     * Registry of activities; duplicates are rejected by addActivity, and every access in the
     * methods below holds the lock on this.
     */
    private List<Activity> activityList = new ArrayList<Activity>();
    
	/**
	 * Written by InitActivity.onCreate; both sizes are 0 until then.
	 */
	public static int screenHeight;
    public static int screenWidth; 
	
	static boolean canExit() {
		return true;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
        
        // Runs before the try block, so images can load even if config setup fails and returns
        // early.
        initImageLoader(this);
		
		try {
			ConfigProperties config = ConfigProperties.getInstance();
		
			AppConfig.macAddress = NetworkUtil.getMacAddress();
			// Null device values are replaced with empty strings, and negative network or operator
			// types with 0.
			if(AppConfig.macAddress == null){
				AppConfig.macAddress = "";
			}
			AppConfig.ipAddress = NetworkUtil.getIpAddress();
			if(AppConfig.ipAddress == null){
				AppConfig.ipAddress = "";
			}
			AppConfig.networkName = NetworkUtil.getNetworkName();
			if(AppConfig.networkName == null){
				AppConfig.networkName = "";
			}
			AppConfig.phoneResolution = NetworkUtil.getResolution();
			if(AppConfig.phoneResolution == null){
				AppConfig.phoneResolution = "";
			}
			AppConfig.phoneImei = NetworkUtil.getImei();
			AppConfig.simImsi = NetworkUtil.getImsi();
			if(AppConfig.simImsi == null){
				AppConfig.simImsi = "";
			}
			AppConfig.networkType = NetworkUtil.getNetworkType();
			if(AppConfig.networkType < 0){
				AppConfig.networkType = 0;
			}
			AppConfig.operatorType = NetworkUtil.getOperatorType();
			if(AppConfig.operatorType < 0){
				AppConfig.operatorType = 0;
			}
			
			AppConfig.versionCode = PackageUtil.getVersionCode();
			AppConfig.versionName = PackageUtil.getVersionName(); 
			AppConfig.apiServer = config.getString("QUAMEREX_API_SERVER");
			AppConfig.resServer = config.getString("QUAMEREX_RES_SERVER");
			AppConfig.payServer = config.getString("QUAMEREX_PAY_SERVER");
			
			// Minutes converted to milliseconds, so the default of 10 becomes 10*60*1000 = 600000
			// ms.
			AppConfig.cacheRefreshTime = config.getLong("DEFAULT_CACHE_REFRESHTIME",
					10)*60*1000;
			AppConfig.smsWaitTime = config.getLong("DEFAULT_SMSWAIT_TIME", 
					10)*60*1000;
			
			// Hours converted to milliseconds, so the default of 12 becomes 12*60*60*1000 =
			// 43200000 ms.
			AppConfig.checkUpdateTime = config.getLong("DEFAULT_CHECKUPDATE_TIME",
					12)*60*60*1000;
			AppConfig.checkConfigTime = config.getLong("DEFAULT_CHECKCONFIG_TIME",
					12)*60*60*1000;

			// Default of 1 minute becomes 60000 ms.
			AppConfig.checkOneToOneTime = config.getLong("DEFAULT_CHECKONETOONE_TIME",
					1)*60*1000;
			
			AppConfig.showProgressDialog = config.getBoolean("DEFAULT_SHOW_PROGRESSDIALOG", true);
			AppConfig.downloadDirectory = config.getString("DEFAULT_DOWNLOAD_DIRECTORY", NetworkUtil.getDefaultDownloadDir());
			// A configured path that does not exist is replaced by getStorageDir(); a null value
			// is left as null.
			if(AppConfig.downloadDirectory != null){
				if(new File(AppConfig.downloadDirectory).exists() == false){
					AppConfig.downloadDirectory = getStorageDir();
				}
			}
			
			// Read again from NetworkUtil and kept apart from networkType and operatorType,
			// without the negative-to-0 clamp.
			AppConfig.initialNetworkType = NetworkUtil.getNetworkType();
			AppConfig.initialOperatorType = NetworkUtil.getOperatorType();

			// Throws NameNotFoundException if the package is not found, which the catch below
			// handles like any other failure.
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), 
	                PackageManager.GET_META_DATA);
			
			AppConfig.token = PrefsUtil.getString("common", "token", "");
			AppConfig.userAgreementUrl = PrefsUtil.getString("common", "userAgreementUrl", "");
								
			DisplayMetrics dm = getResources().getDisplayMetrics();
			android.util.Log.d(logTag, "################ " + logTag + " Started ################");
			// Density-independent size is pixels divided by density; for example, 1080x1920 px at
			// density 3.0 logs DP[360.0x640.0].
			android.util.Log.d(logTag, "PhoneResolution="+AppConfig.phoneResolution + " density=" + dm.density + " DP[" + (dm.widthPixels/dm.density) + "x" + (dm.heightPixels/dm.density)+"]");
			android.util.Log.d(logTag, "PhoneImei="+AppConfig.phoneImei);
			android.util.Log.d(logTag, "SimImsi="+AppConfig.simImsi);
			android.util.Log.d(logTag, "ServerApi="+AppConfig.apiServer);
			android.util.Log.d(logTag, "Version:"+PackageUtil.getVersionCode()+": "+PackageUtil.getVersionName());
		} catch (Throwable e) {
			e.printStackTrace();
			// Any failure leaves the remaining AppConfig fields at whatever was already set.
			return;
		}

		// Reached only when the whole try block completed without throwing.
		ApplicationInfo info = this. getApplicationInfo();
		Log.d(logTag, "ApplicationInfo=" + info);
	}
	
	/**
	 * 检测外部存储是否可用
	 */
	public static boolean isExternalStorageMounted() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return true;
		}

		return false;
	}

	/**
	 * Builds a "quamerex" folder beside the internal files dir, creating it on first use.
	 */
	public static String getAppDataDir() {
        // The parent of getFilesDir() is the app's private data directory, so the folder is
        // created next to files/.
        File filesDir = AQUtility.getContext().getFilesDir();
        File tDir = new File(filesDir.getParent() + "/" + "quamerex");     
        
        if (!tDir.exists()) {
        	tDir.mkdirs();
		}
        
        return tDir.getAbsolutePath();
	}
    
	/**
	 * Prefers "quamerex" on external storage when mounted, otherwise the internal app data dir.
	 */
	public static String getStorageDir() {
		String dirName = null;
		// External storage is used only when its state is MEDIA_MOUNTED; otherwise the internal
		// app data directory is returned.
		if (isExternalStorageMounted()) {
			File file = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/" + "quamerex");

			if (!file.exists()) {// 判断文件夹是否已经创建
				file.mkdirs();
			}
			dirName = file.getAbsolutePath();
		} else {
			dirName = getAppDataDir();
		}

		return dirName;
	}
	
	/**
	 * The contains check keeps each activity in the list at most once.
	 */
	public void addActivity(Activity activity) {		
		try {
			synchronized (this) {
				if (!activityList.contains(activity)) {	
					activityList.add(activity);	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Matches on the simple class name and returns the first match, or null when none matches or
	 * the list is empty.
	 */
	public Activity findActivity(String shortName) {
		
		Activity rValue = null;

		synchronized (this) {
			if((activityList != null) && (activityList.size() > 0)) {
				for (Activity  activity: activityList) {	
					String name = activity.getClass().getSimpleName();
					if (shortName.equals(name)) {
						rValue = activity;
						break;
					}
				}
			}
		}

		return rValue;
	}

	
	/**
	 * Calls finish() on each registered activity but does not empty activityList; entries leave
	 * the list only through removeActivity.
	 */
	public void finishAll() {
		
		String tag = "finishAll";
		
		synchronized (this) {

			FileLogger.info(tag, "activityList-->" + activityList.size());

			if(activityList != null && activityList.size() > 0){
				
				for(Activity activity : activityList){
					FileLogger.info(tag, activity.getClass().getSimpleName());
					
					activity.finish();
				}
			}
		}
	}
		
	public void removeActivity(Activity activity) {
		synchronized (this) {
			if((activityList.isEmpty() == false) && activityList.contains(activity)) {
				activityList.remove(activity);		
			}
		}
		// Garbage collection is requested after every removal, outside the lock.
		System.gc();
	}
    
    public void initImageLoader(Context context) {  
          
        // The disk cache directory is built from the library's cache directory combined with the
        // app data dir path.
        File cacheDir = StorageUtils.getCacheDirectory(this);  
        File file = new File(cacheDir, getAppDataDir());
        // The loader uses five worker threads and FIFO task order. Images written to disk are
        // limited to 480x320. The memory cache holds 10485760 bytes (10*1024*1024, 10 MiB), and
        // disk cache file names come from hash codes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)  
                .threadPoolSize(5)  
                .diskCacheExtraOptions(480, 320, null)
                .threadPriority(4)  
                .tasksProcessingOrder(QueueProcessingType.FIFO)  
                .diskCache(new UnlimitedDiskCache(file))  
                .denyCacheImageMultipleSizesInMemory() 
                .memoryCache(new LruMemoryCache(10485760))
                .memoryCacheSize(10485760)
                .memoryCacheSizePercentage(13)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())  
                .imageDownloader(new BaseImageDownloader(this))  
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()  
                .build();  
  
        ImageLoader.getInstance().init(config);  
    } 
	
}
