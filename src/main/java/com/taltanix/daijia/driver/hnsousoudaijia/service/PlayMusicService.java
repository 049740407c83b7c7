/*
 * Plays an alert sound for a new order or a pushed notice, then speaks a message built from the
 * intent's extras. onStartCommand stores the sound resource, the source tag and the order fields
 * or the notice text. For a start action it may vibrate and then calls playMore, which plays the
 * shared DriverApp.player; when playback ends, onCompletion speaks the message and stops the
 * service. A stop action releases the shared player and sets mySelfStop so that the next synVoice
 * call skips speaking. The player lives in DriverApp, so the stop path and onDestroy release and
 * null the same instance.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.taltanix.daijia.driver.hnsousoudaijia.DriverApp;
import com.taltanix.daijia.driver.hnsousoudaijia.R;
import com.taltanix.daijia.driver.hnsousoudaijia.bean.PlayMusicBean;
import com.taltanix.daijia.driver.hnsousoudaijia.utils.StringUtils;
import com.taltanix.daijia.driver.hnsousoudaijia.utils.Utils;

/**
 * @function 播放音乐服务
 */
public class PlayMusicService extends Service implements
		MediaPlayer.OnCompletionListener {

	public static final String ACTION_STOP_PLAY = "com.taltanix.daijia.driver.hnsousoudaijia.paly.ACTION_STOP_PLAY";
	public static final String ACTION_START_PLAY = "com.taltanix.daijia.driver.hnsousoudaijia.paly.ACTION_START_PLAY";
	
	/**
	 * Static, so the resource chosen by the last start intent carries over to later instances; an
	 * intent without a "music" extra sets it to 0.
	 */
	public static int NOTICE_MUSIC = R.raw.new_msg;

	private int playTime = 0;
	
	public PlayMusicBean bean;
	
	/**
	 * Source tag read from every non-stop intent; synVoice branches on "order" or "notice".
	 */
	private String from;
	private String extra;//透传信息
	
	/**
	 * 是否正在播放
	 */
	public static boolean isRunning = false;
	
	/**
	 * 用来区分是否是自己要停止
	 */
	private boolean mySelfStop = false;

	public PlayMusicService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getAction() != null) {
			String gotAction = intent.getAction();
			if (ACTION_STOP_PLAY.equals(gotAction)) {
				// Marks this stop as the app's own; the next start clears it.
				mySelfStop = true;
				if (DriverApp.player != null) {
					DriverApp.player.release();
					DriverApp.player = null;
				}
				// stopSelf is called only while the static flag says a sound is running; otherwise
				// the player is released but the service is not stopped here.
				if(isRunning){
					isRunning = false;
					stopSelf();
				}
			}else {
				// Every action other than stop reads the extras, but only ACTION_START_PLAY plays;
				// other actions just overwrite the stored fields.
				NOTICE_MUSIC = intent.getIntExtra("music", 0);
				from = intent.getStringExtra("from");
				// A fresh bean replaces the previous one, so synVoice always reads the latest
				// order.
				if (from.equals("order")) {
					bean = new PlayMusicBean();
					bean.intentType = intent.getStringExtra("intentType");//是抢单还是指派
					bean.distance = intent.getStringExtra("distance");//距自己多远
					bean.fromPlace = intent.getStringExtra("fromPlace");//从哪去
					bean.toPlace = intent.getStringExtra("toPlace");//到哪去
					bean.orderType = intent.getStringExtra("orderType");//订单的类型
					bean.detailType = intent.getStringExtra("detailType");//小订单的类型:市内，市外，机场
				}else if (from.equals("notice")) {
					extra = intent.getStringExtra("extra");//透传消息
				}else if (from.equals("destroy")) {
				}
				if (ACTION_START_PLAY.equals(gotAction)) {
					mySelfStop = false;//新的播放不受之前的停止影响
					// Vibration defaults to on when the extra is absent.
					boolean vibrate = intent.getBooleanExtra("vibrate", true);
					if (vibrate) {
						Utils.vibrate(getBaseContext(), false);
					}
					// When Utils.canVoice() is false nothing plays and the service stops at once.
					if(Utils.canVoice()){
						playMore();
						isRunning = true;
					}else{
						isRunning = false;
						stopSelf();
					}
				}	
			}
		}
		// START_NOT_STICKY means the system does not recreate this service after killing it, so a
		// pending alert is dropped rather than replayed.
		return START_NOT_STICKY;
	}
	
	/*
	 * 播放提示音，正在播放时直接合成语音。
	 */
	private void playMore() {

		// The player is built lazily from the current NOTICE_MUSIC and reused while it exists; a
		// changed sound resource takes effect only after the stop path or onDestroy has released
		// and nulled it.
		if (DriverApp.player == null) {
			DriverApp.player = MediaPlayer.create(this, NOTICE_MUSIC);
		}
		// If an earlier alert's sound is still playing, the new message is spoken right away
		// instead of restarting the sound.
		if (DriverApp.player.isPlaying()) {
			synVoice();
		} else {
			DriverApp.player.start();
			DriverApp.player.setOnCompletionListener(this);
		}

	}

	@Override
	public void onCompletion(MediaPlayer player) {
		//合成声音
		synVoice();
		// Stopping here runs onDestroy, which releases the shared player.
		stopSelf();
	}
	
	private void synVoice() {
		 // A stop received since the last start suppresses exactly one spoken message, then the
		 // flag resets.
		 if(mySelfStop){
			  mySelfStop = false;//重置标志
		  }else {
			  if (from.equals("order")) {
					//字串拼接来合成声音
					if(bean.intentType != null){
						String say = "";
						// The opening phrase depends on intentType being "grab" or "accept"; any
						// other value leaves it empty.
						if(bean.intentType.equals("grab")){
							say += "\u62a2\u5355";
						}else if (bean.intentType.equals("accept")) {
							say += "\u6307\u6d3e";
						}
//						是否需要合成语音
						if(Utils.canVoice()){
							say += "\uff0c";
							String type = "";//大订单的类型
							String detailType = "";//小订单的类型
							// For "zhuanche", "errand" and "zhuanxian", the sub-type plus a
							// separator is spoken after the order type; "daijia" and "freight"
							// skip it, and unknown types leave both parts empty.
							if(bean.orderType.equals("daijia")){
								type = "\u4ee3\u9a7e";
							}else if (bean.orderType.equals("zhuanche")) {
								type = "\u4e13\u8f66";
								detailType = bean.detailType + "\uff0c";
							}else if (bean.orderType.equals("freight")) {
								type = "\u8d27\u8fd0";
							}else if (bean.orderType.equals("errand")) {
								type = "\u8dd1\u817f";
								detailType = bean.detailType + "\uff0c";
							}else if (bean.orderType.equals("zhuanxian")) {
								type = "\u4e13\u7ebf";
								detailType = bean.detailType + "\uff0c";
							}
							say += type + "\u8ba2\u5355\u3002";
							say += detailType;
							// Distance and origin are inserted as given between fixed phrases; for
							// example, distance "3.5" is spoken as that number followed by a fixed
							// suffix.
							say +="\u8ddd\u60a8\uff0c" + bean.distance + "\u516c\u91cc\u3002\u4ece" + bean.fromPlace;
							if(StringUtils.isNotBlank(bean.toPlace)){
								say += "\uff0c\u5230" + bean.toPlace + "\u3002";//到哪去，加一个句号，停顿一下
							}else {
								say += "\uff0c\u51fa\u53d1";//没有到哪去，，订单播报就到出发，不加其他
							}
							DriverApp.getInstance().syntheticVoice(say);
							
						}
					}
				}else if (from.equals("notice")) {
					if(Utils.canVoice()){
						// Only non-blank notice text is spoken.
						if(extra != null && StringUtils.isNotBlank(extra)){
							DriverApp.getInstance().syntheticVoice(extra);
						}
					}
				}
		  }
	}

	@Override
	public void onDestroy() {
		// Clearing the static flag here keeps it accurate when onCompletion or the system stops
		// the service.
		isRunning = false;
		if (DriverApp.player != null) {
			DriverApp.player.release();
			DriverApp.player = null;
		}
		super.onDestroy();
	}

}
