/*
 * Shows the map page in the inherited web view, with geolocation and built-in zoom enabled. The
 * web view and webViewBaseURL come from the superclass onCreate, so the super call must run first.
 */
package com.fentalor.broadway.ui;

import android.os.Bundle;

import com.fentalor.broadway.AppCoreWebViewActivity;

public class MapViewActivity extends AppCoreWebViewActivity {

	private String myURL = "map.php";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl(webViewBaseURL + myURL);
	}
	
	@Override
	protected boolean hideTitlebar(){
		return false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
}
