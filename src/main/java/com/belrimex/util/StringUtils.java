/*
 * Treats null and whitespace-only text alike, so "  " counts as empty.
 */
package com.belrimex.util;

public class StringUtils {

	/** null或只有空白 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
