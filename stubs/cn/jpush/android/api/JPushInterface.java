/* Stand-in for JPush's statistics SDK: page resume and pause are not reported anywhere. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
