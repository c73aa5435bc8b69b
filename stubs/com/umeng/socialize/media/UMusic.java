package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng social SDK's shared music; only the share service would read it.
 */
public class UMusic {

	public UMusic(String url) {
	}

	public void setTitle(String title) {
	}

	public void setAuthor(String author) {
	}

	public void setThumb(UMImage thumb) {
	}
}
