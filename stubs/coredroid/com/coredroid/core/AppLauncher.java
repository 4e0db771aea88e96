/*
 * Stand-in for the com.coredroid library, which no registry serves: a small working replacement
 * with only the members that the app calls.
 */
package com.coredroid.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.coredroid.ui.CoreActivity;

/**
 * Splash screen: shows the splash image on the background colour, and after the minimum display
 * time starts the activity that onInitComplete() returns and closes itself.
 */
public abstract class AppLauncher extends CoreActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView splash = new ImageView(this);
		splash.setBackgroundColor(getBackgroundColor());
		splash.setImageResource(getPortraitSplashResource());
		setContentView(splash);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(onInitComplete());
				finish();
			}
		}, getMinimumDisplayTime());
	}

	/** The activity to start once the splash has been shown. */
	protected abstract Intent onInitComplete();

	protected abstract int getBackgroundColor();

	/** In milliseconds. */
	protected abstract int getMinimumDisplayTime();

	protected abstract int getPortraitSplashResource();
}
