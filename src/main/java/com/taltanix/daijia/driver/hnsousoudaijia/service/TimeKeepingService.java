/*
 * Runs a Timer while the service is started and broadcasts BROAD1MIN once a minute, the first
 * broadcast coming one minute after START_JISHI. A repeated start is ignored while a timer exists,
 * and STOP_JISHI cancels the timer and stops the service.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

//每一分钟发一个广播给订单的fragment
//用来在这个fragment中，根据服务器给的时间，来计时，并控制显示
//在创单成功或者有新订单时开启
//在订单装填变为开始，得到时间后关闭停止
public class TimeKeepingService extends Service {
	//开启
	public static final String START_JISHI="com.taltanix.daijia.driver.hnsousoudaijia.service.START_JISHI";
	//关闭
	public static final String STOP_JISHI="com.taltanix.daijia.driver.hnsousoudaijia.service.STOP_JISHI";
	//1分钟广播
	public static final String BROAD1MIN="com.taltanix.daijia.driver.hnsousoudaijia.service.BROAD1MIN";

	/**
	 * Non-null means broadcasts are scheduled; it doubles as the running flag.
	 */
	private Timer timer;
	private TimerTask timerTask;

	@Nullable @Override public IBinder onBind(Intent intent) {
		return null;
	}

	@Override public void onCreate() {
		super.onCreate();

	}

	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		int result = START_NOT_STICKY;
		if (intent != null && intent.getAction() != null) {
			String action = intent.getAction();
			if (action.equals(START_JISHI)) {
				if (timer == null){
					timer = new Timer();
					timerTask = new TimerTask() {
						@Override
						public void run() {
							broad1Min();
						}
					};
					// Delay and period are both 60,000 ms (1 * 60 * 1000).
					timer.schedule(timerTask,1 * 60 * 1000,1 * 60 * 1000);
				}
			} else if (action.equals(STOP_JISHI)) {
				if(timer != null){
					timer.cancel();
					timer = null;
				}
				stopSelf();
			}
			// Any intent with an action, known or not, returns START_STICKY, so the system may
			// restart the service with a null intent, which the check above ignores.
			result = START_STICKY;
		}
		return result;
	}

	/**
	 * Runs on the Timer's own background thread, not the main thread.
	 */
	private void broad1Min(){
		Intent intent = new Intent();
		intent.setAction(BROAD1MIN);
		sendBroadcast(intent);
	}




}
