/*
 * Process-wide stack of registered activities, closed by type: each finish walks the whole stack,
 * finishes every instance of the given class and drops it from the stack.
 */
package com.taltanix.daijia.driver.hnsousoudaijia;

import android.app.Activity;

import com.taltanix.daijia.driver.hnsousoudaijia.view.WorkActivity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 页面栈管理
 */
public class AppManager {
	private static final AppManager instance = new AppManager();
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishAllActivity() {
		finishActivity(Activity.class);
	}

	/**
	 * 获得工作车后关闭出车等待页面
	 */
	public void finishWorkCarLineBookingWork() {
		finishActivity(WorkActivity.class);
	}

	/**
	 * 关闭等待页面
	 */
	public void finishWaiting() {
		finishActivity(WorkActivity.class);
	}

	/**
	 * Removing through the iterator avoids a ConcurrentModificationException during the walk; with
	 * Activity.class every entry matches, so the stack ends empty.
	 */
	private void finishActivity(Class<? extends Activity> cls) {
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (cls.isInstance(activity)) {
				activity.finish();
				it.remove();
			}
		}
	}
}
