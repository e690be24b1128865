package org.xclcharts.chart;

/**
 * Stand-in for the XCLCharts chart library, which no registry serves: one slice of a pie or
 * doughnut chart (key, label, share in percent and colour), as DountChart01View reads it.
 */
public class PieData {

	private final String mKey;
	private final String mLabel;
	private final double mPercentage;
	private final int mSliceColor;

	public PieData(String key, String label, double percentage, int sliceColor) {
		mKey = key;
		mLabel = label;
		mPercentage = percentage;
		mSliceColor = sliceColor;
	}

	public String getKey() {
		return mKey;
	}

	public String getLabel() {
		return mLabel;
	}

	public double getPercentage() {
		return mPercentage;
	}

	public int getSliceColor() {
		return mSliceColor;
	}
}
