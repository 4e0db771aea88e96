/*
 * Horizontal scroller that pages through feature panels one whole width at a time. setFeatureItems
 * inflates each panel into the MenuContainer child, then installs a touch listener. That listener
 * first offers each event to a fling detector, which steps one panel forward or back and stores
 * the swipe direction in preferences. On release without a fling, it snaps to the nearest panel.
 * mActiveFeature is the index shared by both paths.
 */
package com.fentalor.broadway.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.fentalor.broadway.BrodwayPreferences;
import com.fentalor.broadway.R;

import java.util.ArrayList;

public class HomeFeatureLayout extends HorizontalScrollView {

	private BrodwayPreferences brodwayPreferences;
	private int mActiveFeature = 0;
	private GestureDetector mGestureDetector;
	/**
	 * Flings count only when they move more than 5 pixels horizontally and exceed 300 in
	 * horizontal velocity.
	 */
	private static final int SWIPE_MIN_DISTANCE = 5;
	private static final int SWIPE_THRESHOLD_VELOCITY = 300;
	private ArrayList<int[]> mItems;

	public HomeFeatureLayout(Context context) {
		super(context);
	}

	public HomeFeatureLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeFeatureLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Call once after the view is inflated; a second call adds every panel again.
	 */
	public void setFeatureItems(ArrayList<int[]> items) { // use with a view to
															// be placed from
															// xml
		brodwayPreferences = new BrodwayPreferences(getContext());
		LinearLayout internalWrapper = (LinearLayout) findViewById(R.id.MenuContainer);
		mItems = items;
		for (int i = 0; i < items.size(); i++) {
			LinearLayout featureLayout = (LinearLayout) View.inflate(
					getContext(), items.get(i)[0], null);
			internalWrapper.addView(featureLayout);
		}
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A recognised fling consumes the event, so the snapping below runs only for slow
				// drags.
				if (mGestureDetector.onTouchEvent(event)) {
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					int scrollX = getScrollX();
					int featureWidth = v.getMeasuredWidth();
					// Rounds to the nearest panel: with width 1000 and scrollX 1600,
					// (1600+500)/1000 = 2, so the view scrolls to 2000; with scrollX 1400 it gives
					// 1 and scrolls to 1000.
					mActiveFeature = ((scrollX + (featureWidth / 2)) / featureWidth);
					int scrollTo = mActiveFeature * featureWidth;
					smoothScrollTo(scrollTo, 0);
					return true;
				} else {
					return false;
				}
			}
		});
		// The detector is created here, before any touch can reach the listener, which
		// dereferences it.
		mGestureDetector = new GestureDetector(new MyGestureDetector());
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// right to left swipe .. go to next
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					int featureWidth = getMeasuredWidth();
					// The index is clamped at the last panel, so flinging past the end stays
					// there.
					mActiveFeature = (mActiveFeature < (mItems.size() - 1)) ? mActiveFeature + 1
							: mItems.size() - 1;
					smoothScrollTo(mActiveFeature * featureWidth, 0);
					brodwayPreferences.setRightToLeft(true);
					return true;
				}
				// left to right swipe .. go to previous
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					int featureWidth = getMeasuredWidth();
					mActiveFeature = (mActiveFeature > 0) ? mActiveFeature - 1
							: 0;
					smoothScrollTo(mActiveFeature * featureWidth, 0);
					brodwayPreferences.setRightToLeft(false);
					return true;
				}
			} catch (Exception e) {
				// Any failure while handling a fling is logged, and the event is reported as
				// unhandled.
				Log.e("Fling", "There was an error processing the Fling event:"
						+ e.getMessage());
			}
			return false;
		}
	}
}
