/*
 * Wraps the Umeng share SDK for one activity. The constructor stores the title, target URL and
 * text, and the set* methods attach optional image, video or music media. openShareBoard(),
 * shareTo() and the buttons of showPopup() then build a ShareAction from that state and send it.
 * Each build puts a new ShareAction in the shareAction field, which the share-board click listener
 * later uses, and media fields persist across shares until replaced. Share outcomes surface as
 * toasts through shareListener, while popup exit, reload and close events go to the optional
 * ShareCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;

/**
 *  分享帮助类
 * 
 *
 */
public class ShareHelper {

	static final String TAG = ShareHelper.class.getSimpleName();

	/**
	 * Static and process-wide: it registers WeChat and QQ Zone app credentials with PlatformConfig
	 * for every later share.
	 */
	public static void initPlatforms() {
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
	}

	private ShareCallback listener;// 分享回调监听器，主要用于点击监听
	private PopupWindow popupWindow;// 分享PopupWindow
	private View shareView;// 分享View
	private View wxButton;// 微信分享按钮
	private View wxCircleButton;// 微信朋友圈分享按钮
	private View qqButton;// QQ分享按钮
	private View qZoneButton;// QQ空间分享按钮
	private View closeButton;// 关闭按钮
	private View exitButton;// 退出按钮
	private View flushButton;// 刷新按钮

	private Activity activity;
	private String title;
	private String url;
	private String content;
	
	/**
	 * Each media slot holds at most one item, and a later setter replaces it. Null means that
	 * media is left out of the share.
	 */
	private UMImage shareImage;
	private UMVideo shareVideo;
	private UMusic shareMusic;

	/**
	 * Replaced by every openShareBoard() and shareTo() call.
	 */
	ShareAction shareAction;

	public ShareHelper(Activity activity, String title, String url,
			String content) {
		init(activity, title, url, content);
	}

	public void init(Activity activity, String title, String url,
			String content) {

        // These are static SDK settings, so each init call changes them for the whole process: the
        // editor off, SDK logging on and SDK error toasts off.
        Config.OpenEditor =false;
        Log.LOG = true;
        Config.IsToastTip = false;//Toast提示，主要错误提示
	    
		this.activity = activity;

		this.title = title;
		this.url = url;
		this.content = content;
	}

	/**
	 * 设置图片分享
	 * @param imgUrl
	 */
	public void setImageUrl(String imgUrl){
		shareImage = new UMImage(activity, imgUrl);
	}
	/**
	 * 设置图片分享
	 * @param bitmap
	 */
	public void setImage(Bitmap bitmap){
		shareImage = new UMImage(activity, bitmap);
	}
	/**
	 * 设置图片分享
	 * @param ResIdorKey
	 */
	public void setImageResource(int ResIdorKey){
		shareImage = new UMImage(activity, BitmapFactory.decodeResource(
				activity.getResources(), ResIdorKey));
	}
	/**
	 * 设置图片分享
	 * @param file
	 */
	public void setImageFile(File file){
		// The file is decoded into a full Bitmap in memory before it is wrapped.
		shareImage = new UMImage(activity, BitmapFactory.decodeFile(file.getAbsolutePath()));
	}
	/**
	 * 设置视频分享
	 * @param videoUrl
	 * @param title
	 * @param videoThumbImageUrl
	 */
	public void setVideoThumbUrl(String videoUrl,String title,String videoThumbImageUrl){
		// All video thumbnail variants funnel into setVideoThumbImage and differ only in how the
		// UMImage is built.
		setVideoThumbImage(videoUrl,title, new UMImage(activity, videoThumbImageUrl));
	}
	/**
	 * 设置视频分享
	 * @param videoUrl
	 * @param title
	 * @param videoThumbImageUrl
	 */
	public void setVideoThumbBitmap(String videoUrl,String title,Bitmap videoThumbImageUrl){
		setVideoThumbImage(videoUrl,title, new UMImage(activity, videoThumbImageUrl));
	}
	/**
	 * 设置视频分享
	 * @param videoUrl
	 * @param title
	 * @param videoThumbImageResIdorKey
	 */
	public void setVideoThumbResource(String videoUrl,String title,int videoThumbImageResIdorKey){
		// Unlike setImageResource, the thumbnail here is built straight from the id, with no
		// BitmapFactory decoding.
		setVideoThumbImage(videoUrl,title, new UMImage(activity, videoThumbImageResIdorKey));
	}
	/**
	 * 设置视频分享
	 * @param videoUrl
	 * @param title
	 * @param videoThumbImageFile
	 */
	public void setVideoThumbFile(String videoUrl,String title,File videoThumbImageFile){
		setVideoThumbImage(videoUrl,title, new UMImage(activity, videoThumbImageFile));
	}
	/**
	 * 设置视频分享
	 * @param videoUrl
	 * @param title
	 */
	public void setVideo(String videoUrl,String title){
		// Passing null makes setVideoThumbImage skip the thumbnail.
		setVideoThumbImage(videoUrl,title, null);
	}
	/**
	 * 设置视频分享
	 * @param videoUrl
	 * @param title
	 * @param videoThumbImage
	 */
	public void setVideoThumbImage(String videoUrl,String title,UMImage videoThumbImage){
		// A new UMVideo is built each time, so a previous title or thumbnail never carries over.
		// An empty or null title is simply not set.
		shareVideo = new UMVideo(videoUrl);
		if(!TextUtils.isEmpty(title)) shareVideo.setTitle(title);
		if(videoThumbImage!=null) shareVideo.setThumb(videoThumbImage);
	}
	/**
	 * 设置音乐分享
	 * @param musicUrl
	 * @param title
	 * @param musicThumbImageUrl
	 */
	public void setMusicThumbUrl(String musicUrl,String title,String musicThumbImageUrl,String author){
		// The music variants mirror the video ones and add an optional author.
		setMusicThumbImage(musicUrl,title, new UMImage(activity, musicThumbImageUrl),author);
	}
	/**
	 * 设置音乐分享
	 * @param musicUrl
	 * @param title
	 * @param musicThumbImageUrl
	 */
	public void setMusicThumbBitmap(String musicUrl,String title,Bitmap musicThumbImageUrl,String author){
		setMusicThumbImage(musicUrl,title, new UMImage(activity, musicThumbImageUrl),author);
	}
	/**
	 * 设置音乐分享
	 * @param musicUrl
	 * @param title
	 * @param musicThumbImageResIdorKey
	 */
	public void setMusicThumbResource(String musicUrl,String title,int musicThumbImageResIdorKey,String author){
		setMusicThumbImage(musicUrl,title, new UMImage(activity, musicThumbImageResIdorKey),author);
	}
	/**
	 * 设置音乐分享
	 * @param musicUrl
	 * @param title
	 * @param musicThumbImageFile
	 */
	public void setMusicThumbFile(String musicUrl,String title,File musicThumbImageFile,String author){
		setMusicThumbImage(musicUrl,title, new UMImage(activity, musicThumbImageFile),author);
	}
	/**
	 * 设置音乐分享
	 * @param musicUrl
	 * @param title
	 */
	public void setMusic(String musicUrl,String title,String author){
		setMusicThumbImage(musicUrl,title, null,author);
	}
	/**
	 * 设置音乐分享
	 * @param musicUrl
	 * @param title
	 * @param musicThumbImage
	 * @param author
	 */
	public void setMusicThumbImage(String musicUrl,String title,UMImage musicThumbImage,String author){
		// Same pattern as video: a fresh UMusic each time, with title, author and thumbnail each
		// applied only when present.
		shareMusic = new UMusic(musicUrl);
		if(!TextUtils.isEmpty(title)) shareMusic.setTitle(title);	
		if(!TextUtils.isEmpty(author)) shareMusic.setAuthor(author);
		if(musicThumbImage!=null) shareMusic.setThumb(musicThumbImage);
	}
	
	public void openShareBoard() {
        
        // The board offers only WeChat and WeChat Moments, the two cases boardListener handles.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
                 SHARE_MEDIA.WEIXIN,
                 SHARE_MEDIA.WEIXIN_CIRCLE };

		
		shareAction = new ShareAction(activity)
		 .setDisplayList(displaylist)
		 .withText(content).withTitle(title)
		 .withTargetUrl(url);
		// Every non-null media item is attached in the order image, video, music. For example,
		// after setImage and setMusic both go into the same action.
		if(shareImage!=null) shareAction.withMedia(shareImage);
		if(shareVideo!=null) shareAction.withMedia(shareVideo);
		if(shareMusic!=null) shareAction.withMedia(shareMusic);
		 // shareListener reports the outcome. boardListener picks the platform and sends the share
		 // when an icon is tapped.
		 shareAction.setListenerList(shareListener, shareListener).setShareboardclickCallback(boardListener) ;
		 shareAction.open();
	}

	private ShareBoardlistener boardListener = new ShareBoardlistener() {
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
			android.util.Log.i(TAG, "shareBoardlistener onclick "+ snsPlatform +" - "+ shareMedia );
			// Any other media value falls through with no platform set before share().
			switch (shareMedia) {
			case WEIXIN:
				shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
				break;
			case WEIXIN_CIRCLE:
				shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;

			default:
				break;
			}
			// Uses the shareAction field, which holds whatever the latest openShareBoard() or shareTo()
			// built.
			shareAction.share();
		}
	};
	private UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Each toast puts the platform's enum name in front of the message.
			Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * Shares straight to one platform with no board. The popup buttons pass WEIXIN, WEIXIN_CIRCLE,
	 * QQ or QZONE.
	 */
	public void shareTo(SHARE_MEDIA shareMedia) {

		shareAction = new ShareAction(activity)
				.setPlatform(shareMedia)
				.withText(content)
				.withTitle(title)
				.withTargetUrl(url);
		if(shareImage!=null) shareAction.withMedia(shareImage);
		if(shareVideo!=null) shareAction.withMedia(shareVideo);
		if(shareMusic!=null) shareAction.withMedia(shareMusic);
		// Unlike openShareBoard(), the share is sent immediately here.
		shareAction.setCallback(shareListener).share();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The host activity must call this from its own onActivityResult so the SDK receives the
		// results of screens it launched.
		UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示分享PopupWindow
	 */
	public void showPopup() {

		// Each call inflates a fresh view and later creates a new PopupWindow, replacing the
		// fields, so an earlier popup loses its references.
		shareView = LayoutInflater.from(activity).inflate(
				ResourceIds.Layout.hy_share, null);
		wxButton = shareView.findViewById(ResourceIds.Id.hy_share_wx_layout);
		wxCircleButton = shareView
				.findViewById(ResourceIds.Id.hy_share_wxcircle_layout);
		qqButton = shareView.findViewById(ResourceIds.Id.hy_share_qq_layout);
		qZoneButton = shareView
				.findViewById(ResourceIds.Id.hy_share_qqzone_layout);
		closeButton = shareView.findViewById(ResourceIds.Id.hy_share_close_btn);
		exitButton = shareView.findViewById(ResourceIds.Id.hy_share_exit_btn);
		flushButton = shareView.findViewById(ResourceIds.Id.hy_share_flush_btn);

		// Each share button calls shareTo() before dismissing. Dismissing then triggers
		// onDismiss() through the dismiss listener.
		wxButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareTo(SHARE_MEDIA.WEIXIN);
				popupWindow.dismiss();
			}
		});

		wxCircleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
				popupWindow.dismiss();
			}
		});

		qqButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareTo(SHARE_MEDIA.QQ);
				popupWindow.dismiss();
			}
		});

		qZoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareTo(SHARE_MEDIA.QZONE);
				popupWindow.dismiss();
			}
		});

		// Closing reports only onDismiss(), with no onExit() or onFlush().
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// onExit() and onFlush() are called before dismiss(), so they always come before
		// onDismiss().
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onExit();
				}
				popupWindow.dismiss();
			}
		});

		flushButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onFlush();
				}
				popupWindow.dismiss();
			}
		});

		// 创建 PopupWindow 对象，指定宽度和高度
		popupWindow = new PopupWindow(shareView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// 设置背景颜色
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		// 设置可以触摸弹出框以外的区域
		popupWindow.setOutsideTouchable(true);
		// 设置可以获取焦点
		popupWindow.setFocusable(true);
		// Fires on every close path, including an outside touch, so every button ends in
		// onDismiss().
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						android.util.Log.d(TAG, "onDismiss");
						if (listener != null) {
							listener.onDismiss();
						}
					}
				});
		// Shows the popup centred, with zero offsets.
		if (popupWindow != null && !popupWindow.isShowing()) {
			// 在屏幕中央显示
			popupWindow.showAtLocation(shareView.getRootView(), Gravity.CENTER,
					0, 0);
		}

	}

	/**
	 * 设置监听器，用于回调事件
	 * 
	 * @param listener
	 */
	public void setListener(ShareCallback listener) {
		// Null is allowed, because every callback site checks for it.
		this.listener = listener;
	}

	/**
	 * 分享回调接口
	 * 
	 */
	public interface ShareCallback {

		public void onExit();// 退出

		public void onFlush();// 重载

		public void onDismiss();// 消失回调
	}

}
