/*
 * Splash screen shown while the shared core launcher initialises. It uses a black background, the
 * portrait splash drawable and a minimum display time of 2000, then starts the phone or tablet
 * dashboard. The action bar and title bar are hidden so the splash fills the screen.
 */
package com.fentalor.broadway.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.fentalor.broadway.R;
import com.fentalor.broadway.tools.Common;

/**
 * Initial launch/splash screen.
 *
 * onInitComplete() builds the next activity that should be launched after this one
 * (the phone or tablet dashboard).
 */
public class AppLauncher extends com.coredroid.core.AppLauncher {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar ab=getActionBar();
		if (ab!=null) {
			// The title is blanked as well as hidden, so no app name shows if the bar reappears.
			ab.hide();
			ab.setTitle(" ");
		}
	}
	
	@Override
	protected boolean hideTitlebar() {
		super.hideTitlebar();
		// The superclass result is ignored, so the title bar is always hidden here.
		return true;
	}
	
	@Override
	protected Intent onInitComplete() {
		boolean bIsTablet = Common.isTablet(this);
		boolean bIsTablet2 = Common.isTablet2(this);
		// The phone dashboard is chosen only when both tablet checks return false; either check
		// alone is enough to pick the tablet layout.
		if ( (bIsTablet == false) && (bIsTablet2 == false) )
			return new Intent(this, MainDashboard.class);	
		else
			// Tablet-sized screen
			return new Intent(this, MainDashboardTablet.class);
	}

	@Override
	protected int getBackgroundColor() {
		return Color.BLACK;
	}

	@Override
	protected int getMinimumDisplayTime() {
		return 2000;
	}

	@Override
	protected int getPortraitSplashResource() {
		return R.drawable.broadway_splash;
	}
}
