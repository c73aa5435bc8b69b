package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng social SDK's shared video; only the share service would read it.
 */
public class UMVideo {

	public UMVideo(String url) {
	}

	public void setTitle(String title) {
	}

	public void setThumb(UMImage thumb) {
	}
}
