package com.fentalor.broadway.tools;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device checks and the page paths of the guide's site, relative to R.string.app_base_url.
 */
public class Common {

	public static final String URL_SHOW = "shows.php";
	public static final String URL_TICKET_GUIDE = "buyers_guide.php";
	public static final String URL_MAP = "map.php";
	public static final String URL_CURTAIN_TIMES = "curtain_times.php";
	public static final String URL_HOTELS = "hotels.php";
	public static final String URL_RESTAURANTS = "restaurants.php";
	public static final String URL_NEWS = "news.php";
	public static final String URL_ABOUT = "about.php";
	public static final String URL_TOURS = "tours.php";
	public static final String URL_TICKET_GUIDE_TOUR = "tours_buyers_guide.php";

	/** True when the screen size class is large or more. */
	public static boolean isTablet(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** True when the smallest screen width is 600dp or more. */
	public static boolean isTablet2(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}
}
