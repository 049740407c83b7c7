/*
 * Application base that publishes itself through me() once onCreate has run (null before that) and
 * opens the private "driver" preferences file.
 */
package com.taltanix.daijia.driver.hnsousoudaijia;

import android.app.Application;
import android.content.SharedPreferences;

public class App extends Application {
	private static App instance;

	public static App me() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * 应用的配置文件，保存isLogin等
	 */
	public SharedPreferences getSharedPreferences() {
		return getSharedPreferences("driver", MODE_PRIVATE);
	}
}
