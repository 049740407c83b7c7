/* Stand-in for Getui's push SDK: keeps only whether push is turned on, in the app's own storage. */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public boolean isPushTurnedOn(Context context) {
		return prefs(context).getBoolean("pushOn", false);
	}

	public void turnOnPush(Context context) {
		prefs(context).edit().putBoolean("pushOn", true).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
	}
}
