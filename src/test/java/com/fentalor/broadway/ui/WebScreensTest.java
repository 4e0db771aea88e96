/*
 * Checks the phone screens that each show one page of the site in a WebView: the page loaded, the
 * app's user-agent suffix, the up button and the settings of particular screens. It also covers
 * link handling, Back, the options menu, and the native search form with its results screen. The
 * menu shows its New York or its touring group according to the static menu flag of
 * AppCoreActivity, and its items start the listed screens. The search form turns its five fields
 * into a query that it passes under the queryParams extra, and the results screen adds that query
 * to search.php.
 */
package com.fentalor.broadway.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.fentalor.broadway.AppCoreActivity;
import com.fentalor.broadway.AppCoreWebViewActivity;
import com.fentalor.broadway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.fakes.RoboWebSettings;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

	private static final String BASE = "http://m.theatreguide.example/en-US/";

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static WebView webView(Activity screen) {
		// Every web screen's layout uses the id webView1 for its page view.
		return (WebView) screen.findViewById(R.id.webView1);
	}

	@Test
	public void eachScreenLoadsItsPageOfTheSite() {
		Object[][] pages = { { AboutViewActivity.class, "about.php" },
				{ BuyersGuideActivity.class, "buyers_guide.php" }, { ConnectViewActivity.class, "connect.php" },
				{ CurtainTimesViewActivity.class, "curtain_times.php" }, { HotelsViewActivity.class, "hotels.php" },
				{ MapViewActivity.class, "map.php" }, { NewsViewActivity.class, "news.php" },
				{ RestaurantsViewActivity.class, "restaurants.php" }, { SearchPageViewActivity.class, "search.php" },
				{ ShowsActivity.class, "shows.php" }, { TourViewActivity.class, "tours.php" },
				{ ToursBuyersGuideViewActivity.class, "tours_buyers_guide.php" } };
		for (Object[] page : pages) {
			Activity screen = open(((Class<?>) page[0]).asSubclass(Activity.class));
			assertEquals(BASE + page[1], shadowOf(webView(screen)).getLastLoadedUrl());
			// Each screen must add the app's tag to the end of the user agent and show the up
			// affordance in its action bar.
			assertTrue(webView(screen).getSettings().getUserAgentString().endsWith(";BroadwayOrgApp;"));
			assertTrue((screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		}
		// The cast is needed because WebSettings has no getter for geolocation; the map allows
		// geolocation and zoom, and the shows screen zooms and fits wide pages.
		RoboWebSettings map = (RoboWebSettings) webView(open(MapViewActivity.class)).getSettings();
		assertTrue(map.getGeolocationEnabled() && map.getBuiltInZoomControls());
		WebSettings shows = webView(open(ShowsActivity.class)).getSettings();
		assertTrue(shows.getBuiltInZoomControls() && shows.getLoadWithOverviewMode() && shows.getUseWideViewPort());
	}

	@Test
	public void siteLinksLoadInPlaceAndOtherLinksOpenOutside() {
		NewsViewActivity screen = open(NewsViewActivity.class);
		WebView view = webView(screen);
		WebViewClient client = shadowOf(view).getWebViewClient();

		// A site link stays in the view and starts nothing, while a foreign link is taken over and
		// opened through an ACTION_VIEW intent with its address.
		assertFalse(client.shouldOverrideUrlLoading(view, BASE + "shows.php?id=12"));
		assertNull(shadowOf(screen).getNextStartedActivity());

		assertTrue(client.shouldOverrideUrlLoading(view, "http://tickets.example.com/buy"));
		Intent outside = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://tickets.example.com/buy", outside.getDataString());
	}

	@Test
	public void backStepsBackInThePageHistoryThenCloses() {
		NewsViewActivity screen = open(NewsViewActivity.class);
		shadowOf(webView(screen)).pushEntryToHistory(BASE + "news.php");
		shadowOf(webView(screen)).pushEntryToHistory(BASE + "news.php?story=3");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		screen.dispatchKeyEvent(back);
		assertEquals(1, shadowOf(webView(screen)).getGoBackInvocations());
		assertFalse(screen.isFinishing());

		screen.dispatchKeyEvent(back);
		assertTrue(screen.isFinishing());
	}

	/** The screen's options menu, in a real menu of the framework's (a RoboMenu keeps no groups). */
	private static Menu menuOf(AppCoreWebViewActivity screen) {
		// A PopupMenu supplies a framework menu, which needs an anchor view; onCreateOptionsMenu
		// inflates into it so that group visibility can be read back.
		Menu menu = new PopupMenu(screen, webView(screen)).getMenu();
		screen.onCreateOptionsMenu(menu);
		return menu;
	}

	@Test
	public void menuShowsTheGroupOfTheMenuFlag() {
		// With the flag set, the New York items show and the touring ones hide; with it cleared,
		// the reverse holds.
		AppCoreActivity.setMenuFlag();
		Menu menu = menuOf(open(AboutViewActivity.class));
		assertTrue(menu.findItem(R.id.nyc_shows).isVisible());
		assertFalse(menu.findItem(R.id.shows_t).isVisible());

		AppCoreActivity.clearMenuFlag();
		menu = menuOf(open(AboutViewActivity.class));
		assertFalse(menu.findItem(R.id.nyc_shows).isVisible());
		assertTrue(menu.findItem(R.id.shows_t).isVisible());
	}

	@Test
	public void menuItemsOpenTheirScreensAndHomeCloses() {
		Object[][] items = { { R.id.nyc_shows, ShowsActivity.class }, { R.id.nyc_shows_t, ShowsActivity.class },
				{ R.id.guide, BuyersGuideActivity.class }, { R.id.map, MapViewActivity.class },
				{ R.id.perftimes, CurtainTimesViewActivity.class }, { R.id.hotels, HotelsViewActivity.class },
				{ R.id.restaurants, RestaurantsViewActivity.class }, { R.id.news, NewsViewActivity.class },
				{ R.id.news_t, NewsViewActivity.class }, { R.id.about, AboutViewActivity.class },
				{ R.id.about_t, AboutViewActivity.class }, { R.id.search, NativeSearchViewActivity.class },
				{ R.id.shows_t, TourViewActivity.class }, { R.id.shows_t_nyc, TourViewActivity.class },
				{ R.id.tickets, ToursBuyersGuideViewActivity.class }, { R.id.connect, ConnectViewActivity.class } };
		// The search results are the one web screen that no item opens.
		Activity from = open(NativeSearchResultViewActivity.class);
		// Each item must be handled, returning true, and must start its screen; several ids share
		// a screen, such as nyc_shows and nyc_shows_t, which both open ShowsActivity.
		for (Object[] item : items) {
			assertTrue(from.onOptionsItemSelected(new RoboMenuItem((Integer) item[0])));
			assertEquals(((Class<?>) item[1]).getName(),
					shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		}
		// The up button and the dash item each finish a fresh screen instead of starting another
		// one.
		for (int home : new int[] { android.R.id.home, R.id.dash }) {
			Activity screen = open(HotelsViewActivity.class);
			screen.onOptionsItemSelected(new RoboMenuItem(home));
			assertTrue(screen.isFinishing());
		}
	}

	private static Intent search(String show, int category, String location, String zip, String theatre) {
		NativeSearchViewActivity form = open(NativeSearchViewActivity.class);
		((EditText) form.findViewById(R.id.searchTextShowName)).setText(show);
		((Spinner) form.findViewById(R.id.spinnerSearchCateogry)).setSelection(category);
		((EditText) form.findViewById(R.id.searchTextLocation)).setText(location);
		((EditText) form.findViewById(R.id.searchTextZipPostal)).setText(zip);
		((EditText) form.findViewById(R.id.searchTextTheater)).setText(theatre);
		form.findViewById(R.id.searchFormButton).performClick();
		// Returns the intent that the click started, which the tests read for its target and
		// query.
		return shadowOf(form).getNextStartedActivity();
	}

	@Test
	public void phoneSearchLoadsTheResultsOfTheQuery() {
		// Spinner position 1 is sent as category=2, and the results screen loads search.php with
		// the extra appended.
		Intent results = search("Cats", 1, "", "", "");
		assertEquals(NativeSearchResultViewActivity.class.getName(), results.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(NativeSearchResultViewActivity.class, results).setup().get();
		assertEquals(BASE + "search.php?show_name=Cats&category=2", shadowOf(webView(screen)).getLastLoadedUrl());
	}

	@Test
	public void searchQueryLeavesEmptyFieldsOutAndCodesTheCategory() {
		// With every text field empty the query is still "?&category=1": the category is sent even
		// when nothing else is, coded as the position plus one.
		assertEquals("?&category=1", search("", 0, "", "", "").getStringExtra("queryParams"));
		// The fields join in a fixed order: show_name, category, location, zipcode, theatre_name.
		assertEquals("?show_name=Cats&category=3&location=Boston&zipcode=02116&theatre_name=Colonial",
				search("Cats", 2, "Boston", "02116", "Colonial").getStringExtra("queryParams"));
		assertEquals("?&category=4&zipcode=10036", search("", 3, "", "10036", "").getStringExtra("queryParams"));
		// Spaces become %20 and & becomes %26, so a show name cannot split the query.
		assertEquals("?show_name=Jekyll%20%26%20Hyde&category=1&theatre_name=St.%20James",
				search("Jekyll & Hyde", 0, "", "", "St. James").getStringExtra("queryParams"));
	}
}
