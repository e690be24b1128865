package android.support.v8.renderscript;

import android.content.Context;

/**
 * Stand-in for the RenderScript support library, which no registry serves. The blur runs in Java
 * (see ScriptIntrinsicBlur), so a context holds nothing. The framework's android.renderscript is
 * not used because under Robolectric its native calls do nothing and the output stays blank.
 */
public class RenderScript {

	public static RenderScript create(Context context) {
		return new RenderScript();
	}

	/**
	 * Does nothing; the library's destroy releases the context.
	 */
	public void destroy() {
	}
}
