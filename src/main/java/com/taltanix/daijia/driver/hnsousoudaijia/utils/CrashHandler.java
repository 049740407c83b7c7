/*
 * Uncaught-exception handler that logs each crash with its thread name, then passes it to
 * whichever default handler was in place when it was built.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.utils;

import android.util.Log;

import com.taltanix.daijia.driver.hnsousoudaijia.DriverApp;

/**
 * 全局异常捕获：记录崩溃后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler mDefaultHandler;

	public CrashHandler(DriverApp app) {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		//已经安装过时不再重复安装
		if (!(mDefaultHandler instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "crash in " + thread.getName(), ex);
		// With no earlier handler the crash is only logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
