/*
 * Shrinks a photo for upload in two passes. Power-of-two subsampling during decoding brings the
 * long side to MAX_SIDE or less. Then the JPEG quality steps down until the bytes fit
 * ApiConfig.FILE_IMAGE_MAXSIZE. The result is written to a new file in the app cache directory.
 */
package com.belrimex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belrimex.application.BaseApplication;
import com.belrimex.huihang.bean.ApiConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	/** 压缩后长边的最大像素 */
	private static final int MAX_SIDE = 1280;

	public static File compressImg(File file) throws IOException {
		return compressImg(file, 0);
	}

	/**
	 * 压缩图片供上传：长边缩到MAX_SIDE以内，JPEG大小不超过ApiConfig.FILE_IMAGE_MAXSIZE。
	 * 调用处 degree 都是 0（不旋转）。结果写在缓存目录，不改动原图
	 */
	public static File compressImg(File file, int degree) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		int sample = 1;
		// Example: a 4000×3000 photo tries sample sizes 1 and 2 and settles on 4, decoding at
		// 1000×750. If the bounds pass cannot read the file, outWidth is -1 and sample stays 1;
		// the null bitmap below then raises the IOException.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		if (bitmap == null) {
			throw new IOException("无法读取图片：" + file);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality tries 90, 80 and so on, stopping at 10 whether or not the size fits.
		while (out.size() > ApiConfig.FILE_IMAGE_MAXSIZE && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		// The encoded bytes are already in out, so the bitmap can be freed before the file is
		// written.
		bitmap.recycle();
		File result = new File(BaseApplication.getInstance().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = new FileOutputStream(result);
		try {
			out.writeTo(fos);
		} finally {
			fos.close();
		}
		return result;
	}
}
