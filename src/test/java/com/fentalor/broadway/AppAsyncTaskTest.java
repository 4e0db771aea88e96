/*
 * Checks under Robolectric that an AppAsyncTask, built with an activity and a null argument, runs
 * to the end and leaves its wait spinner hidden.
 */
package com.fentalor.broadway;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppAsyncTaskTest {

	@Test
	public void templateRunsToTheEndAndDismissesItsSpinner() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppAsyncTask task = new AppAsyncTask(activity, null);
		task.execute();
		// get() blocks until the background work ends, and idling the main looper then runs the
		// main-thread completion work before the spinner is checked.
		task.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(task.waitSpinner.isShowing());
	}
}
