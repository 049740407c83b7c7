/*
 * Builds WorkActivity screens and drives them with app-wide broadcasts, idling the main looper
 * after each so receivers run. The tests pin down the no-network dialog and bar, the new-notice
 * marker, the broadcasts that finish the screen or exit the app, the restart after a push error,
 * unregistering on stop, the not-exported receiver flag, and the GPS and Wi-Fi checks on create.
 */
package com.taltanix.daijia.driver.hnsousoudaijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.driver.hnsousoudaijia.view.BaseActivity;
import com.taltanix.daijia.driver.hnsousoudaijia.view.LoginActivity;
import com.taltanix.daijia.driver.hnsousoudaijia.view.WorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void lostNetworkShowsOneDialogAndTheBarUntilReconnected() {
		View bar = work().findViewById(R.id.no_internet);
		// flag 0 means the network is lost: a dialog with the no_net text and the no-internet bar
		// appear.
		send(new Intent(BaseActivity.RECONNECTED_NET).putExtra("flag", 0));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.no_net), message(dialog));
		assertEquals(View.VISIBLE, bar.getVisibility());
		send(new Intent(BaseActivity.RECONNECTED_NET).putExtra("flag", 0));
		// A second loss while the dialog shows must reuse it, not stack another.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		// OK dismisses it, so the next loss builds a fresh dialog.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		send(new Intent(BaseActivity.RECONNECTED_NET).putExtra("flag", 0));
		assertNotSame(dialog, ShadowDialog.getLatestDialog());
		// flag 1 means reconnected and hides the bar again.
		send(new Intent(BaseActivity.RECONNECTED_NET).putExtra("flag", 1));
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void newNoticeShowsTheMarkerAndWorkcarBroadcastsFinishTheScreen() {
		WorkActivity work = work();
		send(new Intent(BaseActivity.NEW_NOTICE));
		assertEquals(View.VISIBLE, work.findViewById(R.id.new_notice).getVisibility());
		// GET_WORKCAR finishes the screen, as LOSE_WORKCAR does to a fresh one below.
		send(new Intent(BaseActivity.GET_WORKCAR));
		assertTrue(work.isFinishing());
		work = work();
		send(new Intent(BaseActivity.LOSE_WORKCAR));
		assertTrue(work.isFinishing());
	}

	@Test
	public void forceOfflineUpdatesTheWidgetAndExits() {
		WorkActivity work = work();
		send(new Intent(BaseActivity.FORCE_OFFLINE));
		// Force-offline must refresh the widget, finish the screen and kill the process, the
		// effects of DriverApp.sendAppWidgetBroadcast and exit.
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction())));
		assertTrue(work.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void screenReceiversTakeNoBroadcastFromOtherApps() {
		work();
		for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
			// Each receiver registered while a screen is up must carry RECEIVER_NOT_EXPORTED, so
			// only this app can reach it.
			assertTrue((receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
		}
	}

	@Test
	public void getuiErrorRestartsTheAppOnOk() {
		WorkActivity work = work();
		// On a phone the receiver that a screen registered gets that screen as its context.
		for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
			// Only receivers listening for RECONNECTED_GETUI are called.
			if (receiver.getIntentFilter().hasAction(BaseActivity.RECONNECTED_GETUI)) {
				receiver.getBroadcastReceiver().onReceive(work, new Intent(BaseActivity.RECONNECTED_GETUI));
			}
		}
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.yi_chang), message(dialog));
		// OK must restart into LoginActivity in a cleared task and kill the process, as
		// Utils.restartApplication does.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent restart = shadowOf(work).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void locFailedToastsAndNothingIsReceivedAfterStop() {
		ActivityController<WorkActivity> controller = Robolectric.buildActivity(WorkActivity.class).setup();
		// LOC_FAILED while the screen runs toasts lc_failed.
		send(new Intent(BaseActivity.LOC_FAILED));
		assertEquals(app.getString(R.string.lc_failed), ShadowToast.getTextOfLatestToast());
		controller.pause().stop();
		send(new Intent(BaseActivity.LOC_FAILED));
		send(new Intent(BaseActivity.NEW_NOTICE));
		// After stop neither broadcast reaches the screen: the toast count stays 1 and the marker
		// stays hidden.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(View.GONE, controller.get().findViewById(R.id.new_notice).getVisibility());
	}

	@Test
	public void gpsOffAsksToOpenItAndWifiOffIsToasted() {
		// GPS and Wi-Fi are switched off before the screen is created, because the checks run when
		// it is created.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		work();
		assertEquals(app.getString(R.string.please_open_gps), message(ShadowDialog.getLatestDialog()));
		assertEquals(app.getString(R.string.closed_wifi), ShadowToast.getTextOfLatestToast());
	}

	private static WorkActivity work() {
		return Robolectric.buildActivity(WorkActivity.class).setup().get();
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		// Receivers run on the main looper, so idling delivers the broadcast before the next
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message(android.app.Dialog dialog) {
		// Reads the platform message view that AlertDialog uses for its text.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}
}
