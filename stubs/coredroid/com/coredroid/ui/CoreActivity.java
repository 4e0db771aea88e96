/*
 * Stand-in for the com.coredroid library, which no registry serves: a small working replacement
 * with only the members that the app calls.
 */
package com.coredroid.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

/**
 * Base activity: hides the title bar when hideTitlebar() says so, and sends back through
 * handleBackButton().
 */
public class CoreActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (hideTitlebar()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
	}

	/** Whether the title bar is hidden. */
	protected boolean hideTitlebar() {
		return false;
	}

	/** Returns true when the back press was handled; false gives the plain back. */
	protected boolean handleBackButton() {
		return false;
	}

	@Override
	public void onBackPressed() {
		if (!handleBackButton()) {
			super.onBackPressed();
		}
	}

	public void startActivity(Class<?> activityClass) {
		startActivity(new Intent(this, activityClass));
	}

	public void toast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void setClickListener(int id, View.OnClickListener listener) {
		findViewById(id).setOnClickListener(listener);
	}

	public void setHidden(int id, boolean hidden) {
		findViewById(id).setVisibility(hidden ? View.GONE : View.VISIBLE);
	}
}
