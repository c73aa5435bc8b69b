package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.quamerex.backflow.R;

/**
 * Lets the user take a photo with the camera or pick one from the gallery, scales it to the
 * maximum width and height, saves it as a JPEG and hands the file to the listener. The screen that
 * shows it must pass its onActivityResult on to onActivityResult here.
 */
public class PhotoPickDialog {

	/**
	 * Request codes that onActivityResult claims; the screen's own codes must differ from these.
	 */
	private static final int REQUEST_CAMERA = 7101;
	private static final int REQUEST_GALLERY = 7102;

	private final Activity activity;
	private final Listener listener;
	private int maxWidth = 1024;
	private int maxHeight = 1024;
	private int quality = 90;
	private Uri cameraUri;

	/**
	 * anchor is the view the choice was opened from; the choice shows as a dialog over it.
	 */
	public PhotoPickDialog(Activity activity, View anchor, Listener listener) {
		// anchor is not stored or used.
		this.activity = activity;
		this.listener = listener;
	}

	public void show() {
		String[] choices = { activity.getString(R.string.widget_photo_camera), activity.getString(R.string.widget_photo_gallery) };
		new AlertDialog.Builder(activity).setItems(choices, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// The camera writes into this new MediaStore row. The uri is kept because the
					// camera's result need not carry one; a failed insert leaves null, which ends
					// as onCancel.
					cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
					activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri), REQUEST_CAMERA);
				} else {
					activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Back or a touch outside cancels; picking a choice dismisses the dialog without
				// onCancel.
				listener.onCancel();
			}
		}).show();
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	/**
	 * quality is the JPEG quality (0-100); the caller passes 0 for the other three, which change
	 * nothing here.
	 */
	public void setCompress(int quality, int unused1, int unused2, int unused3) {
		// The other three ints are ignored.
		this.quality = quality;
	}

	/**
	 * Takes the camera's or the gallery's answer; other request codes are not this dialog's.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
			return;
		}
		// Camera: the uri made before the capture. Gallery: the uri in the returned data.
		Uri uri = requestCode == REQUEST_CAMERA ? cameraUri : (data == null ? null : data.getData());
		// A cancelled or failed request, or no uri, ends as onCancel.
		if (resultCode != Activity.RESULT_OK || uri == null) {
			listener.onCancel();
			return;
		}
		try {
			listener.onPicked(save(uri));
		} catch (IOException e) {
			// An unreadable or undecodable image is reported as a cancel too.
			listener.onCancel();
		}
	}

	private File save(Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the size, without allocating pixels.
		options.inJustDecodeBounds = true;
		decode(uri, options);
		// decode at a power of two that still covers the maximum size, then scale down exactly
		options.inSampleSize = 1;
		// Halves while the next half still covers the maximum. With 4000x3000 and 1024: 2000x1500
		// still covers it, 1000x750 does not, so the sample is 2.
		while (options.outWidth / (options.inSampleSize * 2) >= maxWidth || options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = decode(uri, options);
		if (bitmap == null) {
			throw new IOException("not an image: " + uri);
		}
		// Never scales up. 2000x1500 to 1024: min(0.512, 0.683) = 0.512, giving 1024x768.
		float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
		bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
		// A fixed name, so each pick overwrites the previous file.
		File file = new File(activity.getCacheDir(), "photo_pick.jpg");
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			// Closed even if compress throws.
			out.close();
		}
		return file;
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = activity.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	public interface Listener {
		void onCancel();

		void onPicked(File file);

		void onPicked(File[] files);
	}
}
