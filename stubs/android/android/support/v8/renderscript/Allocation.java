package android.support.v8.renderscript;

import android.graphics.Bitmap;

/**
 * Stand-in (see RenderScript): a copy of a bitmap's pixels as ARGB ints.
 */
public class Allocation {

	final int width, height;
	final int[] pixels;

	private Allocation(int width, int height) {
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
	}

	/**
	 * Ignores rs; the pixels go into a Java array.
	 */
	public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
		Allocation a = new Allocation(bitmap.getWidth(), bitmap.getHeight());
		bitmap.getPixels(a.pixels, 0, a.width, 0, 0, a.width, a.height);
		return a;
	}

	public void copyTo(Bitmap bitmap) {
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	}
}
