/*
 * Exercises the phone dashboard MainDashboard under Robolectric: the tutorial overlay on first
 * launch, and the paged horizontal menu HomeFeatureLayout with its New York and touring buttons
 * and their pressed images. It also covers paging by fling and by release, the search entries and
 * the Back key. Swipes are made of synthetic touch events on the menu, followed by scroll frames
 * run by hand because nothing draws. Many checks read the static menu flag of AppCoreActivity,
 * which New York buttons set and touring buttons clear, and the fling direction that
 * BrodwayPreferences stores.
 */
package com.fentalor.broadway.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fentalor.broadway.AppCoreActivity;
import com.fentalor.broadway.BrodwayPreferences;
import com.fentalor.broadway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainDashboardTest {

	private MainDashboard dashboard;

	private MainDashboard start() {
		dashboard = Robolectric.buildActivity(MainDashboard.class).setup().get();
		// Runs the work the dashboard posts during start-up before any view is read.
		shadowOf(Looper.getMainLooper()).idle();
		return dashboard;
	}

	private Class<?> clickOpens(int id) throws Exception {
		dashboard.findViewById(id).performClick();
		// Turns the started intent's class name into a Class so that it compares equal to the
		// screen classes.
		return Class.forName(shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
	}

	private HomeFeatureLayout menu() {
		return (HomeFeatureLayout) dashboard.findViewById(R.id.PanningMenu);
	}

	private int lastPage() {
		// The rightmost scroll position is the content child's width minus the visible width, so a
		// 960 px child in a 480 px menu gives 480.
		return menu().getChildAt(0).getWidth() - menu().getWidth();
	}

	/** A touch on the menu below its buttons, from x to x + dx, as a fling when quick. */
	private void swipe(int fromX, int dx, long millis) {
		HomeFeatureLayout menu = menu();
		// Two pixels above the bottom edge the touch stays inside the menu, so the gesture scrolls
		// it instead of pressing a button.
		int y = menu.getHeight() - 2;
		long t = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		if (dx != 0) {
			// A dx of -200 over 50 ms is 4000 px per second, quick enough to count as a fling; a
			// dx of 0 skips the move and is a plain release.
			menu.dispatchTouchEvent(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE, fromX + dx / 2, y, 0));
		}
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, fromX + dx, y, 0));
		// The host draws nothing, so each frame computes the scroll as a draw pass would.
		for (int frame = 0; frame < 30; frame++) {
			// 30 frames of 17 ms give about 510 ms for the scroll to settle.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
			menu.computeScroll();
		}
	}

	private boolean rightToLeft() {
		return new BrodwayPreferences(dashboard).getRightToLeft();
	}

	@Test
	public void dashboardOpensBothMenusAndGoesHomeOnBack() throws Exception {
		start();
		// The tutorial shows on the first start, and tapping it hides it.
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tutView).getVisibility());
		dashboard.findViewById(R.id.tutView).performClick();
		assertEquals(View.GONE, dashboard.findViewById(R.id.tutView).getVisibility());

		assertEquals(ShowsActivity.class, clickOpens(R.id.button1));
		// The touring button is clicked after a swipe to its page, as a user would do.
		swipe(300, -200, 50);
		assertEquals(TourViewActivity.class, clickOpens(R.id.button11));

		// Back on the dashboard goes to the home screen instead of finishing the activity.
		dashboard.onBackPressed();
		Intent home = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(dashboard.isFinishing());
	}

	@Test
	public void tutorialShowsOnTheFirstLaunchOnly() {
		start();
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tutView).getVisibility());
		// A second start finds the tutorial already seen, so that state outlives the activity
		// instance.
		start();
		assertEquals(View.GONE, dashboard.findViewById(R.id.tutView).getVisibility());
	}

	@Test
	public void newYorkButtonsSetTheFlagAndTouringButtonsClearIt() throws Exception {
		start();
		// Each button, its screen, and the menu flag it leaves: set for New York, cleared for touring.
		Object[][] buttons = { { R.id.button1, ShowsActivity.class, true },
				{ R.id.button2, BuyersGuideActivity.class, true }, { R.id.button3, MapViewActivity.class, true },
				{ R.id.button4, CurtainTimesViewActivity.class, true }, { R.id.button5, HotelsViewActivity.class, true },
				{ R.id.button6, RestaurantsViewActivity.class, true }, { R.id.button7, NewsViewActivity.class, true },
				{ R.id.button10, AboutViewActivity.class, true }, { R.id.button11, TourViewActivity.class, false },
				{ R.id.button12, ToursBuyersGuideViewActivity.class, false },
				{ R.id.button13, SearchPageViewActivity.class, false }, { R.id.button14, NewsViewActivity.class, false },
				{ R.id.button16, AboutViewActivity.class, false } };
		for (Object[] button : buttons) {
			boolean flag = (Boolean) button[2];
			// The flag is preset to the opposite of what the button should leave, so a pass proves
			// that the click set or cleared it.
			if (flag) {
				AppCoreActivity.clearMenuFlag();
			} else {
				AppCoreActivity.setMenuFlag();
			}
			assertEquals(button[1], clickOpens((Integer) button[0]));
			assertEquals(flag, AppCoreActivity.getMenuFlag());
		}
	}

	@Test
	public void pressedButtonsShowTheirOnImage() {
		start();
		int[][] buttons = { { R.id.button1, R.drawable.shows_b, R.drawable.shows_b_on },
				{ R.id.button2, R.drawable.ticket_b, R.drawable.ticket_b_on },
				{ R.id.button3, R.drawable.map_b, R.drawable.map_b_on },
				{ R.id.button4, R.drawable.curtain_b, R.drawable.curtain_b_on },
				{ R.id.button5, R.drawable.hotels_b, R.drawable.hotels_b_on },
				{ R.id.button6, R.drawable.restaurant_b, R.drawable.restaurant_b_on },
				{ R.id.button7, R.drawable.news_b, R.drawable.news_b_on },
				{ R.id.button11, R.drawable.shows_t, R.drawable.shows_t_on },
				{ R.id.button12, R.drawable.ticket_t, R.drawable.ticket_t_on },
				{ R.id.button14, R.drawable.news_t, R.drawable.news_t_on } };
		for (int[] b : buttons) {
			View button = dashboard.findViewById(b[0]);
			// Each button is pressed twice, ended once by lifting and once by cancelling, and both
			// ends must restore the plain image.
			for (int end : new int[] { MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL }) {
				long t = SystemClock.uptimeMillis();
				button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
				assertEquals(b[2], shadowOf(button.getBackground()).getCreatedFromResId());
				button.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, end, 5, 5, 0));
				assertEquals(b[1], shadowOf(button.getBackground()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void flingsTurnOnePageAtMostAndStoreTheDirection() {
		start();
		// From page 0 a left fling reaches the last page and stores right-to-left; a further fling
		// toward an end already reached changes nothing, so the opposite fling after it still
		// lands exactly on the other end.
		swipe(300, -200, 50);
		assertEquals(lastPage(), menu().getScrollX());
		assertTrue(rightToLeft());
		swipe(300, -200, 50);
		swipe(100, 200, 50);
		assertEquals(0, menu().getScrollX());
		assertFalse(rightToLeft());
		swipe(100, 200, 50);
		swipe(300, -200, 50);
		assertEquals(lastPage(), menu().getScrollX());
	}

	@Test
	public void releaseSnapsToTheNearestPage() {
		start();
		// Half the visible width is the snap boundary: a release 10 px short of it settles on page
		// 0, and one 10 px past it settles on the last page.
		menu().scrollTo(menu().getWidth() / 2 - 10, 0);
		swipe(150, 0, 10);
		assertEquals(0, menu().getScrollX());
		menu().scrollTo(menu().getWidth() / 2 + 10, 0);
		swipe(150, 0, 10);
		assertEquals(lastPage(), menu().getScrollX());
	}

	@Test
	public void searchOpensTheNativeSearchWithTheFlagOfThePage() throws Exception {
		start();
		// The search button on the first page sets the flag, while searchText after a swipe to the
		// touring page clears it, so the flag follows the page shown.
		AppCoreActivity.clearMenuFlag();
		assertEquals(NativeSearchViewActivity.class, clickOpens(R.id.searchButton));
		assertTrue(AppCoreActivity.getMenuFlag());
		swipe(300, -200, 50);
		assertEquals(NativeSearchViewActivity.class, clickOpens(R.id.searchText));
		assertFalse(AppCoreActivity.getMenuFlag());
	}
}
