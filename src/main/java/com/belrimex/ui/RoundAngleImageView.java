/*
 * Rounds an image by drawing it into an offscreen layer and then erasing everything outside an
 * outline path. onSizeChanged rebuilds that path from addOutline, which subclasses override to
 * change the shape.
 */
package com.belrimex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：先照常画图，再把轮廓之外的部分擦掉（抗锯齿）。
 */
public class RoundAngleImageView extends ImageView {
	private final Path mClip = new Path();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// DST_OUT clears the destination pixels wherever this paint draws, whatever its colour.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mClip.reset();
		addOutline(mClip, w, h);
		// 反向填充：画的是轮廓之外的区域
		mClip.setFillType(Path.FillType.INVERSE_EVEN_ODD);
	}

	/**
	 * 保留的轮廓：整个 View 的圆角矩形，圆角 8dp
	 */
	protected void addOutline(Path path, int w, int h) {
		// At density 3 the corner radius is 24 px.
		float r = 8 * getResources().getDisplayMetrics().density;
		path.addRoundRect(new RectF(0, 0, w, h), r, r, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The separate layer confines the erasing to the image's own pixels; drawn straight onto
		// the canvas, the path would also clear what lies beneath the view.
		int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		canvas.drawPath(mClip, mPaint);
		canvas.restoreToCount(sc);
	}
}
