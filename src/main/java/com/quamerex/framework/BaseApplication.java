/*
 * Base Application that, in onCreate, registers itself as the AQuery context and then applies
 * network, memory-cache and file-cache settings read from the ConfigProperties singleton, each key
 * falling back to a built-in default. The context must be set first, because the file-cache step
 * and trimCache read it back through AQUtility.getContext(). applyFileCacheConfig overwrites the
 * two static cache sizes, and trimCache, scheduled five minutes after start, passes those values
 * to AQuery's cache cleaner. The memory-cache step divides the configured total size by 4 before
 * using it as the maximum pixel limit, so the default 4000000 becomes 1000000.
 */
package com.quamerex.framework;

import android.app.Application;
import android.content.Context;
import android.os.StatFs;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;

import java.io.File;

import unnamed.ConfigProperties;
import unnamed.FormatUtil;
import unnamed.NetworkUtil;
import unnamed.ResponseCallback;

/**
 * 程序启动/结束 时调用回调接口， 支持对程序进行配置信息恢复/写入。
 *
 */
public abstract class BaseApplication extends Application {

	private static final String TAG = BaseApplication.class.getSimpleName();

	/**
	 * 最大文件缓存
	 */
	private static long maxFileCache = 4000000;
	/**
	 * 文件缓存
	 */
	private static long fileCacheSize = 2000000;

	/**
	 * 裁减缓存
	 */
	public static void trimCache() {
		// A zero or negative maximum turns trimming off; otherwise both current sizes are passed
		// to the asynchronous cleaner.
		if (maxFileCache > 0) {
			AQUtility
					.cleanCacheAsync(AQUtility.getContext(), maxFileCache, fileCacheSize);
		}
	}

	/**
	 * 设置网络配置信息
	 * 
	 * @param config
	 */
	protected void applyNetworkConfig(ConfigProperties config) {
		// 启用日志
		AQUtility.setDebug(config.getBoolean("DEFAULT_ENABLE_DEBUG", false));
		// 线程池容量
		AjaxCallback.setNetworkLimit((int) config.getLong("DEFAULT_NETWORK_THREAD", 4));
		// Bitmap线程数
		ResponseCallback
				.setBitmapThreads((int) config.getLong("DEFAULT_BITMAP_THREAD", 0));
		// 设置超时时间
		AjaxCallback.setTimeout((int) config.getLong("DEFAULT_NETWORK_TIMEOUT",
				30000));
		// 允许GZIP压缩
		AjaxCallback.setGZip(config.getBoolean("DEFAULT_NETWORK_GZIP", true));
	}

	/**
	 * 设置内存缓存
	 * 
	 * @param config
	 */
	protected void applyMemCacheConfig(ConfigProperties config) {
		// 最多图标
		BitmapAjaxCallback.setIconCacheLimit((int) config.getLong("DEFAULT_MEMCACHE_ICON", 20));
		// 最多图片
		BitmapAjaxCallback.setCacheLimit((int) config.getLong("DEFAULT_MEMCACHE_IMAGE", 20));
		// 图片大小
		BitmapAjaxCallback.setPixelLimit((int) config.getLong("DEFAULT_MEMCACHE_IMAGESIZE", 160000));
		// 最大缓存
		BitmapAjaxCallback.setMaxPixelLimit((int) config.getLong("DEFAULT_MEMCACHE_SIZE", 4000000) / 4);
	}

	/**
	 * 设置文件缓存
	 * 
	 * @param config
	 */
	protected void applyFileCacheConfig(ConfigProperties config) {
		// SYSTEM_CACHE (含 加包名) 保存到系统缓存
		// EXTERNAL_CACHE (含 加包名) 保存到sdcard缓存
		// EXTERNAL_ROOT sdcard路径
		// SDCARD_ROOT SDCARD/Android/data/包名/ 用于MD5 FILE余ICON TEMP
		Context contextApplication = AQUtility.getContext();

		// Each directory is stored as a JVM system property named like the {SYSTEM_CACHE}
		// placeholder used in the default cache directory value below.
		System.setProperty("SYSTEM_CACHE", contextApplication
				.getCacheDir().getAbsolutePath());
		// getExternalCacheDir returns null when external storage is unavailable; an empty string
		// is stored in that case.
		System.setProperty(
				"EXTERNAL_CACHE",
				contextApplication.getExternalCacheDir() != null ? contextApplication
						.getExternalCacheDir().getAbsolutePath() : "");

		System.setProperty("EXTERNAL_ROOT", NetworkUtil.getExternalRoot());

		// With no sdcard the property is set to an empty string.
		System.setProperty("SDCARD_ROOT", NetworkUtil.hasSdcard() ? NetworkUtil.getSdcardRoot() : "");

		// 缓存路径
		File cacheDir = new File(config.getString("DEFAULT_FILECACHE_DIR",
				"{SYSTEM_CACHE}/aquery"));
		// The directory is set but not created; if it does not exist the setting is undone on the
		// next line, and the later getCacheDir(context) call picks the directory to check.
		AQUtility.setCacheDir(cacheDir);

		// 目录不存在时清除设置
		if (!cacheDir.exists()) {
			AQUtility.setCacheDir(null);
		}

		// 最大缓存数
		maxFileCache = config.getLong("DEFAULT_FILECACHE_MAX", maxFileCache);

		// 可用缓存数
		fileCacheSize = config.getLong("DEFAULT_FILECACHE_SIZE", fileCacheSize);

		// 可用缓存数不为正数、或者大于最大缓存数
		if (fileCacheSize <= 0 || fileCacheSize > maxFileCache) {
			// 默认为最大缓存的一半
			fileCacheSize = maxFileCache / 2;
		}

		// 如果剩余空间小于需要空间
		File cacheRoot = AQUtility.getCacheDir(contextApplication);

		StatFs stat = new StatFs(cacheRoot.getAbsolutePath());

		// Both factors are cast to long before multiplying so large volumes don't overflow int:
		// 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes.
		long available = (long) stat.getAvailableBlocks()
				* (long) stat.getBlockSize();

		// By now fileCacheSize lies in (0, maxFileCache]; a configured 5000000 with a maximum of
		// 4000000 has already become 2000000.
		if (available < fileCacheSize) {
			// 可用缓存、显示大小
			String availableText = FormatUtil.formatSize(available, new int[] { 1 });
			String needText = FormatUtil.formatSize(fileCacheSize, new int[] { 1 });

			// 显示缓存提示
			String message = "警告：缓存空间低于程序要求！\n需要：" + needText + "，剩余:" + availableText;
			// Only a warning is shown; startup continues with the same settings.
			Toast.makeText(AQUtility.getContext(), message, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * @see Application#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// 设置上下文
		AQUtility.setContext(this);

		// 应用配置
		applyNetworkConfig(ConfigProperties.getInstance());
		// Each step fetches the singleton again; network settings are applied before the cache
		// settings.
		applyMemCacheConfig(ConfigProperties.getInstance());
		applyFileCacheConfig(ConfigProperties.getInstance());

		// 5分钟后进行 trimCache
		AQUtility.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 300000 ms (5 × 60 × 1000) after onCreate, using the sizes
				// applyFileCacheConfig stored.
				BaseApplication.trimCache();
			}
		}, 5 * 60 * 1000);
	}

	/**
	 * @see Application#onTerminate()
	 */
	@Override
	public void onTerminate() {
		// Clears AQuery's in-memory bitmap cache; the file cache is left as is.
		super.onTerminate();
		// 清空内存缓存
		BitmapAjaxCallback.clearCache();
	}
}
