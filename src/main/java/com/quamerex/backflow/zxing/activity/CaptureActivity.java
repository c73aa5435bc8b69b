/*
 * Ties decoding to the lifetime of the preview surface. Decoding starts once the surface exists:
 * at once in onResume if it was kept, otherwise in surfaceCreated after the callback is
 * registered. onPause stops the preview and ends the decode thread, so every resume runs a fresh
 * thread. DecodeHandler calls handleDecode on the main thread, which closes the screen with the
 * text.
 */
package com.quamerex.backflow.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.Result;
import com.quamerex.backflow.R;
import com.quamerex.backflow.zxing.view.ViewfinderView;

import unnamed.CameraManager;
import unnamed.DecodeHandler;
import unnamed.DecodeThread;
import unnamed.InactivityTimer;
import unnamed.ViewfinderResultPointCallback;

/**
 * 扫描二维码/条码：相机预览上叠加扫描框，预览帧交给解码线程；解出后把文字作为结果返回
 * （RESULT_OK，extra "result"）并关闭。取消按钮或5分钟无结果时关闭。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback
{

	/**
	 * Extra key under which handleDecode returns the decoded text.
	 */
	public static final String RESULT = "result";

	private ViewfinderView viewfinderView;
	private InactivityTimer inactivityTimer;
	private DecodeThread decodeThread;
	/**
	 * True from surfaceCreated until surfaceDestroyed; it decides whether onResume can start
	 * decoding or must wait for the callback.
	 */
	private boolean hasSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		findViewById(R.id.btn_cancel_scan).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// A surface kept across the pause will not fire surfaceCreated again, so decoding has to
		// start here.
		if (hasSurface)
		{
			startDecoding();
		}
		else
		{
			((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		}
	}

	@Override
	protected void onPause()
	{
		// Null when decoding never started because no surface arrived, so there is nothing to
		// stop.
		if (decodeThread != null)
		{
			CameraManager.get().stopPreview();
			// QUIT makes DecodeHandler quit the decode thread's looper, which ends the thread.
			Message.obtain(decodeThread.getHandler(), DecodeHandler.QUIT).sendToTarget();
			// Cleared so the next startDecoding builds a new thread rather than reusing the ended
			// one.
			decodeThread = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * 启动解码线程，并向相机要第一帧预览。
	 */
	private void startDecoding()
	{
		decodeThread = new DecodeThread(this, null, null, new ViewfinderResultPointCallback(viewfinderView));
		decodeThread.start();
		// Only one frame is requested here; after each frame with no barcode, DecodeHandler
		// requests the next, which keeps the loop running.
		CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DecodeHandler.DECODE);
	}

	/**
	 * 解码成功：返回扫描到的文字。
	 */
	public void handleDecode(Result result)
	{
		setResult(RESULT_OK, new Intent().putExtra(RESULT, result.getText()));
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Guards against starting a second decode thread if the callback fires while a surface is
		// already known.
		if (!hasSurface)
		{
			hasSurface = true;
			startDecoding();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// The next onResume then waits for surfaceCreated before decoding.
		hasSurface = false;
	}

}
