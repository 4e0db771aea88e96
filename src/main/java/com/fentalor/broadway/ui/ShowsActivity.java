/*
 * Web view screen that turns on zoom-related settings, then loads shows.php from the inherited
 * base URL and answers false to hideTitlebar.
 */
package com.fentalor.broadway.ui;

import android.os.Bundle;
import android.webkit.WebSettings;

import com.fentalor.broadway.AppCoreWebViewActivity;

public class ShowsActivity extends AppCoreWebViewActivity {

    protected String myURL = "shows.php";
    
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        WebSettings webSettings = webView.getSettings();
        // Zoom controls, overview mode and a wide viewport are set before loadUrl, so the page
        // opens zoomed out to fit the screen width from its first load and can be pinch-zoomed.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.loadUrl(webViewBaseURL+myURL);
    }
    
	@Override
	protected void onStart(){
		super.onStart();
    }
    
    //To hide titlebar or not
    protected boolean hideTitlebar(){
        return false;
    }
}
