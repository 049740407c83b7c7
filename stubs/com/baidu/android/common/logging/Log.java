/* Stand-in for the logging class of Baidu's SDK: hands each line on to android.util.Log. */
package com.baidu.android.common.logging;

public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
