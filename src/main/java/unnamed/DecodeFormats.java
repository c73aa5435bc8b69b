/*
 * Fixed zxing format groups: eleven one-dimensional retail and industrial barcodes, QR codes
 * alone, and Data Matrix alone.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * The barcode formats the scanner decodes, by group.
 */
public final class DecodeFormats
{

	public static final Collection<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
			BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
			BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);
	/**
	 * Each of the last two groups holds a single format, in the same Collection type as the first.
	 */
	public static final Collection<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
	public static final Collection<BarcodeFormat> DATA_MATRIX_FORMATS = EnumSet.of(BarcodeFormat.DATA_MATRIX);

}
