package com.umeng.socialize.media;

import java.io.File;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the Umeng social SDK's shared image (a url, bitmap, resource or file); only the
 * share service would read it.
 */
public class UMImage {

	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, Bitmap bitmap) {
	}

	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, File file) {
	}
}
