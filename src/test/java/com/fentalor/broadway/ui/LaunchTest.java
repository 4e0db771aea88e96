/*
 * Starts the app the way the launcher does and checks the splash screen AppLauncher: its image on
 * a black background, no action bar, and a handover after two seconds to MainDashboard, or to
 * MainDashboardTablet when the screen has a large size class or a smallest width of 600dp. The
 * last test opens every activity that the manifest declares.
 */
package com.fentalor.broadway.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentalor.broadway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private Activity launch() {
		// The intent comes from the package manager, so this also checks that the manifest's
		// launcher entry is AppLauncher.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fentalor.broadway");
		assertEquals(AppLauncher.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AppLauncher.class, intent).setup().get();
	}

	private String dashboardAfter(Activity splash, long millis) {
		// idleFor moves the paused main looper's clock forward and runs the posted work that falls
		// due; the time adds up across calls.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		Intent next = shadowOf(splash).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void phoneShowsTheSplashForTwoSecondsThenTheDashboard() {
		Activity splash = launch();
		ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.broadway_splash, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(Color.BLACK, ((ColorDrawable) image.getBackground()).getColor());
		assertNull(splash.getActionBar());

		// At 1900 ms nothing has started yet; 100 ms more reaches 2000 ms, when the dashboard
		// starts and the splash finishes.
		assertNull(dashboardAfter(splash, 1900));
		assertFalse(splash.isFinishing());
		assertEquals(MainDashboard.class.getName(), dashboardAfter(splash, 100));
		assertTrue(splash.isFinishing());
	}

	/**
	 * A large size class alone passes the size-class check, as in Common.isTablet.
	 */
	@Test
	@Config(qualifiers = "large")
	public void largeScreenClassAloneIsATablet() {
		assertEquals(MainDashboardTablet.class.getName(), dashboardAfter(launch(), 2000));
	}

	/**
	 * sw600dp with a normal size class fails the size-class check and passes only the 600dp
	 * smallest-width check.
	 */
	@Test
	@Config(qualifiers = "sw600dp-normal")
	public void smallestWidthOf600dpAloneIsATablet() {
		assertEquals(MainDashboardTablet.class.getName(), dashboardAfter(launch(), 2000));
	}

	@Test
	public void everyScreenOfTheManifestOpens() throws Exception {
		ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.fentalor.broadway", PackageManager.GET_ACTIVITIES).activities;
		// The manifest must declare exactly 18 activities, so adding a screen means raising this
		// count.
		assertEquals(18, screens.length);
		for (ActivityInfo screen : screens) {
			Activity activity = Robolectric.buildActivity(Class.forName(screen.name).asSubclass(Activity.class))
					.setup().get();
			// Each screen must be created through setup without throwing and must show its window.
			assertTrue(screen.name, activity.getWindow().getDecorView().isShown());
		}
	}
}
