/*
 * Web view screen that, once the base onCreate has run, loads restaurants.php from the inherited
 * base URL and answers false to hideTitlebar.
 */
package com.fentalor.broadway.ui;

import android.os.Bundle;

import com.fentalor.broadway.AppCoreWebViewActivity;

public class RestaurantsViewActivity extends AppCoreWebViewActivity {

	private String myURL = "restaurants.php";
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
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
