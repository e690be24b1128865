/*
 * Draws a donut chart from a list of PieData: each item becomes an arc of the ring, sized by its
 * percentage, starting at 12 o'clock and going clockwise, with its label centred on the arc and
 * mCenterText written in the middle. All geometry is worked out again from the view size on every
 * onDraw, and the two paints are reused between draws.
 */
package com.belrimex.huihang.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.xclcharts.chart.PieData;

import java.util.ArrayList;

/**
 * 环形图（约战胜/负/平）：按各项百分比从 12 点方向顺时针画扇环，扇环上写各项标签，中间写 centerText。
 */
public class DountChart01View extends View {
	private final ArrayList<PieData> mData;
	private final String mCenterText;
	private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	public DountChart01View(Context context, ArrayList<PieData> data, String centerText) {
		super(context);
		mData = data;
		mCenterText = centerText;
		mArcPaint.setStyle(Paint.Style.STROKE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Example: a 500×400 view gives cx 250, cy 200, outer 160, ring 64 and mid 128, so the
		// stroke covers radii 96 to 160.
		float outer = Math.min(cx, cy) * 0.8f;
		// 环宽为外半径的 40%，描边画在环的中线上
		float ring = outer * 0.4f;
		float mid = outer - ring / 2;
		mOval.set(cx - mid, cy - mid, cx + mid, cy + mid);
		mArcPaint.setStrokeWidth(ring);

		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextSize(ring / 4);
		float start = -90;
		for (PieData d : mData) {
			// Percentages are on a 0–100 scale, so 25 becomes a 90° sweep; if they add up to less
			// than 100, the rest of the ring stays undrawn.
			float sweep = (float) (d.getPercentage() * 360 / 100);
			mArcPaint.setColor(d.getSliceColor());
			canvas.drawArc(mOval, start, sweep, false, mArcPaint);
			if (sweep > 0) {
				double angle = Math.toRadians(start + sweep / 2);
				float x = cx + mid * (float) Math.cos(angle);
				// Subtracting half of ascent plus descent moves the baseline so the text is
				// centred vertically on the arc's midpoint.
				float y = cy + mid * (float) Math.sin(angle) - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
				canvas.drawText(d.getLabel(), x, y, mTextPaint);
			}
			start += sweep;
		}

		mTextPaint.setColor(Color.rgb(0, 154, 218));
		mTextPaint.setTextSize(ring / 2);
		canvas.drawText(mCenterText, cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
	}
}
