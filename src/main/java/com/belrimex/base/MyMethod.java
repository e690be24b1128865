/*
 * Renders text as a QR code bitmap of exactly w by h pixels with ZXing and returns null when
 * encoding fails.
 */
package com.belrimex.base;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class MyMethod {

	/**
	 * 生成二维码图片，失败时返回null
	 */
	public static Bitmap createQRImage(String text, int w, int h) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// The UTF-8 hint lets non-ASCII text such as Chinese be encoded; the writer scales the
			// code and its margin to fill the requested size.
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hints);
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Packs row by row: pixel (x, y) goes to index y*w + x, which matches the
					// stride w passed to setPixels; with w = 200, pixel (3, 2) lands at index 403.
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
}
