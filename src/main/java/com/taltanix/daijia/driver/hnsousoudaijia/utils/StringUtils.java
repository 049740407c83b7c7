/*
 * Null-safe blank check, where whitespace-only input such as " " counts as blank, and a resource
 * string lookup.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.utils;

import android.content.Context;

public class StringUtils {
	public static boolean isNotBlank(String str) {
		return str != null && str.trim().length() > 0;
	}

	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}
}
