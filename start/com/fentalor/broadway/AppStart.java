/*
 * The app's start under Robolectric, the Android host here: launches ui.AppLauncher as the
 * launcher does, keeps its splash for the minimum display time and follows it to the dashboard.
 *
 *   mvn -q test -Dtest=AppStart                              (a phone-sized screen)
 *   mvn -q test -Dtest=AppStart -Dstart.qualifiers=xlarge    (a tablet-sized screen)
 */
package com.fentalor.broadway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** Starts the activity that the intent names, as the system would. */
	private static Activity open(Intent intent) throws ClassNotFoundException {
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	@Test
	public void start() throws Exception {
		String qualifiers = System.getProperty("start.qualifiers");
		if (qualifiers != null) {
			RuntimeEnvironment.setQualifiers(qualifiers);
		}
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fentalor.broadway");
		Activity splash = open(launch);
		System.out.println("Started " + splash.getClass().getName() + ": the splash shows");

		long start = SystemClock.uptimeMillis();
		Intent next = null;
		while (next == null) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next = shadowOf(splash).getNextStartedActivity();
		}
		System.out.println("After " + (SystemClock.uptimeMillis() - start) + " ms the splash opens "
				+ next.getComponent().getClassName());
		Activity dashboard = open(next);
		System.out.println("Started " + dashboard.getClass().getName() + ": the dashboard shows");
	}
}
