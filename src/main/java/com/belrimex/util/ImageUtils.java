/*
 * Turns a picked image Uri into a file path. A file Uri gives its path directly; any other Uri is
 * looked up through the MediaStore DATA column, with the Uri text as the fallback.
 */
package com.belrimex.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageUtils {

	/**
	 * 图库Uri转为文件路径。查不到路径时返回Uri本身(以"content:"开头)
	 */
	public static String getAbsoluteImagePath(Activity context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = uri.toString();
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			// An empty cursor or a null column value keeps the fallback.
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
