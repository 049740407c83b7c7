/*
 * Starts PlayMusicService with an intent per test and advances the main looper's clock so the
 * one-second tone can end. Orders must vibrate, play through DriverApp.player and then speak a
 * sentence built from the extras; notices speak their extra verbatim; a silent or vibrate ringer
 * skips the tone; a stop releases the player and cancels the speech.
 */
package com.taltanix.daijia.driver.hnsousoudaijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;

import com.taltanix.daijia.driver.hnsousoudaijia.service.PlayMusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayMusicServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void toneAndVoiceReady() {
		// Registers the raw tone as 1000 ms long with no preparation delay, so it starts at once
		// and completes after one simulated second.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.new_msg),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Reports successful init to the most recently created TextToSpeech engine before each
		// test.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
	}

	@Test
	public void orderVibratesPlaysTheToneThenSpeaksTheOrder() {
		ServiceController<PlayMusicService> service = start(order("daijia").putExtra("toPlace", "B"));
		assertTrue(vibrator().isVibrating());
		assertTrue(DriverApp.player.isPlaying());
		toneEnds(service);
		// The expected sentence embeds the extras 2.5, A and B in that order.
		assertEquals("\u62a2\u5355\uff0c\u4ee3\u9a7e\u8ba2\u5355\u3002\u8ddd\u60a8\uff0c2.5\u516c\u91cc\u3002\u4ece"
				+ "A\uff0c\u5230B\u3002", spoken());
	}

	@Test
	public void orderWithoutDestinationEndsOnTheStartAndZhuancheAddsItsDetail() {
		toneEnds(start(order("daijia")));
		// Without toPlace the sentence ends on the start place A and a fixed ending.
		assertTrue(spoken().endsWith("\u4eceA\uff0c\u51fa\u53d1"));
		toneEnds(start(order("zhuanche").putExtra("detailType", "D")));
		// For zhuanche the detailType D comes just before the distance part.
		assertTrue(spoken().contains("\u3002D\uff0c\u8ddd\u60a8\uff0c2.5"));
	}

	@Test
	public void noticeSpeaksItsExtraAndVibrateFalseDoesNotVibrate() {
		// vibrate false turns the vibration off while tone and text still play.
		toneEnds(start(new Intent(PlayMusicService.ACTION_START_PLAY).putExtra("from", "notice")
				.putExtra("music", R.raw.new_msg).putExtra("extra", "N").putExtra("vibrate", false)));
		assertEquals("N", spoken());
		assertFalse(vibrator().isVibrating());
	}

	@Test
	public void silentOrVibrateRingerPlaysNoToneAndStops() {
		// Both non-normal ringer modes are tried, the two cases where Utils.canVoice returns
		// false.
		for (int mode : new int[]{AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE}) {
			((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
			ServiceController<PlayMusicService> service = start(order("daijia"));
			// No player is created and the service stops itself at once.
			assertNull(DriverApp.player);
			assertTrue(shadowOf(service.get()).isStoppedBySelf());
		}
	}

	@Test
	public void stopWhileTheTonePlaysReleasesItAndSpeaksNothing() {
		ServiceController<PlayMusicService> service = start(order("daijia"));
		MediaPlayer player = DriverApp.player;
		// Delivered as a second start command, id 2, to the same service instance.
		service.withIntent(new Intent(PlayMusicService.ACTION_STOP_PLAY)).startCommand(0, 2);
		assertNull(DriverApp.player);
		// The old player must be released, which leaves it in END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// Two simulated seconds outlast the tone, so any speech due after it would already have
		// happened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(spoken());
	}

	@Test
	public void stopWhenNothingPlaysLeavesTheNextOrderSpoken() {
		// A stop arrives first, while nothing plays.
		ServiceController<PlayMusicService> service = Robolectric.buildService(PlayMusicService.class,
				new Intent(PlayMusicService.ACTION_STOP_PLAY)).create().startCommand(0, 1);
		toneEnds(service.withIntent(order("daijia")).startCommand(0, 2));
		// The order that follows must still be spoken normally.
		assertTrue(spoken().startsWith("\u62a2\u5355"));
	}

	/**
	 * A grab order with distance 2.5 and start A; callers add toPlace or detailType.
	 */
	private static Intent order(String orderType) {
		return new Intent(PlayMusicService.ACTION_START_PLAY).putExtra("from", "order").putExtra("music", R.raw.new_msg)
				.putExtra("intentType", "grab").putExtra("orderType", orderType).putExtra("distance", "2.5")
				.putExtra("fromPlace", "A");
	}

	private static ServiceController<PlayMusicService> start(Intent intent) {
		return Robolectric.buildService(PlayMusicService.class, intent).create().startCommand(0, 1);
	}

	/** The tone plays to its end; the service stops itself and the host destroys it. */
	private static void toneEnds(ServiceController<PlayMusicService> service) {
		// One simulated second reaches the tone's registered end and fires its completion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// Destroys the service as the system would after stopSelf.
		service.destroy();
	}

	private static String spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	private org.robolectric.shadows.ShadowVibrator vibrator() {
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
	}
}
