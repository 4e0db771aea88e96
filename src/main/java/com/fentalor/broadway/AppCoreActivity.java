/*
 * Base activity shared by the app's screens. It keeps the static menuFlag that the options menus
 * read, routes action bar item ids to goToXxx navigation helpers, and offers connectivity checks,
 * alert and sign-out dialogs, JSON response parsing and SharedPreferences helpers over the
 * BroadwayOrgPrefs file. onCreate caches the MainApplication instance in myApp, so logOut relies
 * on onCreate having run first. Each navigation helper compares the running subclass's simple name
 * with its target, so a screen does not start another copy of itself, and most of them play a
 * slide-from-right transition. handleBackButton finishes screens other than the dashboard and
 * sends the dashboard to the device home screen.
 */
package com.fentalor.broadway;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.fentalor.broadway.ui.AboutViewActivity;
import com.fentalor.broadway.ui.BuyersGuideActivity;
import com.fentalor.broadway.ui.ConnectViewActivity;
import com.fentalor.broadway.ui.CurtainTimesViewActivity;
import com.fentalor.broadway.ui.HotelsViewActivity;
import com.fentalor.broadway.ui.LoginActivity;
import com.fentalor.broadway.ui.MainDashboard;
import com.fentalor.broadway.ui.MapViewActivity;
import com.fentalor.broadway.ui.NativeSearchViewActivity;
import com.fentalor.broadway.ui.NewsViewActivity;
import com.fentalor.broadway.ui.RestaurantsViewActivity;
import com.fentalor.broadway.ui.SearchPageViewActivity;
import com.fentalor.broadway.ui.ShowsActivity;
import com.fentalor.broadway.ui.TourViewActivity;
import com.fentalor.broadway.ui.ToursBuyersGuideViewActivity;
import com.coredroid.ui.CoreActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AppCoreActivity extends CoreActivity {

	// App preferences
	public static final String PREFS_NAME = "BroadwayOrgPrefs";
	public static final String PREFS_APP = "MyPrefsFile";
	
	/**
	 * Keys inside the PREFS_NAME file; saveCredPrefs and wipeCredPrefs write and remove the
	 * username and password entries together.
	 */
	protected static final String PREF_USERNAME = "username";
	protected static final String PREF_PASSWORD = "password";
	protected static final String PREF_SAVE_CREDENTIALS = "savecreds";
	/**
	 * Static, so one value is shared by every activity in the process; onCreateOptionsMenu here
	 * flips it, and the web view subclass reads it to choose which menu group to show.
	 */
	protected static boolean menuFlag = false;
	

	/**
	 * Set in onCreate and null before it, so logOut must not run earlier.
	 */
	protected MainApplication myApp;
	
	// Sets menuFlag which indicates whether the general ActionBar Menu should show
	public static void setMenuFlag() {
		menuFlag = true;
	}
	
	// Clears menuFlag which indicates whether the general ActionBar Menu should show
	public static void clearMenuFlag() {
		menuFlag = false;
	}
	
	// Gets menuFlag to determine if the general ActionBar Menu should show
	public static boolean getMenuFlag() {
		return menuFlag;
	}
	
	/**
	 * Build.VERSION.SDK holds the API level as a string, hence the parse; below Froyo (level 8) it
	 * turns off HTTP keep-alive for the whole process through a system property.
	 */
	private void disableConnectionReuseIfNecessary() {
        // Work around pre-Froyo bugs in HTTP connection reuse.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

	/**
	 * getActiveNetworkInfo returns null when no network is active, which gives false; a connection
	 * that is still being set up already counts as online.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	
	/**
	 * Builds a dialog with a single OK button that cancels it, which also closes it; show returns
	 * at once, so the caller keeps running while the dialog is open.
	 */
	public void showAlert(String alertTitle, String alertText) {
		
		// Show alert
		AlertDialog aDiag = new AlertDialog.Builder(this).create();
		
		aDiag.setTitle(alertTitle);
		aDiag.setMessage(alertText);
		
		aDiag.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// close the alert
				dialog.cancel();
			}
		}); 
		
		aDiag.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast expects the manifest's application class to be MainApplication; any other class
		// throws ClassCastException here.
		myApp = (MainApplication) getApplication();
	}
	

	/**
	 *  Toggles menuFlag each time the options menu is created
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each call inverts the flag: false becomes true on the first call and false again on the
		// second. Returning true lets the menu be shown.
		if (getMenuFlag()) {
			clearMenuFlag();
		}
		else {
			setMenuFlag();
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
            // Several ids share a screen: home and dash go home, shows_t and shows_t_nyc go to
            // tours, nyc_shows and nyc_shows_t go to shows, and the news and about pairs likewise.
            // Handled ids return true to consume the event; any other id falls to the superclass,
            // whose result is returned.
            case android.R.id.home: // UP
            	goToHome();
                break;
			case R.id.dash:
				goToHome();
				break;
			case R.id.nyc_shows:
				goToShows();
				break;
			case R.id.guide:
				goToBuyersGuide();
				break;
			case R.id.shows_t:
				goToTours();
				break;
			case R.id.map:
				goToMap();
				break;
			case R.id.perftimes:
				goToCurtainTimes();
				break;
			case R.id.hotels:
				goToHotels();
				break;
			case R.id.restaurants:
				goToRestaurants();
				break;
			case R.id.search:
				goToNativeSearch();
				break;
			case R.id.news:
				goToNews();
				break;
			case R.id.shows_t_nyc:
				goToTours();
				break;
			case R.id.nyc_shows_t:
				goToShows();
				break;
			case R.id.about:
				goToAbout();
				break;
			case R.id.tickets:
				goToToursBuyersGuide();
				break;
			case R.id.news_t:
				goToNews();
				break;
			case R.id.about_t:
				goToAbout();
				break;
			case R.id.connect: 
				goToConnect();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	
	/**
	 * Clears the logged-in flag before starting LoginActivity and finishing this screen; the toast
	 * is requested after finish, while this activity still exists as a context.
	 */
	protected void logOut() {		
		// Clear the isLoggedIn flag
		myApp.setIsLoggedIn(false);
		// Return the user to the Login page
		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		startActivity(i);
		finish();
		toast("You have been signed out.");
	}

	
	/**
	 * Both buttons share one listener that acts only on BUTTON_POSITIVE, so No just closes the
	 * dialog; Yes signs out through MainApplication, opens MainDashboard and finishes this screen.
	 */
	protected void signOut() {		
		// Ask for confirmation, then sign out and return to the dashboard
    	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    MainApplication.signout();
                    startActivity(MainDashboard.class);
                    finish();
                    toast("You have been signed out.");
                }
            }
        };

        new AlertDialog.Builder(findViewById(android.R.id.content).getContext())
                .setMessage("Are you sure you want to Sign Out?")
                .setPositiveButton("Yes", listener)
                .setNegativeButton("No", listener)
                .show();
	}

	
//////////////////////////////////
//  Common xxxViewActivity helpers
////////////////////////////////// 

	protected void goToHome() {
		// Close down this Activity and go back to the Main Dashboard
		finish();
		// finish marks this activity to close, then the superclass back handling runs as well; the
		// slide pair makes the screen leave to the right.
		super.onBackPressed();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	/**
	 * The check compares simple class names, so only a class named exactly AboutViewActivity skips
	 * the launch. About, like NativeSearch, plays no custom transition.
	 */
	protected void goToAbout() {
    	// go to the About screen
		if (!this.getClass().getSimpleName().equals("AboutViewActivity")) {
    		startActivity(AboutViewActivity.class);
		}
    }
	
	
	/**
	 * Opens SearchPageViewActivity with the slide-from-right transition, unlike goToNativeSearch,
	 * which opens a different screen with the default animation.
	 */
	protected void goToSearch() {
    	// go to the Search screen
		if (!this.getClass().getSimpleName().equals("SearchPageViewActivity")) {
    		startActivity(SearchPageViewActivity.class);
    		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
    }
    
	
	protected void goToNativeSearch() {
    	// go to the Search screen
		if (!this.getClass().getSimpleName().equals("NativeSearchViewActivity")) {
    		startActivity(NativeSearchViewActivity.class);
		}
    }

	
	/**
	 * Same pattern as the helpers below: do nothing when already on the target, otherwise start it
	 * and slide it in from the right while this screen leaves to the left.
	 */
	protected void goToShows() {
    	// go to the Shows page
		if (!this.getClass().getSimpleName().equals("ShowsActivity")) {
    		startActivity(ShowsActivity.class);
    		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
    }
    
	protected void goToTours() {
    	// go to the Tours page
		if (!this.getClass().getSimpleName().equals("TourViewActivity")) {
    		startActivity(TourViewActivity.class);
    		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
    }
	
	protected void goToBuyersGuide() {
    	// go to the Buyers' Guide page
		if (!this.getClass().getSimpleName().equals("BuyersGuideActivity")) {
    		startActivity(BuyersGuideActivity.class);
    		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
    }
	
	protected void goToToursBuyersGuide() {
    	// go to the Tours Buyers' Guide page
		if (!this.getClass().getSimpleName().equals("ToursBuyersGuideViewActivity")) {
    		startActivity(ToursBuyersGuideViewActivity.class);
    		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
    }
	
	protected void goToMap() {
    	// go to the Map page
		if (!this.getClass().getSimpleName().equals("MapViewActivity")) {
    		startActivity(MapViewActivity.class);
    		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
    }
	
	protected void goToCurtainTimes() {
    	// go to the Curtain Times page
		if (!this.getClass().getSimpleName().equals("CurtainTimesViewActivity")) {
    		startActivity(CurtainTimesViewActivity.class);
    		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
    }
	
	protected void goToHotels() {
    	// go to the Hotels page
		if (!this.getClass().getSimpleName().equals("HotelsViewActivity")) {
    		startActivity(HotelsViewActivity.class);
    		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
    }
	
	protected void goToRestaurants() {
    	// go to the Restaurants page
		if (!this.getClass().getSimpleName().equals("RestaurantsViewActivity")) {
    		startActivity(RestaurantsViewActivity.class);
    		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
    }
	
	protected void goToConnect() {
    	// go to the Connect page
		if (!this.getClass().getSimpleName().equals("ConnectViewActivity")) {
    		startActivity(ConnectViewActivity.class);
    		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
    }

	protected void goToNews() {
    	// go to the News page
		if (!this.getClass().getSimpleName().equals("NewsViewActivity")) {
    		startActivity(NewsViewActivity.class);
    		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
    }
	
		
	/**
	 * Returns the parsed object only when its response field equals success. Text that fails to
	 * parse, a missing response key (getString throws JSONException) or any other value gives
	 * null. Example: {"response":"success","id":1} comes back whole, while {"response":"fail"}
	 * gives null.
	 */
	protected JSONObject getJSONResponseObj(String jsonString) {
		JSONObject jsonobj = null;
		JSONObject myJSONObj = null;
		
		jsonobj = parseJSONString(jsonString);

    	// Check the response
    	if (jsonobj != null) {
    		try{
    			Log.i("log_millersvc","JSON Response: " + jsonobj.getString("response"));
    			if(jsonobj.getString("response").equals("success")){
    		    	myJSONObj = jsonobj;
    			}
    		}catch(JSONException e){        
    			Log.e("log_millersvc", "Error parsing JSON data "+e.toString());
    		} 
    	}
    	
    	return myJSONObj;
	}

	
	// Creates a JSONObject from a JSON String
    protected JSONObject parseJSONString(String result) {
    	// Returns null instead of throwing when the text is not a valid JSON object; the error is
    	// only logged.
    	JSONObject jArray = null;
    	try{
    		jArray = new JSONObject(result);
    	}catch(JSONException e){
    		Log.e("log_millersvc", "Error parsing data "+e.toString());
    	}
    	return jArray;
    } // end parseJSONString
	
    @Override
	protected boolean handleBackButton() {
    	if (!this.getClass().getSimpleName().equals("MainDashboard")) {
    		finish();
    		overridePendingTransition(android.R.anim.slide_out_right, android.R.anim.slide_in_left);
		}
		else{
    			Intent intent = new Intent(Intent.ACTION_MAIN);
    		    intent.addCategory(Intent.CATEGORY_HOME);
    		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		    startActivity(intent);
		}
		return true;
	}

	
///////////////////////
//  Prefs helpers
//////////////////////
	
	/**
	 * Convenience method for getting the app's SharedPreferences object
	 */
	
	public SharedPreferences getPrefs() {
		// MODE_PRIVATE limits the file to this app.
		SharedPreferences pref = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return pref;
	}

	
	/**
	 * Convenience method for saving a String Preference value
	 */
	public void saveStringPref(String key, String val) {
		// commit writes synchronously and returns only after the value is stored.
		getPrefs().edit().putString(key, val).commit();
	}

	
	/**
	 * Convenience method to retrieve a String Preferences value
	 */
	public String getStringPref(String key) {
		// Gives null when the key is absent.
		String prefStr = getPrefs().getString(key, null);
		return prefStr;
	}

	
	/**
	 * Convenience method for saving a boolean Preference value
	 */
	public void saveBoolPref(String key, Boolean val) {
		// val must not be null, because it is unboxed for putBoolean and a null would throw
		// NullPointerException.
		getPrefs().edit().putBoolean(key, val).commit();
	}

	
	/**
	 * Convenience method to retrieve a boolean Preference value
	 */
	public Boolean getBoolPref(String key) {
		// A missing key gives false, so a stored false and an absent key read the same.
		Boolean prefBool = getPrefs().getBoolean(key, false);
		return(prefBool);
	}

	
	/**
	 * Both entries go through one editor and one commit, so they are written together.
	 */
	public void saveCredPrefs(String username, String password) {		
		getPrefs().edit().putString(PREF_USERNAME, username)
						 .putString(PREF_PASSWORD, password)
						 .commit();
	}

	
	/**
	 * Removes both entries in one commit; the savecreds entry is left as it is.
	 */
	public void wipeCredPrefs() {		
		getPrefs().edit().remove(PREF_USERNAME)
						 .remove(PREF_PASSWORD)
						 .commit();
	}

	
	/**
	 * Returns the same SharedPreferences object that getPrefs gives.
	 */
	public SharedPreferences getStringPrefs() {		
		SharedPreferences pref = getPrefs();
		String usernameStr = pref.getString(PREF_USERNAME, null);
		String passwordStr = pref.getString(PREF_PASSWORD, null);
		return(pref);
	}

	
}
