/*
 * Runs the tablet home screen, which works through a hosted fragment instead of separate
 * activities. The NYC area, the tour area and the search views each recolor the separator and pass
 * a menu index to fragmentCommunicator. That field is public and assigned from outside this class,
 * and while it is null a click only recolors the separator. Search queries come back through
 * passDataToActivity and are handed to the fragment as a path. The Back key walks back through the
 * shared static webView before closing the activity.
 */
package com.fentalor.broadway.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentalor.broadway.R;
import com.fentalor.broadway.bo.AppPreferences;
import com.fentalor.broadway.bo.AppState;
import com.fentalor.broadway.inter.ActivityCommunicator;
import com.fentalor.broadway.inter.FragmentCommunicator;

public class MainDashboardTablet extends FragmentActivity implements ActivityCommunicator{

	private AppPreferences prefs;
	private AppState state;
	public static WebView webView;
	private View view_separator;
	public FragmentCommunicator fragmentCommunicator;
	/**
	 * The menu index passed to the fragment: 0 for the NYC area and 1 for the tour area and
	 * search.
	 */
	private int selectedMenu = 0;
	
	public View.OnClickListener btnSearch = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			view_separator.setBackgroundColor(getResources().getColor(R.color.app_touring_red));
			
			// The index first drops to 0 and becomes 1 only when a communicator exists. The
			// fragment then gets index 1 with -1 as the second argument, and afterwards the search
			// call.
			selectedMenu = 0;
			if(fragmentCommunicator!=null){
				selectedMenu = 1;
				fragmentCommunicator.passDataToFragment(selectedMenu, -1);
				fragmentCommunicator.passDataToFragmentSearch();
			}
			
		}
	};
	
	public View.OnClickListener btnBrodwayinNYC = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			view_separator.setBackgroundColor(getResources().getColor(R.color.app_nyc_gold));
			
			selectedMenu = 0;
			if(fragmentCommunicator!=null)
				fragmentCommunicator.passDataToFragment(selectedMenu, 0); 
		}
	};
	public View.OnClickListener btnBrodwayinTour = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			view_separator.setBackgroundColor(getResources().getColor(R.color.app_touring_red));
			
			selectedMenu = 1;
			if(fragmentCommunicator!=null)
				fragmentCommunicator.passDataToFragment(selectedMenu, 0); 
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		   
        setContentView(R.layout.main_dashboard_v2_1_tablet);
         
        //View button Click
        RelativeLayout mainNYC = (RelativeLayout)findViewById(R.id.mainNYC);
        mainNYC.setOnClickListener(btnBrodwayinNYC);
        RelativeLayout mainTour = (RelativeLayout)findViewById(R.id.mainTour);
        mainTour.setOnClickListener(btnBrodwayinTour);
        
        view_separator = findViewById(R.id.separator);
        
        EditText searchText = (EditText)findViewById(R.id.searchText);
        searchText.setOnClickListener(btnSearch);
        
        Button searchButton = (Button)findViewById(R.id.searchButton);
        searchButton.setOnClickListener(btnSearch);
        
        LinearLayout ll_search = (LinearLayout)findViewById(R.id.ll_search);
        ll_search.setOnClickListener(btnSearch);
	}

	@Override
	public void passDataToActivity(String query) {
		
		Log.i("", "passDataToActivity");
		
		// The query is appended unchanged after the page name, so any separator it needs must
		// already be in the string.
		String myURL = "search.php";
		fragmentCommunicator.passDataToFragmentSearch(myURL+query);	
	}
	
	//If user press back button, app go to page back in webview. After reaching home page, it close the app.
    public boolean onKeyDown(int keyCode, KeyEvent event){
        
        boolean handled = false;	
        
        if (keyCode == KeyEvent.KEYCODE_BACK){
        	
	        // The simple-name check matches only this exact class. A subclass skips the web
	        // history and simply finishes.
	        if(this.getClass().getSimpleName().equals("MainDashboardTablet")){			
	        	
				// Back steps through the web view's history while it has any. Once the history
				// runs out, the history is cleared, the view is hidden, and the activity finishes
				// with a slide-out animation.
				if (webView.canGoBack()){
					webView.goBack();
				}
				else{
					webView.clearHistory();
					webView.setVisibility(View.INVISIBLE);
					finish(); //close app
					overridePendingTransition(android.R.anim.slide_out_right, android.R.anim.slide_out_right); 
				}
				
				
	        }else{
	        	
	        	finish(); //close app
	        }
	        
	        // Back is always reported as handled, so the default handling never also finishes the
	        // activity. Other keys go to the superclass.
	        handled = true;
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }
        
        
        return handled;
    }
}
