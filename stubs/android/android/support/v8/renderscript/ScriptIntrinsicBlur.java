package android.support.v8.renderscript;

/**
 * Stand-in (see RenderScript): blurs the input into the output with a box filter reaching radius
 * pixels to each side, run across the rows and then down the columns, with edge pixels repeated
 * beyond the border.
 */
public class ScriptIntrinsicBlur {

	private float mRadius = 5f;
	private Allocation mInput;

	public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
		return new ScriptIntrinsicBlur();
	}

	/**
	 * No range check here, unlike the library, which rejects radii outside 0 to 25.
	 */
	public void setRadius(float radius) {
		mRadius = radius;
	}

	public void setInput(Allocation input) {
		mInput = input;
	}

	/**
	 * A box filter, not the library's Gaussian blur.
	 */
	public void forEach(Allocation out) {
		int w = mInput.width, h = mInput.height, r = Math.round(mRadius);
		int[] rows = new int[w * h];
		for (int y = 0; y < h; y++) {
			boxBlur(mInput.pixels, rows, y * w, 1, w, r);
		}
		for (int x = 0; x < w; x++) {
			boxBlur(rows, out.pixels, x, w, h, r);
		}
	}

	/** Blurs one line of n pixels that starts at start and steps by step, keeping running sums. */
	private static void boxBlur(int[] in, int[] out, int start, int step, int n, int r) {
		int size = 2 * r + 1;
		int a = 0, red = 0, g = 0, b = 0;
		for (int i = -r; i <= r; i++) {
			int p = in[start + Math.min(n - 1, Math.max(0, i)) * step];
			a += p >>> 24;
			red += (p >> 16) & 0xff;
			g += (p >> 8) & 0xff;
			b += p & 0xff;
		}
		for (int i = 0; i < n; i++) {
			out[start + i * step] = (a / size) << 24 | (red / size) << 16 | (g / size) << 8 | b / size;
			int leaving = in[start + Math.max(0, i - r) * step];
			int entering = in[start + Math.min(n - 1, i + r + 1) * step];
			a += (entering >>> 24) - (leaving >>> 24);
			red += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
			g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
			b += (entering & 0xff) - (leaving & 0xff);
		}
	}
}
