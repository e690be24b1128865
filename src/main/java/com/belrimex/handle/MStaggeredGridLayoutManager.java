/*
 * Thin subclass that only forwards span count and orientation to StaggeredGridLayoutManager and
 * adds no behavior.
 */
package com.belrimex.handle;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 照片墙的瀑布流布局（如三列竖排）
 */
public class MStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

	public MStaggeredGridLayoutManager(int spanCount, int orientation) {
		super(spanCount, orientation);
	}
}
