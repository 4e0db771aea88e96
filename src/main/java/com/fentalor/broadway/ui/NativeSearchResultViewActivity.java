/*
 * Shows search results by loading the search page with a query string. The first query comes from
 * the launching intent's "queryParams" extra, and updateSearchView reloads the same view for a new
 * query. If the extra is absent, the null value is concatenated as the text "null".
 */
package com.fentalor.broadway.ui;

import android.os.Bundle;

import com.fentalor.broadway.AppCoreWebViewActivity;

public class NativeSearchResultViewActivity extends AppCoreWebViewActivity{
	
	private String myURL = "search.php";
	
	@Override
    public void onCreate(Bundle savedInstanceState) { 

        super.onCreate(savedInstanceState);
        
        String query = getIntent().getStringExtra("queryParams");
        
        webView.loadUrl(webViewBaseURL + myURL + query);
       
    }
	
	@Override
	protected boolean hideTitlebar(){
		return false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	public void updateSearchView(String queryString) {
		webView.loadUrl(webViewBaseURL + myURL + queryString);
	}
	

}
