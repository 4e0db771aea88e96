/*
 * Shows a side menu with one of two item sets and, when a detail pane is on screen, fills that
 * pane with a DetailFragment for the chosen row. The 8-item set is the default and is used while
 * activityAssignedValue is 0; any other value sent by the host through passDataToFragment switches
 * to the 5-item set. Both sets are rebuilt from scratch into menuItems, copied into a new
 * MenuAdapter, and clicks map the row position to a URL through the matching getUrlPositioni
 * method. onAttach must run first so the host activity holds this fragment as its
 * FragmentCommunicator; onActivityCreated then builds the default menu and decides dual-pane mode,
 * which every detail call checks.
 */
package com.fentalor.broadway.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalor.broadway.R;
import com.fentalor.broadway.inter.ActivityCommunicator;
import com.fentalor.broadway.inter.FragmentCommunicator;
import com.fentalor.broadway.tools.Common;

import java.util.ArrayList;

/**
 * Extension of the ListFragment class that displays a list view with navigation
 * options and loads appropriate content in the Detail Fragment
 *
 * This class is attached to MainDashboardTablet on tablet layouts
 */
public class List_Fragment extends ListFragment implements FragmentCommunicator {

	/** True when the detail frame is present and visible */
	boolean mDualPane;
    /**
     * Row that MenuAdapter.getView draws with its "on" background; set on click and reset to 0
     * whenever the menu set is rebuilt.
     */
    private int selectedRow  = 0;

	/** Current row to be highlighted on the menu list */
	int mCurCheckPosition = 0;

    /**
     * Replaced by a new instance each time a menu set is loaded.
     */
    MenuAdapter adapter;

	/** Current context for the fragment */
	public Context context;

	/**  Interface Communication */
	private ActivityCommunicator activityCommunicator;

    /** Default value for NYC area */
    private int activityAssignedValue = 0;

    /**
     * Current menu set; its order defines the row positions that the URL mappings and the search
     * special case rely on.
     */
    ArrayList<MenuItem> menuItems;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restores the row saved under "curChoice" by onSaveInstanceState; on a fresh start it
		// stays 0.
		if (savedInstanceState != null) mCurCheckPosition = savedInstanceState.getInt("curChoice", 0);

        //default data
        setMenuItemsNYC();

        // The adapter is filled in list order, so adapter position i is menuItems index i, which
        // is what the position switches expect.
        adapter = new MenuAdapter(getActivity());
        adapter.notifyDataSetChanged();
        for (int i=0;i<menuItems.size();i++) adapter.add(menuItems.get(i));
        setListAdapter(adapter);

		// Check to see if we have a frame in which to embed the details
		// fragment directly in the containing UI.
		View detailsFrame = getActivity().findViewById(R.id.fragment_detail);
		// When this is false, showDetails and showDetailSearch only record state and never touch
		// the detail container.
		mDualPane = detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE;

		// Which mapping is used depends on activityAssignedValue, which is still 0 here unless
		// passDataToFragment was called before this point.
		if (mDualPane) {

			// In dual-pane mode, the list view highlights the selected item.
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			getListView().setDivider(
					getResources().getDrawable(R.drawable.line_degrade));
			getListView().setDividerHeight(1);

            //if is NYC, the first fragment is shows
            if (activityAssignedValue == 0){
                //default check point
                showDetails(mCurCheckPosition, getUrlPositioniNYC(mCurCheckPosition));

            }else{
                //default Url Search
                if (mCurCheckPosition == 2) showDetailSearch();
                    else showDetails(mCurCheckPosition, getUrlPositioniTour(mCurCheckPosition));
            }
		}
	}

    /**
     * Maps a row of the 8-item menu to its URL; any position outside 0 to 7 yields null. Example:
     * position 3 gives Common.URL_CURTAIN_TIMES.
     */
    private String getUrlPositioniNYC(int position){
        String url = null;
        switch (position){
            case 0: url = Common.URL_SHOW; break;
            case 1: url = Common.URL_TICKET_GUIDE; break;
            case 2: url = Common.URL_MAP; break;
            case 3: url = Common.URL_CURTAIN_TIMES;  break;
            case 4: url = Common.URL_HOTELS; break;
            case 5: url = Common.URL_RESTAURANTS; break;
            case 6: url = Common.URL_NEWS; break;
            case 7: url = Common.URL_ABOUT; break;
        }
        return url;
    }

    /**
     * Maps a row of the 5-item menu; position 2 has no case and yields null because callers send
     * that row to showDetailSearch instead.
     */
    private String getUrlPositioniTour(int position){
        //Tour case
        String url = null;
        switch (position){
            case 0: url = Common.URL_TOURS; break;
            case 1: url = Common.URL_TICKET_GUIDE_TOUR; break;
            case 3: url = Common.URL_NEWS; break;
            case 4: url = Common.URL_ABOUT; break;
        }
        return url;
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in onActivityCreated.
		outState.putInt("curChoice", mCurCheckPosition);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Stored for the highlight drawn by MenuAdapter.getView.
		selectedRow = position;


        // Example: with the 5-item set active, a click on row 3 calls showDetails(3,
        // Common.URL_NEWS), while row 2 opens the search detail.
        if (activityAssignedValue == 0){
            showDetails(position, getUrlPositioniNYC(position));

        }else{
            //Tour case. The position 2 is the SearchFrament
            if (position == 2) showDetailSearch();
                else showDetails(position, getUrlPositioniTour(position));
        }
	}

	/**
	 * Helper function to show the details of a selected item by
	 * displaying a fragment in-place in the current UI when in dual-pane mode.
	 */
	void showDetails(int index, String url) {

		// Recorded even in single-pane mode, so the row is still saved and restored across
		// recreation.
		mCurCheckPosition = index;

		if (mDualPane) {
			// We can display everything in-place with fragments, so update
			// the list to highlight the selected item and show the data.
			getListView().setItemChecked(index, true);

			DetailFragment fragment = (DetailFragment) getFragmentManager().findFragmentById(
                    R.id.fragment_detail);
			// A new DetailFragment is built on every call; url can be null for positions the
			// mapping does not cover.
			DetailFragment details = DetailFragment.newInstance(index, url);

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			// An exception from replace is only printed; the transaction is still given a
			// transition and committed.
			try {
				ft.replace(R.id.fragment_detail, details);
			} catch (Exception e) {
				e.printStackTrace();
			}

			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();

		}
	}

    /**
     * Shows the search detail by passing index -1 and an empty URL; unlike showDetails it leaves
     * mCurCheckPosition unchanged and always checks row 2.
     */
    void showDetailSearch() {

       if (mDualPane) {
		   // We can display everything in-place with fragments, so update
           // the list to highlight the selected item and show the data.
           getListView().setItemChecked(2, true);

           DetailFragment fragment = (DetailFragment) getFragmentManager().findFragmentById(
                   R.id.fragment_detail);
           DetailFragment details = DetailFragment.newInstance(-1, "");

           FragmentTransaction ft = getFragmentManager().beginTransaction();

           try {
               ft.replace(R.id.fragment_detail, details);
           } catch (Exception e) {
               e.printStackTrace();
           }

           ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
           ft.commit();
		}
    }

	/**
	 * Defines the current context and interface
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement ActivityCommunicator and be a MainDashboardTablet, or these
		// casts throw ClassCastException; the second cast lets the activity call back into this
		// fragment.
		context = getActivity();

		// Gets control of Activity
		activityCommunicator = (ActivityCommunicator) context;
		((MainDashboardTablet) context).fragmentCommunicator = this;
	}

	@Override
	public void passDataToFragment(int someValue, int option) {

        // Saved so that later clicks in onListItemClick pick the matching URL mapping.
        activityAssignedValue = someValue;

        // 0 loads the 8-item set; any other value loads the 5-item set and passes option on.
        if (activityAssignedValue == 0) adapterNYC();
            else adapterTour(option);

	}

    /**
     * Rebuilds the 8-item menu and always shows row 0, which is Common.URL_SHOW.
     */
    private void adapterNYC(){

        //save the new menuItems
        setMenuItemsNYC();

        //default row
        selectedRow = 0;

        adapter = new MenuAdapter(getActivity());
        adapter.notifyDataSetChanged();
        for (int i=0;i<menuItems.size();i++)  adapter.add(menuItems.get(i));
        setListAdapter(adapter);

        showDetails(0, getUrlPositioniNYC(0));
    }

    private void adapterTour(int option){

        //save the new menuItems
        setMenuItemsTour();

        //default row
        selectedRow = 0;

        // Empties the old adapter before a new one replaces it.
        adapter.clear();

        adapter = new MenuAdapter(getActivity());
        adapter.notifyDataSetChanged();
        for (int i=0;i<menuItems.size();i++) adapter.add(menuItems.get(i));
        setListAdapter(adapter);

        // Only option 0 loads row 0; for other options the detail pane keeps its current content.
        if (option == 0){
            showDetails(0, getUrlPositioniTour(0));
        }
    }

	@Override
	public void passDataToFragmentSearch() {
		showDetailSearch();
	}

    /**
     * Shows the detail for row 2 using the supplied string as its URL.
     */
    @Override
    public void passDataToFragmentSearch(String data) {
        showDetails(2, data);
    }

    /**
     * Passes 0 as the layout resource because getView inflates its own menu_cell layout.
     */
    public class MenuAdapter extends ArrayAdapter<MenuItem> {

        public MenuAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when given one; otherwise it inflates menu_cell.
            if (convertView == null) convertView = LayoutInflater.from(getContext()).inflate(R.layout.menu_cell ,null);
            RelativeLayout iv_cells = (RelativeLayout) convertView.findViewById(R.id.iv_cells);
            TextView title = (TextView) convertView.findViewById(R.id.tv_title);

            title.setText(getItem(position).title);

            // Compares against the outer fragment's selectedRow; the matching row gets iconResOn
            // as its background, every other row gets iconRes.
            if (position == List_Fragment.this.selectedRow)  {
                iv_cells.setBackgroundResource(getItem(position).iconResOn);
                title.setTextColor(Color.parseColor("#ffffff"));

            } else {
                iv_cells.setBackgroundResource(getItem(position).iconRes);
                title.setTextColor(Color.parseColor("#ffffff"));

            }
            return convertView;
        }
    }

    /**
     * One menu row: its title and two drawable ids, one for the normal state and one for the
     * highlighted state.
     */
    private class MenuItem{
        public String title;
        public int iconRes;
        public int iconResOn;

        public MenuItem(){
        }

        public MenuItem(String title, int iconRes, int iconResOn){
            this.title = title;
            this.iconRes = iconRes;
            this.iconResOn = iconResOn;
        }
    }

    //FUNCTIONS
    //Load Image the menu by Location
    private void setMenuItemsNYC(){

        // A new list each call, so entries from the other menu set are never kept.
        menuItems = new ArrayList<MenuItem>();

        // The loop index picks the entry, giving a fixed order of 8 rows that must line up with
        // getUrlPositioniNYC.
        for (int i=0; i<8; i++){
            MenuItem menuItem = new MenuItem();
            switch (i){
                case 0:
                    menuItem.title = getString(R.string.label_shows);
                    menuItem.iconRes = R.drawable.shows_b;
                    menuItem.iconResOn = R.drawable.shows_b_on;
                    break;

                case 1:
                    menuItem.title = getString(R.string.label_tickets);
                    menuItem.iconRes = R.drawable.ticket_b;
                    menuItem.iconResOn = R.drawable.ticket_b_on;
                    break;

                case 2:
                    menuItem.title = getString(R.string.label_map);
                    menuItem.iconRes = R.drawable.map_b;
                    menuItem.iconResOn = R.drawable.map_b_on;
                    break;

                case 3:
                    menuItem.title = getString(R.string.label_curtains);
                    menuItem.iconRes = R.drawable.curtain_b;
                    menuItem.iconResOn = R.drawable.curtain_b_on;
                    break;

                case 4:
                    menuItem.title = getString(R.string.label_hotels);
                    menuItem.iconRes = R.drawable.hotels_b;
                    menuItem.iconResOn = R.drawable.hotels_b_on;
                    break;

                case 5:
                    menuItem.title = getString(R.string.label_restaurants);
                    menuItem.iconRes = R.drawable.restaurant_b;
                    menuItem.iconResOn = R.drawable.restaurant_b_on;
                    break;

                case 6:
                    menuItem.title = getString(R.string.label_news);
                    menuItem.iconRes = R.drawable.news_b;
                    menuItem.iconResOn = R.drawable.news_b_on;
                    break;

                case 7:
                    menuItem.title = getString(R.string.label_about);
                    menuItem.iconRes = R.drawable.about_b;
                    menuItem.iconResOn = R.drawable.about_b_on;
                    break;
            }
            menuItems.add(menuItem);
        }
    }

    private void setMenuItemsTour(){

        menuItems = new ArrayList<MenuItem>();

        // Five rows; row 2 is the search entry that onListItemClick and onActivityCreated route to
        // showDetailSearch.
        for (int i=0; i<5;i++){
            MenuItem menuItem = new MenuItem();
            switch (i){

                case 0:
                    menuItem.title = getString(R.string.label_tours);
                    menuItem.iconRes = R.drawable.shows_t;
                    menuItem.iconResOn = R.drawable.shows_t_on;
                    break;

                case 1:
                    menuItem.title = getString(R.string.label_tickets);
                    menuItem.iconRes = R.drawable.ticket_t;
                    menuItem.iconResOn = R.drawable.ticket_t_on;
                    break;

                case 2:
                    menuItem.title = getString(R.string.label_search);
                    menuItem.iconRes = R.drawable.search_t;
                    menuItem.iconResOn = R.drawable.search_t_on;

                    break;

                case 3:
                    menuItem.title = getString(R.string.label_news);
                    menuItem.iconRes = R.drawable.news_t;
                    menuItem.iconResOn = R.drawable.news_t_on;
                    break;

                case 4:
                    menuItem.title = getString(R.string.label_about);
                    menuItem.iconRes = R.drawable.about_t;
                    menuItem.iconResOn = R.drawable.about_t_on;
                    break;
            }
            menuItems.add(menuItem);
        }
    }

}
