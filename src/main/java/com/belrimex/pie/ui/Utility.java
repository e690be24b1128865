/*
 * Formats a float to one decimal place.
 */
package com.belrimex.pie.ui;

import java.text.DecimalFormat;

public class Utility {

	/** 保留一位小数，如 33.333 → "33.3" */
	public static String formatFloat(float value) {
		// DecimalFormat rounds half-even by default and uses the default locale's decimal
		// separator.
		return new DecimalFormat("0.0").format(value);
	}
}
