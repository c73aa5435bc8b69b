/*
 * Runs the scanner screen with no camera. frameOf paints a ZXing BitMatrix into the luminance
 * plane of a preview-sized byte frame. The test then hands such frames to the CameraManager
 * singleton as if the camera had delivered them, and reads the result the activity sets before it
 * finishes.
 */
package com.quamerex.backflow.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quamerex.backflow.AppTestSupport;
import com.quamerex.backflow.R;

import unnamed.CameraManager;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest extends AppTestSupport {

	/** A camera frame (YUV 4:2:0) whose luminance plane shows the matrix, black 0 and white 255. */
	private static byte[] frameOf(BitMatrix matrix) {
		int width = matrix.getWidth();
		// Frame size is a Y plane plus U and V planes of a quarter size each: for 240 by 240 that
		// is 57600 + 28800 = 86400 bytes, and the chroma bytes stay 0.
		byte[] frame = new byte[width * matrix.getHeight() * 3 / 2];
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < width; x++) {
				// Row-major index y * width + x. A set module becomes black.
				frame[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
			}
		}
		return frame;
	}

	/**
	 * A frame without a code makes the decoder ask for the next one; a frame with a QR code ends the
	 * screen with the code's text as its result.
	 */
	@Test
	public void qrCodeInPreviewFrameIsReturnedAsResult() throws Exception {
		String text = "https://example.com/team?invite=42";
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
		CaptureActivity activity = controller.get();
		// The surface callback is called directly with the preview view's holder, so the activity
		// goes on as if its preview surface had been created.
		activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.preview_view)).getHolder());

		// A new BitMatrix has no set bits, so this frame is all white and holds no code.
		CameraManager.get().onPreviewFrame(frameOf(new BitMatrix(240)), 240, 240);
		byte[] frame = frameOf(matrix);
		// The code frame is fed again on every poll, so whichever frame the decoder asks for next
		// holds the code.
		idleUntil(() -> {
			CameraManager.get().onPreviewFrame(frame, matrix.getWidth(), matrix.getHeight());
			return activity.isFinishing();
		});

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(text, shadowOf(activity).getResultIntent().getStringExtra(CaptureActivity.RESULT));
		controller.pause().stop().destroy();
	}
}
