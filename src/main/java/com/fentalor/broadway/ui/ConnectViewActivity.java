/*
 * Full-screen web page that loads "connect.php", appended to the base URL inherited from
 * AppCoreWebViewActivity, and keeps the title bar visible.
 */
package com.fentalor.broadway.ui;

import android.os.Bundle;

import com.fentalor.broadway.AppCoreWebViewActivity;

public class ConnectViewActivity extends AppCoreWebViewActivity {
    private String myURL = "connect.php";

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
