package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Stand-in for the Umeng social SDK's ShareAction. The share service can't be had here, so a share
 * reports an error to its listeners. open() shows the display list as a plain chooser.
 */
public class ShareAction {

	private final Activity activity;
	private SHARE_MEDIA platform;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private UMShareListener[] listeners = new UMShareListener[0];
	private ShareBoardlistener boardListener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	/** The content would go to the share service; there is none here. */
	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withTitle(String title) {
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction withMedia(UMVideo video) {
		return this;
	}

	public ShareAction withMedia(UMusic music) {
		return this;
	}

	public ShareAction setListenerList(UMShareListener... list) {
		listeners = list;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		return setListenerList(listener);
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		boardListener = listener;
		return this;
	}

	/**
	 * A chosen platform goes to the board callback, or is shared to when there is none.
	 */
	public void open() {
		String[] names = new String[displayList.length];
		for (int i = 0; i < names.length; i++) names[i] = displayList[i].name();
		new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (boardListener != null) {
					// Empty entry here; Umeng's board passes the clicked platform's entry.
					boardListener.onclick(new SnsPlatform(), displayList[which]);
				} else {
					setPlatform(displayList[which]).share();
				}
			}
		}).show();
	}

	public void share() {
		for (UMShareListener listener : listeners) {
			listener.onError(platform, new IllegalStateException("no share service here"));
		}
	}
}
