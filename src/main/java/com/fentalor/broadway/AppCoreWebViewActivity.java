/*
 * Base for screens that show the app's web pages in a WebView. onCreate loads the webview layout,
 * turns on the up arrow unless hideTitlebar says otherwise, builds a Loading spinner that the
 * WebViewClient shows when a page starts and dismisses when it finishes, and sets webViewBaseURL
 * from the app_base_url string resource for subclasses. Links outside the mobile site's host go to
 * an external viewer. The options menu shows either the NYC or the touring group depending on the
 * shared menuFlag, and Back walks the WebView history before closing the screen.
 */
package com.fentalor.broadway;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AppCoreWebViewActivity extends AppCoreActivity {	
	protected WebView webView;
	protected String webViewBaseURL = "";
	protected ProgressDialog progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the views inflated there
        // use it.
        setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        if (!hideTitlebar()) {
            final ActionBar ab = getActionBar();
            // getActionBar can return null when the theme has no framework action bar, hence the
            // check.
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
            }
        }
        
		// Setup a progress spinner
		progressBar = new ProgressDialog (this);
		progressBar.setMessage("Loading...");
		progressBar.setIndeterminate(true);
		progressBar.setCancelable(true);
		// Cancelling the spinner only dismisses it; the page keeps loading, and onPageFinished
		// dismisses it again.
		progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
    			
    			@Override
    			public void onCancel(DialogInterface dialog) {
    				if (progressBar.isShowing()) {
    					progressBar.dismiss();
    		        }
    			}
    			
        });
        
        // TODO:  add check to see if we are onLine before calling URL
        webViewBaseURL = "http://" + getResources().getString(R.string.app_base_url);
        this.webView = (WebView) findViewById(R.id.webView1);
        this.webView.setBackgroundColor(Color.parseColor("#000000"));
        
        WebSettings wvSettings = this.webView.getSettings();
        wvSettings.setJavaScriptEnabled(true);
        String userAgent = wvSettings.getUserAgentString();
        // Appends a marker to the default user agent, which is then sent with every request the
        // WebView makes.
        wvSettings.setUserAgentString(userAgent + ";BroadwayOrgApp;");
        
        // WebViewClient keeps the app's own pages in the WebView and sends other links to an external browser.
        this.webView.setWebViewClient(new WebViewClient() {
        	
            @Override 
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean done = false;
                // Returning false lets the WebView load the URL itself. Any URL whose text
                // contains the mobile site host anywhere, even in a query string, stays in the
                // WebView. Example: a link to another domain is opened through ACTION_VIEW and the
                // method returns true.
                if(null != url) {
                    /** 
                    * Open URLs outside the app's mobile site in an external viewer.
                    * Return true if the URL should not be loaded in the WebView.
                    */
                    if(!url.contains("m.theatreguide.example")) {
                        Context context = view.getContext();
                        Intent i = new Intent (Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(i);
                        done = true;
                    }
                }
                return(done);
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.dismiss();
            }
        });
        
        this.webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) 
            {
                // Grants location to every origin that asks; retain is false, so the grant is not
                // remembered and the prompt callback runs again next time.
                callback.invoke(origin, true, false);
            }
        });
    }
        
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is cleared and re-inflated on each call, so the group visibility below follows
		// menuFlag at that moment; this override does not call super, so it does not flip the flag
		// itself.
		menu.clear();
		getMenuInflater().inflate(R.layout.hamburger_menu_contextual_v2, menu);
    	
		// toggle back R and T specific menu items based on state of menuFlag
		if (getMenuFlag()) {
			menu.setGroupVisible(R.id.hamburger_menu_nyc_contextual, true);
			menu.setGroupVisible(R.id.hamburger_menu_touring_contextual, false);
		}
		else {
			// Hide R menu items so we can show T menu items
			menu.setGroupVisible(R.id.hamburger_menu_nyc_contextual, false);
			menu.setGroupVisible(R.id.hamburger_menu_touring_contextual, true);
		}

		return(true);
	} // end onCreateOptionsMenu() 
    	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retval = false;
        // Back steps through the WebView history first, and only when none is left does the screen
        // finish; on MainDashboard it finishes at once. Other keys go to the superclass, and Back
        // always returns true as handled.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(!this.getClass().getSimpleName().equals("MainDashboard")) {
            // Let the history go back one page
                if(this.webView.canGoBack()) {
                    this.webView.goBack();
                }
                else {     
                    // The history is cleared and the page hidden before finishing, so the page is
                    // not drawn during the exit slide.
                    this.webView.clearHistory();
                    this.webView.setVisibility(View.INVISIBLE);
                    finish(); 
                    overridePendingTransition(android.R.anim.slide_out_right, android.R.anim.slide_out_right);
                }
            }
            else {
                finish();
            }
            retval = true;                
       } 
       else {
            retval = super.onKeyDown(keyCode, event);
       }
       return(retval);
   	}
}
