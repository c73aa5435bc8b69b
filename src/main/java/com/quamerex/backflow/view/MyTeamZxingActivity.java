/*
 * On creation it sets up the form screen and submits getMyQR; a successful reply's body.myQR text
 * is encoded into a 480x480 bitmap shown in iv_my_qr. A missing body or text, or an encoding
 * failure, shows a toast instead of an image.
 */
package com.quamerex.backflow.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.androidquery.callback.AjaxStatus;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quamerex.backflow.R;
import com.quamerex.backflow.bean.response.MyQRResp;

import unnamed.CommonUtil;
import unnamed.QuamerexApi;
import unnamed.ResponseCallback;

/**
 * 我的二维码: the invitation from getMyQR, shown as a QR code drawn by zxing.
 */
public class MyTeamZxingActivity extends FormActivity {

	/**
	 * Side in pixels of both the matrix and the bitmap; the pixel array holds 480 * 480 = 230400
	 * ints.
	 */
	private static final int QR_SIZE = 480;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.my_team_zxing, "我的二维码");
		submit(QuamerexApi.getMyQR(), new ResponseCallback<MyQRResp>() {
			@Override
			public void onResponse(String url, MyQRResp result, AjaxStatus status) {
				if (result.body == null || result.body.myQR == null) {
					CommonUtil.toast("服务器返回数据为空！");
					return;
				}
				try {
					viewFinder.id(R.id.iv_my_qr).image(toQRCode(result.body.myQR));
				} catch (WriterException e) {
					CommonUtil.toast("二维码生成失败");
				}
			}
		});
	}

	private static Bitmap toQRCode(String text) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
		int[] pixels = new int[QR_SIZE * QR_SIZE];
		for (int y = 0; y < QR_SIZE; y++) {
			for (int x = 0; x < QR_SIZE; x++) {
				// Row-major index: pixel (x, y) lands at y * 480 + x; set modules are black, all
				// others white.
				pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
	}
}
