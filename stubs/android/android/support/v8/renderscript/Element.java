package android.support.v8.renderscript;

/**
 * Stand-in (see RenderScript): the only element used is 4 unsigned bytes per pixel (ARGB), which
 * is how Allocation keeps every bitmap.
 */
public class Element {

	/**
	 * Gives a new, empty Element each call; the library's describes four unsigned bytes.
	 */
	public static Element U8_4(RenderScript rs) {
		return new Element();
	}
}
