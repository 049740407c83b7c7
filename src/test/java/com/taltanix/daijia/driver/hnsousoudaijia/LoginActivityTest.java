/*
 * Drives the login screen against the local ApiServer through ServerTest.login: a good login must
 * close the loading dialog, save the issued token and isLogin, and open WorkActivity; a blank
 * field must send nothing; a refused login must toast the server's message; a token-out-of-date
 * broadcast must return the driver to login.
 */
package com.taltanix.daijia.driver.hnsousoudaijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taltanix.daijia.driver.hnsousoudaijia.view.LoginActivity;
import com.taltanix.daijia.driver.hnsousoudaijia.view.WorkActivity;
import com.taltanix.daijia.driver.hnsousoudaijia.widget.ProgressHUD;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTest {
	@Test
	public void loginSavesTheIssuedTokenAndOpensWorkScreen() {
		LoginActivity activity = login("1001", "123456");
		Dialog loading = ShadowDialog.getLatestDialog();
		// The dialog LoginActivity showed must be a ProgressHUD that the reply callback has
		// dismissed.
		assertTrue(loading instanceof ProgressHUD && shadowOf(loading).hasBeenDismissed());
		assertEquals(activity.getString(R.string.wait), ((TextView) loading.findViewById(R.id.message)).getText().toString());
		assertEquals(WorkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertTrue(App.me().getSharedPreferences().getBoolean("isLogin", false));
		// The token saved through DriverApp must be one the server issued.
		assertTrue(server.tokens.contains(DriverApp.getInstance().getDriverInfo().employToken));
	}

	@Test
	public void emptyFieldSendsNothingAndRefusedLoginShowsServerMsg() {
		LoginActivity activity = login("1001", " ");
		assertEquals(activity.getString(R.string.input_account), ShadowToast.getTextOfLatestToast());
		// The count stays 0 because the blank check runs before any call.
		assertEquals(0, server.requests.get());

		login("1001", "123456");
		activity = login("1001", "654321");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login leaves the screen open for another try.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void tokenOutDateSendsTheDriverBackToLogin() {
		LoginActivity login = login("1001", "123456");
		// Builds the work screen from the very intent the login screen started.
		WorkActivity work = Robolectric.buildActivity(WorkActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		work.sendBroadcast(new Intent("com.taltanix.daijia.driver.hnsousoudaijia.location.TOKEN_OUT_DATE"));
		// Runs the posted broadcast delivery on the main looper before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(work.getString(R.string.login_out_date), ShadowToast.getTextOfLatestToast());
		assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", true));
		assertTrue(work.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());
	}
}
