/*
 * Checks TimeKeepingService's timer lifecycle through its private timer and timerTask fields, read
 * by reflection: START_JISHI creates the timer, each task run sends one BROAD1MIN broadcast, a
 * repeated start keeps the same timer, and STOP_JISHI cancels it, clears the field and stops the
 * service.
 */
package com.taltanix.daijia.driver.hnsousoudaijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.taltanix.daijia.driver.hnsousoudaijia.service.TimeKeepingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class TimeKeepingServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startSchedulesOneMinuteTimerAndStopCancelsIt() throws Exception {
		// Throws NameNotFoundException unless the service is declared in the manifest.
		app.getPackageManager().getServiceInfo(new ComponentName(app, TimeKeepingService.class), 0);
		ServiceController<TimeKeepingService> service = Robolectric.buildService(TimeKeepingService.class,
				new Intent(TimeKeepingService.START_JISHI)).create().startCommand(0, 1);
		Timer timer = (Timer) field(service.get(), "timer");
		Thread.sleep(200);
		// The task must not fire in the first 200 ms; it is then run by hand instead of waiting
		// for the timer, and one run adds exactly one broadcast.
		assertEquals(0, minuteBroadcasts());
		((TimerTask) field(service.get(), "timerTask")).run();
		assertEquals(1, minuteBroadcasts());

		service.withIntent(new Intent(TimeKeepingService.START_JISHI)).startCommand(0, 2);
		// A second start must reuse the timer rather than create another.
		assertSame(timer, field(service.get(), "timer"));

		service.withIntent(new Intent(TimeKeepingService.STOP_JISHI)).startCommand(0, 3);
		assertNull(field(service.get(), "timer"));
		// Timer.schedule throws IllegalStateException once a timer is cancelled, proving
		// STOP_JISHI cancelled it.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 1));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	private long minuteBroadcasts() {
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> TimeKeepingService.BROAD1MIN.equals(i.getAction())).count();
	}

	private static Object field(Object target, String name) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}
}
