/*
 * Device helpers for vibration alerts, ringer-mode checks and restarting the app into a fresh
 * task.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.utils;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Process;
import android.os.Vibrator;

import com.taltanix.daijia.driver.hnsousoudaijia.App;

public class Utils {
	/**
	 * 振动提醒，repeat为true时一直振动
	 */
	public static void vibrate(Context context, boolean repeat) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern waits 0 ms, vibrates 500, pauses 300, vibrates 500; repeat index 0 loops it
		// from the start until cancelled, -1 plays it once.
		vibrator.vibrate(new long[]{0, 500, 300, 500}, repeat ? 0 : -1);
	}

	/**
	 * 铃声模式为正常时才可以播放声音，静音和振动时不播放
	 */
	public static boolean canVoice() {
		// Reads App.me(), so the application must already be created.
		AudioManager audioManager = (AudioManager) App.me().getSystemService(Context.AUDIO_SERVICE);
		return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}

	/**
	 * 重新打开启动页面并结束进程
	 */
	public static void restartApplication(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
		Process.killProcess(Process.myPid());
	}
}
