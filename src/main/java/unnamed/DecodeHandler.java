package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quamerex.backflow.zxing.activity.CaptureActivity;

import java.util.Hashtable;

/**
 * Decodes preview frames on the decode thread. A frame that holds a barcode goes to
 * CaptureActivity.handleDecode on the main thread; after one that holds none, the next frame is
 * asked for.
 */
public final class DecodeHandler extends Handler
{

	/** A preview frame: obj is the data, arg1 the width, arg2 the height. */
	public static final int DECODE = 1;
	/** Ends the decode thread's loop. */
	public static final int QUIT = 2;

	private final CaptureActivity activity;
	private final MultiFormatReader reader;

	public DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints)
	{
		this.activity = activity;
		reader = new MultiFormatReader();
		// decodeWithState reuses these hints, so they hold for the handler's whole life.
		reader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message)
	{
		if (message.what == DECODE)
		{
			decode((byte[]) message.obj, message.arg1, message.arg2);
		}
		else if (message.what == QUIT)
		{
			// Ends the loop of the thread this handler runs on, which ends the decode thread.
			Looper.myLooper().quit();
		}
	}

	/**
	 * The frame is in the camera's preview format (YUV), whose first width*height bytes are the
	 * luminance that decoding reads.
	 */
	private void decode(byte[] data, int width, int height)
	{
		// The crop is the whole frame (left 0, top 0, full width and height); false means no
		// horizontal flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		final Result result;
		try
		{
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		}
		catch (ReaderException re)
		{
			// No barcode in this frame: ask for the next one. This is the loop that keeps
			// scanning.
			CameraManager.get().requestPreviewFrame(this, DECODE);
			return;
		}
		finally
		{
			// Runs after every attempt, found or not, so no reader state carries into the next
			// frame.
			reader.reset();
		}
		// No further frame is asked for after a hit; handleDecode finishes the activity on the UI
		// thread.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				activity.handleDecode(result);
			}
		});
	}

}
