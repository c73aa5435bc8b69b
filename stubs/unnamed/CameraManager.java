package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;

/**
 * Stand-in for the camera device. There is no camera here: the scan frame is a centred square of
 * three quarters of the screen's shorter side, and a preview frame comes only through
 * onPreviewFrame, where a camera's preview callback would hand it in.
 */
public final class CameraManager
{

	private static final CameraManager instance = new CameraManager();

	private Handler previewHandler;
	private int previewMessage;

	public static CameraManager get()
	{
		return instance;
	}

	public Rect getFramingRect()
	{
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 4;
		int left = (metrics.widthPixels - side) / 2;
		int top = (metrics.heightPixels - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	/** The next preview frame goes to handler as a message of the given what. */
	public synchronized void requestPreviewFrame(Handler handler, int message)
	{
		previewHandler = handler;
		previewMessage = message;
	}

	public synchronized void stopPreview()
	{
		previewHandler = null;
	}

	/** A preview frame: sent once to the handler that asked for the next one, if any. */
	public synchronized void onPreviewFrame(byte[] data, int width, int height)
	{
		if (previewHandler != null)
		{
			previewHandler.obtainMessage(previewMessage, width, height, data).sendToTarget();
			previewHandler = null;
		}
	}

}
