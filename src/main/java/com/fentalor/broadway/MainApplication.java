/*
 * Keeps the sign-in flag, one preferences object and one app-state object in static fields, so
 * every caller in the process shares the same values.
 */
package com.fentalor.broadway;

import android.app.Application;

import com.fentalor.broadway.bo.AppPreferences;
import com.fentalor.broadway.bo.AppState;

/**
 * The app's Application: keeps the signed-in state, the preferences and the app state.
 */
public class MainApplication extends Application {

	private static boolean isLoggedIn = false;
	private static AppPreferences preferences = new AppPreferences();
	private static AppState appState = new AppState();

	/**
	 * An instance method that writes the static flag, which signout() also clears; SignInTest
	 * reaches it through the application object.
	 */
	public void setIsLoggedIn(boolean loggedIn) {
		isLoggedIn = loggedIn;
	}

	public static void signout() {
		isLoggedIn = false;
	}

	public static AppPreferences getPreferences() {
		return preferences;
	}

	public static AppState getAppState() {
		return appState;
	}
}
