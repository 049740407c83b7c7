/*
 * Logs in against the local ApiServer, feeds locations through the shadow LocationManager and runs
 * the UploadService each one starts; it checks the form fields the server receives and that
 * nothing is uploaded before any location.
 */
package com.taltanix.daijia.driver.hnsousoudaijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.igexin.sdk.PushManager;
import com.taltanix.daijia.driver.hnsousoudaijia.service.UploadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Map;

public class UploadServiceTest extends ServerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void eachGpsFixIsUploadedWithTheDriversToken() {
		login("1001", "123456");
		String token = DriverApp.getInstance().getDriverInfo().employToken;
		Location first = fix(113.25, 23.5);
		// Speed 10 m/s is expected upstream as 36.0, that is 10 × 3.6 km/h; bearing and altitude
		// pass through unchanged.
		first.setSpeed(10);
		first.setBearing(90);
		first.setAltitude(42);
		upload(first);
		// Uploads run on HTTP threads, so each is awaited before the next location.
		waitFor(() -> server.locations.size() == 1);
		upload(fix(113.5, 23.25));
		waitFor(() -> server.locations.size() == 2);

		assertEquals(Map.of("employToken", token, "lon", "113.25", "lat", "23.5", "speed", "36.0",
				"direction", "90.0", "altitude", "42.0"), server.locations.get(0));
		// A location with no speed, bearing or altitude set sends 0.0 for each.
		assertEquals(Map.of("employToken", token, "lon", "113.5", "lat", "23.25", "speed", "0.0",
				"direction", "0.0", "altitude", "0.0"), server.locations.get(1));
		// The push service must end up turned on.
		assertTrue(PushManager.getInstance().isPushTurnedOn(app));
	}

	@Test
	public void nothingIsSentBeforeTheFirstFix() throws Exception {
		login("1001", "123456");
		ServiceController<UploadService> service = Robolectric.buildService(UploadService.class,
				new Intent(UploadService.ACTION_UPLOAD_DRIVER_STATUS)).create().startCommand(0, 1);
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		// Gives any stray upload time to arrive before counting.
		Thread.sleep(300);
		// Only the login request has reached the server.
		assertEquals(1, server.requests.get());
	}

	private static Location fix(double lon, double lat) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(lon);
		location.setLatitude(lat);
		return location;
	}

	/** The device reports the fix; the UploadService that DriverApp starts for it runs. */
	private void upload(Location location) {
		// Moves simulated time on a second and stamps the location with that clock, so each one is
		// newer than the last.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
		// The location callback above started UploadService; Robolectric only records the start,
		// so the service is built and run here.
		Robolectric.buildService(UploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
	}
}
