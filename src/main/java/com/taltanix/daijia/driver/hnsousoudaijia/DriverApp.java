/*
 * Application for the driver app that, at start, builds a text-to-speech engine and a location
 * client. The engine is switched to Chinese only after it reports a successful init. Each location
 * is cached and triggers an UploadService upload. Driver info is kept as JSON in the preferences
 * from App, and exit closes the screens tracked by AppManager before killing the process.
 */
package com.taltanix.daijia.driver.hnsousoudaijia;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Process;
import android.speech.tts.TextToSpeech;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.taltanix.daijia.driver.hnsousoudaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.hnsousoudaijia.service.UploadService;

import java.util.Locale;

public class DriverApp extends App {
	/**
	 * 提示音播放器，由PlayMusicService共用
	 */
	public static MediaPlayer player;
	private TextToSpeech textToSpeech;
	private BDLocation mLastBDLocation;

	public static DriverApp getInstance() {
		return (DriverApp) me();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					textToSpeech.setLanguage(Locale.CHINA);
				}
			}
		});
		LocationClient locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Cached before the upload is started, so getmLastBDLocation already returns this
				// location when the upload begins.
				mLastBDLocation = location;
				//每次定位都上传司机位置
				startService(new Intent(DriverApp.this, UploadService.class)
						.setAction(UploadService.ACTION_UPLOAD_DRIVER_STATUS));
			}
		});
		locationClient.start();
	}

	/**
	 * 语音合成播报
	 */
	public void syntheticVoice(String text) {
		// QUEUE_FLUSH drops anything still queued or speaking, so the newest text replaces it.
		textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
	}

	public BDLocation getmLastBDLocation() {
		return mLastBDLocation;
	}

	public DriverInfo getDriverInfo() {
		// Gives null before any login has been saved, because the stored string is then null and
		// Gson returns null for it.
		return new Gson().fromJson(getSharedPreferences().getString("driverInfo", null), DriverInfo.class);
	}

	/**
	 * 登录成功后保存司机信息
	 */
	public void setDriverInfo(DriverInfo driverInfo) {
		getSharedPreferences().edit().putString("driverInfo", new Gson().toJson(driverInfo)).apply();
	}

	/**
	 * 通知桌面widget更新
	 */
	public void sendAppWidgetBroadcast() {
		// setPackage keeps the update broadcast within this app's own receivers.
		sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(getPackageName()));
	}

	/**
	 * 关闭所有页面并退出应用
	 */
	public void exit() {
		AppManager.getAppManager().finishAllActivity();
		Process.killProcess(Process.myPid());
	}
}
