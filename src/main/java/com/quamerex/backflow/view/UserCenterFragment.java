/*
 * Shows the user's profile area: it fetches the user-center record, draws the avatar, and lets a
 * signed-in user pick and upload a new avatar. Each load goes through loadUserCenter, which shows
 * either a waiting dialog or the pull-to-refresh animation and then passes the reply body to
 * showUserInfo. showUserInfo stores the record for the setup screen and draws the avatar. A
 * successful avatar upload posts a UserInfoChangeEvent that this fragment also receives, so it
 * reloads itself. Login, logout and info-change events all start a fresh load while the fragment
 * is registered, which is from onCreateView until onDestroyView.
 */
package com.quamerex.backflow.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.UserCenterInfo;
import com.quamerex.backflow.bean.response.BaseResp;
import com.quamerex.backflow.bean.response.UserCenterResp;
import com.quamerex.backflow.event.LoginFinishedEvent;
import com.quamerex.backflow.event.LogoutEvent;
import com.quamerex.backflow.event.UserInfoChangeEvent;
import com.quamerex.backflow.view.other.SetupActivity;
import com.quamerex.backflow.view.user.LoginActivity;

import java.io.File;

import unnamed.AppConfig;
import unnamed.DisplayOptions;
import unnamed.QuamerexApi;
import unnamed.ImageDisplay;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import unnamed.ImageUrlUtil;
import unnamed.LogTags;
import unnamed.CommonUtil;
import unnamed.WaitingDialog;
import unnamed.PhotoPickDialog;
import unnamed.ResponseCallback;
import unnamed.TitleBar;

public class UserCenterFragment extends Fragment
{
	private static final String logTag = LogTags.forClass(UserCenterFragment.class);
	private AQuery viewFinder;
	private View rootView;
	private ListView listView;
	private GridView gridView;
	/**
	 * Stays null until showUserInfo gets a non-null record; the setup screen is given whatever is
	 * held at the moment of the click.
	 */
	private UserCenterInfo userCenterInfo;
	private PullToRefreshScrollView refreshScrollView;
	private View contentLayout;
	/**
	 * Set only by non-refresh loads; the upload reply also cancels whatever dialog this field
	 * holds.
	 */
	private WaitingDialog loadingDialog;
	private DisplayOptions imageOptions;
	private DisplayOptions roundImageOptions;
	/**
	 * Replaced on every avatar tap made while signed in, so activity results go to the latest
	 * picker.
	 */
	private PhotoPickDialog pickDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.usercenter, container, false);
		viewFinder = new AQuery(getActivity(), rootView);
		// Paired with the unregister in onDestroyView; events posted while no view exists are not
		// delivered here.
		EventBus.getDefault().register(this);
		
		contentLayout = viewFinder.id(R.id.usercenter_layout).getView();
		listView = (ListView) viewFinder.id(R.id.usercenter_list).getView();
		gridView = (GridView) viewFinder.id(R.id.usercenter_grid).getView();
		
		// Starts the first fetch with the waiting dialog; initViews then sets up the image options
		// and scroll view that the reply uses.
		loadData();
		initViews();
		
		return rootView;
	}
	
	@Override
	public void onDestroyView()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
	@Override
	public void onPause()
	{
		Log.i(logTag, "onPause");
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		Log.i(logTag, "onResume");
		super.onResume();
	}
	
	/**
	 * The avatar picker's camera or gallery answer; the host activity must pass it on here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results that arrive before the avatar has ever been tapped while signed in are dropped.
		if (pickDialog != null)
			pickDialog.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initViews()
	{
		new TitleBar(viewFinder, "我").setRightButton(R.drawable.setup, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startActivity(new Intent(getActivity(), SetupActivity.class).putExtra("userInfo", userCenterInfo));
			}
		});
		
		imageOptions = ImageDisplay.createOptions(R.drawable.icon_default, new boolean[] { true });
		// roundImageOptions is the set that showUserInfo applies to the avatar.
		roundImageOptions = ImageDisplay.createLoadingOptions(R.drawable.icon_default);
		
		// Checked once per view creation; the event handlers reload data but do not switch these
		// two layouts again.
		if (TextUtils.isEmpty(AppConfig.token))
		{
			viewFinder.id(R.id.usercenter_login_layout).gone();
			
			viewFinder.id(R.id.usercenter_my_layout).visible();
		}
		
		viewFinder.id(R.id.usercenter_ver).text("版本号v" + AppConfig.versionName);
		
		viewFinder.id(R.id.usercenter_image).clicked(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The token is read at tap time, so signing in after the view was built makes the
				// avatar open the picker.
				if (TextUtils.isEmpty(AppConfig.token))
				{
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				else
				{
					pickDialog = new PhotoPickDialog(getActivity(), contentLayout, new PhotoPickDialog.Listener()
					{
						
						@Override
						public void onCancel()
						{
							
						}
						
						@Override
						public void onPicked(File file)
						{
							// The avatar is previewed from the local file right away; the server
							// copy arrives later through the reload that the upload triggers.
							if (file.exists())
							{
								String path = file.getAbsolutePath();
								Log.i(logTag, "图片 " + path);
								ImageLoader.getInstance().displayImage(Uri.fromFile(file).toString(), viewFinder.id(R.id.usercenter_image).getImageView());
								
								uploadAvatar(file.getAbsolutePath());
							}
						}
						
						@Override
						public void onPicked(File[] files)
						{
							
						}
					});
					pickDialog.show();
					// The size limits and compression are set after show() but before the user can
					// pick, so they apply to the chosen image.
					pickDialog.setMaxWidth(1024);
					pickDialog.setMaxHeight(720);
					pickDialog.setCompress(80, 0, 0, 0);
				}
			}
		});
		
		viewFinder.id(R.id.usercenter_login_image).clicked(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (TextUtils.isEmpty(AppConfig.token))
				{
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				else
				{
					// When signed in, tapping this image reloads the profile with the waiting
					// dialog.
					loadUserCenter(false);
				}
			}
		});
		
		refreshScrollView = (PullToRefreshScrollView) viewFinder.id(R.id.usercenter_scrollview).getView();
		
		// The pull-down refresh skips the loading dialog and ends the pull
		// animation instead.
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
		{
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				loadUserCenter(true);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				
			}
			
		});
	}
	
	/**
	 * A null fid skips the load, so the view keeps its current image.
	 */
	private void loadImage(AQuery parent, int viewId, String fid, DisplayOptions displayOptions)
	{
		if (fid != null)
		{
			String url = ImageUrlUtil.toUrl(fid);
			ImageDisplay.displayWithOptions(parent.id(viewId), url, displayOptions);
		}
	}
	
	private void loadData()
	{
		loadUserCenter(false);
	}
	
	private void loadUserCenter(final boolean bRefresh)
	{
		// On a refresh the field is not replaced, and the captured dialog is left unused because
		// the reply only ends the pull animation.
		if (!bRefresh)
			loadingDialog = WaitingDialog.show(getActivity());
		// This load's own dialog: a later load replaces the field before this reply comes.
		final WaitingDialog dialog = loadingDialog;
		
		QuamerexApi.getUserCenter(0).setCallback(new ResponseCallback<UserCenterResp>()
		{
			@Override
			public void onResponse(String reqUrl, UserCenterResp resp, AjaxStatus status)
			{
				if (bRefresh)
					refreshScrollView.onRefreshComplete();
				else
					dialog.cancel();
				
				// Only error code 503 clears the token and stops here; any other result falls
				// through to the body check.
				if (MainActivity.hasResponseError(getActivity(), resp) && resp.header != null
						&& resp.header.errorCode != null && resp.header.errorCode.equals("503"))
				{
					AppConfig.setToken("");
					return;
				}
				
				if (resp.body == null)
				{
					CommonUtil.toast("服务器返回数据为空！");
					return;
				}
				
				// A body whose userCenterInfo is null changes nothing, because showUserInfo
				// returns early.
				showUserInfo(resp.body.userCenterInfo);
			}
		}).execute(viewFinder);
	}
	
	private void showUserInfo(UserCenterInfo userInfo)
	{
		if (userInfo == null)
			return;
		
		this.userCenterInfo = userInfo;
		loadImage(viewFinder, R.id.usercenter_image, userInfo.iconUrl, roundImageOptions);
		// Removing focus from the list and grid keeps them from pulling the scroll position; the
		// posted scroll to the top then runs after the current work on the main thread.
		listView.setFocusable(false);
		gridView.setFocusable(false);
		
		AQUtility.post(new Runnable()
		{
			
			@Override
			public void run()
			{
				refreshScrollView.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);
				
			}
		});
	}
	
	private void uploadAvatar(String imagePath)
	{
		QuamerexApi.uploadImage(imagePath).setCallback(new ResponseCallback<BaseResp>()
		{
			@Override
			public void onResponse(String reqUrl, BaseResp resp, AjaxStatus status)
			{
				loadingDialog.cancel();
				
				if (MainActivity.hasResponseError(getActivity(), resp))
				{
					if (resp.header != null && resp.header.errorCode != null)
					{
						// Unlike the profile load, a 503 here also opens the login screen; any
						// error returns without posting the change event.
						if (resp.header.errorCode.equals("503"))
						{
							AppConfig.setToken("");
							startActivity(new Intent(getActivity(), LoginActivity.class));
						}
						
						return;
					}
					else
					{
						return;
					}
				}
				// The centres reload and show the uploaded avatar.
				EventBus.getDefault().post(new UserInfoChangeEvent());
			}
		}).execute(viewFinder);
	}
	
	/**
	 * greenrobot EventBus calls onEventMainThread handlers on the main thread, so each reload can
	 * show its dialog directly.
	 */
	public void onEventMainThread(LoginFinishedEvent event)
	{
		Log.d(logTag, "onEventMainThread " + event);
		loadUserCenter(false);
	}
	
	public void onEventMainThread(UserInfoChangeEvent event)
	{
		Log.d(logTag, "onEventMainThread " + event);
		loadUserCenter(false);
	}
	
	public void onEventMainThread(LogoutEvent event)
	{
		Log.d(logTag, "onEventMainThread " + event);
		loadUserCenter(false);
	}
}
