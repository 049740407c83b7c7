/*
 * Shared fixture for HTTP-backed tests. login fills and submits the real login screen, then blocks
 * until its loading dialog closes; waitFor is the polling loop behind that and behind other tests'
 * waits for server-side effects.
 */
package com.taltanix.daijia.driver.hnsousoudaijia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.taltanix.daijia.driver.hnsousoudaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.hnsousoudaijia.view.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Runs the API server stand-in on loopback and points the app's server setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer();
		// Set before any screen is built; createApi reads the property on each call.
		System.setProperty(RetrofitUtils.SERVER, server.url());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Fills the login screen, presses login and waits for the server's reply to be handled. */
	protected LoginActivity login(String account, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.account)).setText(account);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.login).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		// A null dialog means none was shown, as when blank fields are refused; then no reply is
		// pending.
		if (loading != null) {
			waitFor(() -> !loading.isShowing());
		}
		return activity;
	}

	protected static void waitFor(BooleanSupplier done) {
		// Ten-second deadline; past it the loop fails with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Retrofit callbacks are posted to the main looper, which runs only when idled here.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The short sleep lets the HTTP threads progress between checks.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
