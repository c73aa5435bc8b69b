/*
 * Runs barcode decoding on its own looper thread. The constructor builds a ZXing hint table, run()
 * creates a DecodeHandler with those hints on this thread, and getHandler() blocks callers until
 * that handler exists. Decode work reaches the decoder only as messages posted to the returned
 * handler, so start() must be called before getHandler() or the caller waits forever.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.quamerex.backflow.zxing.activity.CaptureActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
public final class DecodeThread extends Thread
{

	public static final String BARCODE_BITMAP = "barcode_bitmap";
	private final Hashtable<DecodeHintType, Object> hints;
	private Handler handler;
	private final CountDownLatch handlerInitLatch;
	private final CaptureActivity activity;

	public DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet, ResultPointCallback resultPointCallback)
	{

		this.activity = activity;
		handlerInitLatch = new CountDownLatch(1);

		hints = new Hashtable<DecodeHintType, Object>(3);

		// A null or empty format list falls back to the 1D, QR and Data Matrix sets combined.
		if (decodeFormats == null || decodeFormats.isEmpty())
		{
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.addAll(DecodeFormats.ONE_D_FORMATS);
			decodeFormats.addAll(DecodeFormats.QR_CODE_FORMATS);
			decodeFormats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);
		}

		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

		if (characterSet != null)
		{
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}

		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
	}

	public Handler getHandler()
	{
		try
		{
			// An interrupt is swallowed, so a caller interrupted before run() assigns the handler
			// gets null back.
			handlerInitLatch.await();
		}
		catch (InterruptedException ie)
		{
		}
		return handler;
	}

	@Override
	public void run()
	{
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		// The latch opens only after the handler is assigned, so waiters never see an unset field.
		handlerInitLatch.countDown();
		Looper.loop();
	}

}
