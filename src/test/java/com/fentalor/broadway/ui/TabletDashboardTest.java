/*
 * Checks MainDashboardTablet on an extra-large landscape screen, where a list fragment of page
 * names sits beside a web pane held in the activity's static webView field. Tapping a row loads
 * its page of the site into the pane. The New York switch gives eight rows and the touring switch
 * gives five, and the third touring row shows a native search form in the pane instead of a page.
 * Submitting that form builds a search.php query. Other tests cover the pane's link and
 * geolocation rules, the Back key and the colour of the separator that marks the chosen list.
 */
package com.fentalor.broadway.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentalor.broadway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletDashboardTest {

	/**
	 * The address that every expected page URL starts with, followed by the page paths listed in
	 * Common.
	 */
	private static final String BASE = "http://m.theatreguide.example/en-US/";

	private MainDashboardTablet dashboard;

	private void start() {
		dashboard = Robolectric.buildActivity(MainDashboardTablet.class).setup().get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView list() {
		return ((List_Fragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_list))
				.getListView();
	}

	private String pane() {
		// The pane is read through the activity's static field rather than through a view lookup.
		return shadowOf(MainDashboardTablet.webView).getLastLoadedUrl();
	}

	private boolean paneShowsSearchForm() {
		return dashboard.findViewById(R.id.fragment_detail).findViewById(R.id.searchFormButton) != null;
	}

	private void tapRow(int row) {
		// A null view is passed, and the row serves as both position and id.
		list().performItemClick(null, row, row);
		idle();
	}

	private void click(int id) {
		dashboard.findViewById(id).performClick();
		idle();
	}

	private void submitSearch(String show, int category, String location) {
		((EditText) dashboard.findViewById(R.id.searchTextShowName)).setText(show);
		((Spinner) dashboard.findViewById(R.id.spinnerSearchCateogry)).setSelection(category);
		((EditText) dashboard.findViewById(R.id.searchTextLocation)).setText(location);
		click(R.id.searchFormButton);
	}

	/** True if the text's colour stands clearly apart from the nearest plain colour behind it. */
	private static boolean readable(TextView text) {
		// Walks up the parent chain to the first view with a plain colour background; a view like
		// that must exist above the text.
		View behind = text;
		while (!(behind.getBackground() instanceof ColorDrawable)) {
			behind = (View) behind.getParent();
		}
		int backdrop = ((ColorDrawable) behind.getBackground()).getColor();
		// Luminance runs from 0 to 1, so the text passes only when it differs from the backdrop by
		// more than half: white on black differs by 1, mid grey on black by about 0.22.
		return Math.abs(Color.luminance(text.getCurrentTextColor()) - Color.luminance(backdrop)) > 0.5f;
	}

	@Test
	public void listAndPaneShowTheChosenRowsPage() {
		start();
		// Start-up shows the New York list of eight rows with its first page, shows.php, already
		// loaded.
		assertEquals(8, list().getCount());
		assertEquals(BASE + "shows.php", pane());
		tapRow(3);
		assertEquals(BASE + "curtain_times.php", pane());
		assertEquals(3, list().getCheckedItemPosition());
	}

	@Test
	public void searchShowsItsResultsInThePane() {
		start();
		click(R.id.searchButton);
		assertTrue(paneShowsSearchForm());
		assertTrue(readable(dashboard.findViewById(R.id.searchTextShowName)));
		assertTrue(readable((TextView) ((Spinner) dashboard.findViewById(R.id.spinnerSearchCateogry)).getSelectedView()));
		// Spinner position 2 is sent as category=3 because categories are numbered from 1, and the
		// empty location is left out.
		submitSearch("Cats", 2, "");
		assertEquals(BASE + "search.php?show_name=Cats&category=3", pane());
	}

	@Test
	public void eachRowOfBothListsLoadsItsPage() {
		start();
		String[] nyc = { "shows.php", "buyers_guide.php", "map.php", "curtain_times.php", "hotels.php",
				"restaurants.php", "news.php", "about.php" };
		for (int row = 0; row < nyc.length; row++) {
			tapRow(row);
			assertEquals(BASE + nyc[row], pane());
		}
		click(R.id.mainTour);
		// Touring row 2 has no page and shows the search form instead, so only the form is checked
		// for it.
		String[] touring = { "tours.php", "tours_buyers_guide.php", null, "news.php", "about.php" };
		for (int row = 0; row < touring.length; row++) {
			tapRow(row);
			assertEquals(touring[row] == null, paneShowsSearchForm());
			if (touring[row] != null) {
				assertEquals(BASE + touring[row], pane());
			}
		}
	}

	@Test
	public void switchesChangeTheListPageAndSeparator() {
		start();
		int red = dashboard.getResources().getColor(R.color.app_touring_red);
		int gold = dashboard.getResources().getColor(R.color.app_nyc_gold);
		// The touring switch also reloads the pane with its first row and turns the separator red;
		// the New York switch turns it back to gold.
		click(R.id.mainTour);
		assertEquals(5, list().getCount());
		assertEquals(BASE + "tours.php", pane());
		assertEquals(red, ((ColorDrawable) dashboard.findViewById(R.id.separator).getBackground()).getColor());
		click(R.id.mainNYC);
		assertEquals(8, list().getCount());
		assertEquals(BASE + "shows.php", pane());
		assertEquals(gold, ((ColorDrawable) dashboard.findViewById(R.id.separator).getBackground()).getColor());
	}

	@Test
	public void eachSearchEntryShowsTheFormBesideTheTouringList() {
		// Each entry is tried on a fresh dashboard; each one must switch to the touring list and
		// check its search row, 2.
		for (int entry : new int[] { R.id.searchText, R.id.searchButton, R.id.ll_search }) {
			start();
			click(entry);
			assertEquals(5, list().getCount());
			assertTrue(paneShowsSearchForm());
			assertEquals(2, list().getCheckedItemPosition());
		}
	}

	@Test
	public void searchQueryLeavesEmptyFieldsOut() {
		start();
		click(R.id.searchButton);
		submitSearch("", 0, "NYC");
		// With no show name the query starts with "?&", because the ampersand before category is
		// written either way; spaces are coded as %20 and & as %26.
		assertEquals(BASE + "search.php?&category=1&location=NYC", pane());
		click(R.id.searchButton);
		submitSearch("Jekyll & Hyde", 0, "New York");
		assertEquals(BASE + "search.php?show_name=Jekyll%20%26%20Hyde&category=1&location=New%20York", pane());
	}

	@Test
	public void paneKeepsToTheSiteAndGrantsGeolocationToItAlone() {
		start();
		WebView pane = MainDashboardTablet.webView;
		WebViewClient client = shadowOf(pane).getWebViewClient();
		// Links under the base address stay in the pane, while other hosts and the base's
		// index.php return true, so the pane does not load them itself.
		assertFalse(client.shouldOverrideUrlLoading(pane, BASE + "hotels.php?id=4"));
		assertTrue(client.shouldOverrideUrlLoading(pane, "http://tickets.example.com/"));
		assertTrue(client.shouldOverrideUrlLoading(pane, BASE + "index.php"));

		// A one-slot array lets the callback lambda report what it was given.
		final Boolean[] granted = new Boolean[1];
		shadowOf(pane).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://m.theatreguide.example",
				(origin, allow, retain) -> granted[0] = allow);
		// Geolocation is granted to the site's own origin and refused to any other.
		assertTrue(granted[0]);
		shadowOf(pane).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://maps.example.com",
				(origin, allow, retain) -> granted[0] = allow);
		assertFalse(granted[0]);
	}

	@Test
	public void backStepsBackInThePaneThenCloses() {
		start();
		shadowOf(MainDashboardTablet.webView).pushEntryToHistory(BASE + "shows.php");
		shadowOf(MainDashboardTablet.webView).pushEntryToHistory(BASE + "shows.php?show=7");
		// With two pages in history the first Back steps the pane back once and keeps the
		// activity; with one page left, the second Back finishes it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		dashboard.dispatchKeyEvent(back);
		assertEquals(1, shadowOf(MainDashboardTablet.webView).getGoBackInvocations());
		assertFalse(dashboard.isFinishing());
		dashboard.dispatchKeyEvent(back);
		assertTrue(dashboard.isFinishing());
	}
}
