/*
 * Builds a new Gson-backed Retrofit proxy on each call; the base URL comes from the api.server
 * system property read at that moment, else a loopback default, so setting the property first
 * redirects later calls.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {
	/**
	 * 服务器地址，由系统属性api.server设置
	 */
	public static final String SERVER = "api.server";

	public static <T> T createApi(Class<T> clazz) {
		final Handler handler = new Handler(Looper.getMainLooper());
		return new Retrofit.Builder()
				.baseUrl(System.getProperty(SERVER, "http://127.0.0.1:8080/"))
				.addConverterFactory(GsonConverterFactory.create())
				//回调在主线程执行
				.callbackExecutor(new Executor() {
					@Override
					public void execute(Runnable command) {
						handler.post(command);
					}
				})
				.build().create(clazz);
	}
}
