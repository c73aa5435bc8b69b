/*
 * Decodes local image files on a fixed thread pool at a power-of-two sample that fits the target
 * ImageView, keeps them in an LRU cache keyed by path, and posts them to the main looper.
 * loadImage tags the view with the path before anything else, and the posted runnable checks that
 * tag, so a reused view only shows its latest request.
 */
package com.quamerex.backflow.pickimg.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 本地图片加载器：在线程池上把本地图片文件按 ImageView 的大小缩小解码，放进内存缓存后显示。
 * 排队的任务按 Type 先进先出（FIFO）或后进先出（LIFO，先显示最新请求的图片）执行。
 */
public class ImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader instance;

	private final ThreadPoolExecutor pool;
	private final LruCache<String, Bitmap> cache;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, Type type) {
		// ThreadPoolExecutor.execute queues with offer, so for LIFO each waiting task goes to the
		// head and is taken first.
		BlockingQueue<Runnable> queue = type == Type.LIFO ? new LinkedBlockingDeque<Runnable>() {
			@Override
			public boolean offer(Runnable task) {
				return offerFirst(task);
			}
		} : new LinkedBlockingDeque<Runnable>();
		// Core and maximum are both threadCount and the queue is unbounded, so extra tasks wait
		// instead of adding threads.
		pool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, queue);
		// Capacity is counted in bytes via sizeOf: an eighth of the max heap, e.g. 8 MB of a 64 MB
		// heap.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String path, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	/**
	 * 第一次调用的线程数和队列方式决定唯一的实例。
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount, type);
		}
		return instance;
	}

	/**
	 * 显示本地图片 path。ImageView 被复用时只显示它最后请求的那张。
	 */
	public void loadImage(final String path, final ImageView imageView) {
		imageView.setTag(path);
		// A cache hit draws at once on the calling thread and never touches the pool.
		Bitmap bitmap = cache.get(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		final int width = targetSize(imageView.getWidth(), params == null ? 0 : params.width,
				Resources.getSystem().getDisplayMetrics().widthPixels);
		final int height = targetSize(imageView.getHeight(), params == null ? 0 : params.height,
				Resources.getSystem().getDisplayMetrics().heightPixels);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = decode(path, width, height);
				if (loaded == null) {
					return;
				}
				cache.put(path, loaded);
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/** 已测量的大小，其次布局参数里的固定大小，都没有时用屏幕大小。 */
	private static int targetSize(int measured, int param, int screen) {
		if (measured > 0) {
			return measured;
		}
		return param > 0 ? param : screen;
	}

	/** 按2的幂缩小到不小于目标大小解码；文件不是图片时为 null。 */
	private static Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles while the halved size still covers both targets: a 1000x800 file for a 200x200
		// view goes 1, 2, 4 and stops at 4, decoding 250x200.
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
