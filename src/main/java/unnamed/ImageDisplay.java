/*
 * Static helpers that build DisplayOptions from a drawable resource and pass an image url to
 * AQuery for display. The create* methods read the drawable's width, and optionally its height
 * ratio and full bitmap, to fill target width, ratio, preset, fallback and animation. Several
 * build on each other, such as createAnimatedOptions on createOptions on createPresetOptions.
 * displayWithOptions calls displayWithPreset with the options' fallback id, which calls display,
 * which may restore the ImageView's saved scale type and matrix before calling AQuery.image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.androidquery.util.Constants;

public class ImageDisplay {

    /**
     * Keys for View.setTag(int, Object), under which display keeps the view's first-seen scale
     * type and image matrix.
     */
    private static final int SCALE_TYPE_TAG_KEY = 0x40FF0011;
    private static final int MATRIX_TAG_KEY = 0x40FF0012;

    /**
     * Decodes only the bounds, so no bitmap is kept; x holds the width and y the height.
     */
    public static Point decodeSize(int resourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(AQUtility.getContext().getResources(), resourceId, options);
        return new Point(options.outWidth, options.outHeight);
    }

    public static Bitmap decodeBitmap(int resourceId) {
        return BitmapFactory.decodeResource(AQUtility.getContext().getResources(), resourceId);
    }

    @Deprecated
    public static void display(AQuery finder, String url, DisplayOptions options, boolean... cacheOnly) {
        if (finder != null && url != null && url.length() != 0 && options != null) {
            // Runs only when a ratio is set. The first call saves the view's scale type and a copy
            // of its image matrix, and later calls restore them, so each display starts from the
            // view's first-seen state.
            if (options.ratio != 0 && finder.getView() instanceof ImageView) {
                ImageView iv = finder.getImageView();
                if (iv.getTag(SCALE_TYPE_TAG_KEY) == null) {
                    iv.setTag(SCALE_TYPE_TAG_KEY, iv.getScaleType());
                    iv.setTag(MATRIX_TAG_KEY, new Matrix(iv.getImageMatrix()));
                } else {
                    iv.setScaleType((ImageView.ScaleType) iv.getTag(SCALE_TYPE_TAG_KEY));
                    iv.setImageMatrix((Matrix) iv.getTag(MATRIX_TAG_KEY));
                }
            }
            // Loads when cacheOnly is absent or false; with cacheOnly true it loads only when
            // options.checkUrl is set and UrlUtils.isHttpUrl accepts the url.
            if (cacheOnly.length <= 0 || !cacheOnly[0] || (options.checkUrl && UrlUtils.isHttpUrl(url)))
                finder.image(url, options);
        }
    }

    @Deprecated
    public static void displayWithPreset(AQuery finder, String url, int fallbackId, DisplayOptions options, boolean... cacheOnly) {
        if (finder != null) {
            // The url is stored under tag TAG_URL on the child view found by fallbackId.
            if (fallbackId != 0 && finder.getView() instanceof ImageView) {
                finder.find(fallbackId).tag(Constants.TAG_URL, url);
            }
            display(finder, url, options, cacheOnly);
        }
    }

    /**
     * With resource 0 the options stay default. Otherwise the width becomes targetWidth and the
     * animation fade-in. createPreset also decodes the full bitmap as preset, with
     * Constants.PRESET as fallback. usePresetRatio sets ratio to height over width, 0.5 for a
     * 200x100 drawable, and is skipped when the width is 0 so nothing is divided by zero.
     */
    @Deprecated
    public static DisplayOptions createPresetOptions(int resourceId, boolean createPreset, boolean... usePresetRatio) {
        DisplayOptions options = new DisplayOptions();
        if (resourceId != 0) {
            Point size = decodeSize(resourceId);
            options.targetWidth = size.x;
            if (createPreset) {
                options.preset = decodeBitmap(resourceId);
                options.fallback = Constants.PRESET;
            }
            if (usePresetRatio.length > 0 && usePresetRatio[0] && size.x > 0)
                options.ratio = ((float) size.y) / size.x;
            options.animation = Constants.FADE_IN;
        }
        return options;
    }

    /**
     * Shows the decoded resource while loading and uses the same resource as fallback, without
     * setting a target width.
     */
    public static DisplayOptions createLoadingOptions(int resourceId) {
        DisplayOptions options = new DisplayOptions();
        if (resourceId != 0) {
            options.preset = decodeBitmap(resourceId);
            options.fallback = resourceId;
        }
        return options;
    }

    public static DisplayOptions createSizeOptions(int resourceId) {
        DisplayOptions options = new DisplayOptions();
        if (resourceId != 0) {
            Point size = decodeSize(resourceId);
            options.targetWidth = size.x;
        }
        return options;
    }

    /**
     * Replaces the fallback chosen by createPresetOptions, Constants.PRESET included, with
     * fallbackId.
     */
    @Deprecated
    public static DisplayOptions createFallbackOptions(int resourceId, boolean createPreset, int fallbackId, boolean... usePresetRatio) {
        DisplayOptions options = createPresetOptions(resourceId, createPreset, usePresetRatio);
        options.fallback = fallbackId;
        return options;
    }

    @Deprecated
    public static DisplayOptions createFallbackAnimatedOptions(int resourceId, boolean createPreset, int fallbackId, int animateId, boolean... usePresetRatio) {
        DisplayOptions options = createFallbackOptions(resourceId, createPreset, fallbackId, usePresetRatio);
        options.animation = animateId;
        return options;
    }

    /**
     * options.fallback is also passed as the id of the view that receives the url tag in
     * displayWithPreset.
     */
    public static void displayWithOptions(AQuery finder, String url, DisplayOptions options, boolean... cacheOnly) {
        if (finder == null || options == null) return;
        displayWithPreset(finder, url, options.fallback, options, cacheOnly);
    }

    /**
     * Never decodes a preset bitmap; the resource itself becomes the fallback, so with resource 0
     * the fallback is 0 and displayWithPreset skips the tagging.
     */
    public static DisplayOptions createOptions(int resourceId, boolean... usePresetRatio) {
        DisplayOptions options = createPresetOptions(resourceId, false, usePresetRatio);
        options.fallback = resourceId;
        return options;
    }

    public static DisplayOptions createAnimatedOptions(int resourceId, int animateId, boolean... usePresetRatio) {
        DisplayOptions options = createOptions(resourceId, usePresetRatio);
        options.animation = animateId;
        return options;
    }



}
