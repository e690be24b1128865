/*
 * Keeps only the centred inscribed circle; for example, a 200×100 view keeps a circle of radius 50
 * around (100, 50).
 */
package com.belrimex.ui;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 圆形图片（头像）：只保留居中的内切圆。
 */
public class RoundImageView extends RoundAngleImageView {

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void addOutline(Path path, int w, int h) {
		path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}
}
