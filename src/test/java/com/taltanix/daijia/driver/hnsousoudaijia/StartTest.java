/*
 * Starts whatever activity the manifest marks as launcher, prints the application class, the
 * screen class and each visible text view, and checks that the application is DriverApp and that a
 * login button is shown.
 */
package com.taltanix.daijia.driver.hnsousoudaijia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's application and launcher screen, printed as the screen shows them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsDriverAppOnTheLauncherScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Taken from the package manager, so the test follows the manifest rather than naming a
		// screen.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("application: " + app.getClass().getName());
		System.out.println("screen: " + screen.getClass().getName());
		StringBuilder shown = new StringBuilder();
		print(screen.getWindow().getDecorView(), shown);
		System.out.print(shown);
		assertTrue(app instanceof DriverApp);
		// Button extends TextView, so its printed line reads "Button: " followed by the login
		// text.
		assertTrue(shown.toString().contains("Button: " + app.getString(R.string.login)));
	}

	private static void print(View view, StringBuilder shown) {
		// Views that are not shown, hidden themselves or under a hidden parent, are skipped.
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			// An empty field prints its hint in brackets instead.
			shown.append(view.getClass().getSimpleName()).append(": ")
					.append(text.length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
		}
		// Depth-first walk; the loop body runs only for ViewGroups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), shown);
		}
	}
}
