package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the PhotoView zoom library, which no registry serves: shows the ImageView's image
 * fitted to the view through its matrix, zooms it by pinch or double tap (1x to 3x, double tap
 * switches between 1x and 2x), drags it while zoomed, and reports a single tap on the image with
 * x, y as fractions of the image's width and height.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private static final float MAX_SCALE = 3f, DOUBLE_TAP_SCALE = 2f;

	private final ImageView mImageView;
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	/** The user's zoom and drag, applied on top of the fit into the view. */
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private boolean mZoomable = true;
	private OnPhotoTapListener mPhotoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
						mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
						update();
						return true;
					}
				});
		mGestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
						mSuppMatrix.postTranslate(-dx, -dy);
						update();
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						if (mZoomable) {
							if (getScale() < DOUBLE_TAP_SCALE) {
								float by = DOUBLE_TAP_SCALE / getScale();
								mSuppMatrix.postScale(by, by, e.getX(), e.getY());
							} else {
								mSuppMatrix.reset();
							}
							update();
						}
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						RectF rect = getDisplayRect();
						if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
							mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
									(e.getY() - rect.top) / rect.height());
						}
						return true;
					}
				});
		update();
	}

	public void setZoomable(boolean zoomable) {
		mZoomable = zoomable;
		if (!zoomable) {
			mSuppMatrix.reset();
			update();
		}
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mZoomable) {
			mScaleDetector.onTouchEvent(event);
		}
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		update();
	}

	private float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Where the image is drawn in the view with the current matrix, or null without an image. */
	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mDrawMatrix.mapRect(rect);
		return rect;
	}

	/**
	 * Fits the image centred into the view, applies the user's zoom and drag, and keeps the image
	 * within bounds: centred along a side where it is smaller than the view, otherwise with no gap
	 * at either edge.
	 */
	private void update() {
		Drawable d = mImageView.getDrawable();
		int width = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		int height = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		if (d == null || width <= 0 || height <= 0) {
			return;
		}
		mDrawMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
		mDrawMatrix.postConcat(mSuppMatrix);
		RectF rect = getDisplayRect();
		float dx = rect.width() <= width ? (width - rect.width()) / 2 - rect.left
				: Math.max(width - rect.right, Math.min(0, -rect.left));
		float dy = rect.height() <= height ? (height - rect.height()) / 2 - rect.top
				: Math.max(height - rect.bottom, Math.min(0, -rect.top));
		mSuppMatrix.postTranslate(dx, dy);
		mDrawMatrix.postTranslate(dx, dy);
		mImageView.setImageMatrix(mDrawMatrix);
	}
}
