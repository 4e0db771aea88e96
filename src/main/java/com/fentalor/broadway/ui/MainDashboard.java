/*
 * Runs the phone home screen. It inflates the dashboard layout, clears the right-to-left
 * preference, and shows the tutorial overlay only on the first launch. It then loads the two pages
 * of the panning menu. After each layout pass it measures a button to size both menu dividers and
 * rebinds every button. Each click listener first calls the inherited setMenuFlag or
 * clearMenuFlag, then the inherited goTo method for its screen. In short, the first group of
 * buttons sets the flag and the touring group clears it.
 */
package com.fentalor.broadway.ui;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fentalor.broadway.AppCoreActivity;
import com.fentalor.broadway.BrodwayPreferences;
import com.fentalor.broadway.MainApplication;
import com.fentalor.broadway.R;
import com.fentalor.broadway.bo.AppPreferences;
import com.fentalor.broadway.bo.AppState;
import com.fentalor.broadway.bo.User;
import com.coredroid.util.LogIt;

import java.util.ArrayList;

public class MainDashboard extends AppCoreActivity {
	private User user;
	private AppPreferences prefs;
	private AppState state;
	private BrodwayPreferences brodwayPreferences;
	/**
	 * Divider sizing values, all in pixels, kept between layout passes. They start at 0 and are
	 * only recomputed while the display is at rotation 0.
	 */
	private int extraWidth, widthDifference, displayWidth, buttonWidth;
	private HomeFeatureLayout panningMenu;
	private RelativeLayout menuDividerLeft;
	private RelativeLayout MenuDividerRight;

	public View.OnClickListener tutViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hideTutorial();
		}
	};
	/**
	 * The listeners for the first menu page set the menu flag before navigating. The touring
	 * listeners further down clear it instead, so the target screen can tell which page the user
	 * came from.
	 */
	public View.OnClickListener btnShowsClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setMenuFlag();
			goToShows();
		}
	};
	public View.OnClickListener btnBuyersGuideClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setMenuFlag();
			goToBuyersGuide();
		}
	};

	public View.OnClickListener btnMapClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setMenuFlag();
			goToMap();
		}
	};
	public View.OnClickListener btnCurtainTimesClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setMenuFlag();
			goToCurtainTimes();
		}
	};
	public View.OnClickListener btnHotelsClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setMenuFlag();
			goToHotels();
		}
	};
	public View.OnClickListener btnRestaurantsClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setMenuFlag();
			goToRestaurants();
		}
	};
	public View.OnClickListener btnConnectClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setMenuFlag();
			goToConnect();
		}
	};
	public View.OnClickListener btnConnectTouringClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clearMenuFlag();
			goToConnect();
		}
	};
	public View.OnClickListener btnAboutClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setMenuFlag();
			goToAbout();
		}
	};
	public View.OnClickListener btnAboutTouringClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clearMenuFlag();
			goToAbout();
		}
	};
	public View.OnClickListener btnNewsClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setMenuFlag();
			goToNews();
		}
	};
	public View.OnClickListener btnNewsTouringClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clearMenuFlag();
			goToNews();
		}
	};
	public View.OnClickListener btnShowsTouringClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clearMenuFlag();
			goToTours();
		}
	};
	public View.OnClickListener btnTicketsTouringClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clearMenuFlag();
			goToToursBuyersGuide();
		}
	};
	/**
	 * This is the only menu listener that navigates without touching the menu flag, so the flag
	 * keeps whatever value was last set.
	 */
	public View.OnClickListener btnSearchPageClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goToSearch();
		}
	};
	public View.OnClickListener btnSearchPageTouringClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clearMenuFlag();
			goToSearch();
		}
	};
	public View.OnClickListener btnNativeSearchClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The search box and button pick the flag from the stored right-to-left preference.
			// Because onCreate resets that preference to false, this sets the flag unless
			// something changes the preference after creation.
			if (brodwayPreferences.getRightToLeft())
				clearMenuFlag();
			else
				setMenuFlag();

			goToNativeSearch();
		}
	};

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// This subclass returns true from hideTitlebar, so the action bar branch is skipped here.
		if (!hideTitlebar()) {
			ActionBar ab = getActionBar();
			if (ab != null) {
				ab.setDisplayHomeAsUpEnabled(true);
			}
		}

		setContentView(R.layout.main_dashboard_v2_1);
		brodwayPreferences = new BrodwayPreferences(MainDashboard.this);
		// This reset happens on every creation, not only the first, so the search listener always
		// starts from the non-right-to-left branch.
		brodwayPreferences.setRightToLeft(false); // empty the flag

		setClickListener(R.id.tutView, tutViewClick);

		// When the value is false, the tutorial is shown and true is stored, so the tutorial
		// appears once and every later launch hides it.
		boolean firstTimeAppLaunch = getBoolPref("firstTimeAppLaunch");
		if (!firstTimeAppLaunch) {
			showTutorial();
			saveBoolPref("firstTimeAppLaunch", true);
		} else {
			hideTutorial();
		}

		// Each int array holds the drawable ids for one page of the panning menu. Two arrays are
		// added here, so the menu has two pages, left and right.
		ArrayList<int[]> menuItems = new ArrayList<int[]>();

		int[] arr = { R.drawable.home_menu_left };
		menuItems.add(arr);
		arr = new int[] { R.drawable.home_menu_right };
		menuItems.add(arr);
		panningMenu = (HomeFeatureLayout) findViewById(R.id.PanningMenu);
		panningMenu.setFeatureItems(menuItems);

		ViewTreeObserver vto = findViewById(R.id.mainMenuLayout)
				.getViewTreeObserver();
		// The listener is never removed, so it runs on every global layout pass of the menu
		// layout, not just the first one.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {

				@SuppressWarnings("deprecation")
				Display display = getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				// Only the natural rotation refreshes the measurements. At any other rotation the
				// previous values are reused, or 0 if portrait was never measured.
				if ((display.getRotation() == Surface.ROTATION_0)) { // portrait
					displayWidth = size.x;
					buttonWidth = findViewById(R.id.button11)
							.getMeasuredWidth();
					widthDifference = displayWidth - buttonWidth;
					// The spare width is the screen width minus the button width, less 11 percent
					// of that remainder. For example, a 1080 screen and a 600 button give 480,
					// then 480*11/100 = 52 after integer division, so each divider is 428 wide.
					extraWidth = (widthDifference * 11) / 100;
				}
				// The width is changed in place on the existing params; when it changes, the
				// dividers are laid out again so that the pages take it before the first touch.
				boolean widthChanged = findViewById(R.id.MenuDividerLeft).getLayoutParams().width
						!= widthDifference - extraWidth;
				findViewById(R.id.MenuDividerLeft).getLayoutParams().width = widthDifference
						- extraWidth;
				findViewById(R.id.MenuDividerRight).getLayoutParams().width = widthDifference
						- extraWidth;
				// Requesting layout triggers another global layout pass, which calls this listener
				// again. Doing it only on a change stops that from repeating forever once the
				// width settles.
				if (widthChanged) {
					findViewById(R.id.MenuDividerLeft).requestLayout();
					findViewById(R.id.MenuDividerRight).requestLayout();
				}

				// This runs on each layout pass, so every button's listeners are set again. Each
				// new listener replaces the one bound on the previous pass.
				setButtonClickEvents();
			}

		});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any configuration change locks this activity to portrait. That keeps the rotation-0
		// branch above in charge of the divider widths.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected boolean hideTitlebar() {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared preferences and app state are fetched again on each resume, so values changed
		// on other screens are picked up.
		prefs = MainApplication.getPreferences();
		state = MainApplication.getAppState();
		updateUI();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private class SignOutListener implements View.OnClickListener {
		public void onClick(View v) {
			signOut();
		}
	}

	/**
	 * Swaps a button's background between its normal and pressed drawables. Cancel is handled as
	 * well as up, so the pressed image is cleared when a gesture is taken away, for example by the
	 * panning menu. Returning false lets the touch continue, so the click listener still fires.
	 */
	private void bindButtonPressImages(final int id, final int off, final int on) {
		Button b = (Button) findViewById(id);
		b.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					findViewById(id).setBackgroundDrawable(
							getResources().getDrawable(on));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					findViewById(id).setBackgroundDrawable(
							getResources().getDrawable(off));
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					findViewById(id).setBackgroundDrawable(
							getResources().getDrawable(off));
				}

				return false;
			}
		});
	}

	private void commit() {
		int selection = -1;
		LogIt.d(this, "Selection: " + selection);
	}

	private void updateUI() {
	}

	protected void hideTutorial() {
		setHidden(R.id.tutView, true);
	}

	protected void showTutorial() {
		setHidden(R.id.tutView, false);
	}

	protected void closeTutorial() {
		findViewById(R.id.tutView).setVisibility(View.GONE);
	}

	protected void openTutorial() {
		findViewById(R.id.tutView).setVisibility(View.VISIBLE);
	}

	/**
	 * Only buttons 1 to 7, 11, 12 and 14 get pressed images. Buttons 10, 13 and 16 and the two
	 * search views get click listeners only. The search field and search button share one
	 * listener.
	 */
	public void setButtonClickEvents() {
		// Top 7 Menu Items
		setClickListener(R.id.button1, btnShowsClick);
		setClickListener(R.id.button2, btnBuyersGuideClick);
		setClickListener(R.id.button3, btnMapClick);
		setClickListener(R.id.button4, btnCurtainTimesClick);
		setClickListener(R.id.button5, btnHotelsClick);
		setClickListener(R.id.button6, btnRestaurantsClick);
		setClickListener(R.id.button7, btnNewsClick);

		setClickListener(R.id.button10, btnAboutClick);

		// Second Slider Items
		setClickListener(R.id.button11, btnShowsTouringClick);
		setClickListener(R.id.button12, btnTicketsTouringClick);
		setClickListener(R.id.button13, btnSearchPageTouringClick);
		setClickListener(R.id.button14, btnNewsTouringClick);

		setClickListener(R.id.button16, btnAboutTouringClick);

		// Search Event
		setClickListener(R.id.searchButton, btnNativeSearchClick);
		setClickListener(R.id.searchText, btnNativeSearchClick);

		// Button Image changes for Menu1
		bindButtonPressImages(R.id.button1, R.drawable.shows_b,
				R.drawable.shows_b_on);
		bindButtonPressImages(R.id.button2, R.drawable.ticket_b,
				R.drawable.ticket_b_on);
		bindButtonPressImages(R.id.button3, R.drawable.map_b,
				R.drawable.map_b_on);
		bindButtonPressImages(R.id.button4, R.drawable.curtain_b,
				R.drawable.curtain_b_on);
		bindButtonPressImages(R.id.button5, R.drawable.hotels_b,
				R.drawable.hotels_b_on);
		bindButtonPressImages(R.id.button6, R.drawable.restaurant_b,
				R.drawable.restaurant_b_on);
		bindButtonPressImages(R.id.button7, R.drawable.news_b,
				R.drawable.news_b_on);

		// Button Image changes for Menu2
		bindButtonPressImages(R.id.button11, R.drawable.shows_t,
				R.drawable.shows_t_on);
		bindButtonPressImages(R.id.button12, R.drawable.ticket_t,
				R.drawable.ticket_t_on);
		bindButtonPressImages(R.id.button14, R.drawable.news_t,
				R.drawable.news_t_on);
	}

}
