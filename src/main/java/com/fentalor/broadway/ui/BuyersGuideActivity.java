/*
 * Full-screen web page that loads "buyers_guide.php", resolved against the inherited base URL,
 * with the title bar left visible.
 */
package com.fentalor.broadway.ui;

import android.os.Bundle;

import com.fentalor.broadway.AppCoreWebViewActivity;

public class BuyersGuideActivity extends AppCoreWebViewActivity {

	private String myURL = "buyers_guide.php";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.loadUrl(webViewBaseURL + myURL);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected boolean hideTitlebar() {
		return false;
	}
}
