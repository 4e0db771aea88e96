/*
 * Shows a dialog-styled search form, sized to 90% of the display width, and turns its inputs into
 * a query for the results screen. When the search button is clicked, the listener reads the show
 * name, the category spinner label, and the location, zip or postal code and theater fields. It
 * maps the category label to a numeric code and passes all five values to createQueryString. The
 * resulting string goes to NativeSearchResultViewActivity as the "queryParams" extra. The state
 * and province helpers map full names to two-letter codes by exact string match.
 */
package com.fentalor.broadway.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.fentalor.broadway.R;

public class NativeSearchViewActivity extends Activity{
	
	//This is a reference to the context for use within the button listener
	private Activity selfRef = this;

	public void onCreate(Bundle savedInstanceState){
		//Apply the dialog theme
		this.setTheme(R.style.Theme_AppCompat_CompactMenu_Dialog);
		// The theme is set before super.onCreate so the window is built with the dialog style
		// rather than the default one.
		super.onCreate(savedInstanceState);
		//Next, hide the title bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// requestWindowFeature has to run before setContentView, because Android throws when a
		// window feature is requested after content is added; that is why the title bar is hidden
		// first.
		this.setContentView(R.layout.search_form);
		Button btnSearch = (Button)this.findViewById(R.id.searchFormButton);
		// The listener field is assigned during construction, so it is already set when onCreate
		// attaches it to the button.
		btnSearch.setOnClickListener(btnSearchClick);
		
		//Code to resize the search dialog to 90% of the display width on this device.
		final View rootView = this.findViewById(R.id.NativeSearchMenuContainer);
		ViewTreeObserver vto = rootView.getViewTreeObserver();
		// The listener is never removed, so it runs on every global layout pass of the container's
		// tree and recomputes the width each time.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout(){
				int modal_width;
				
				Display display = getWindowManager().getDefaultDisplay();
				Point size = new Point();
				
				display.getSize(size);
				int width = size.x;
				// Integer math truncates: a display 1080 pixels wide gives a padding of 108 and a
				// width of 972, while at 1075 pixels 10750/100 gives 107 and a width of 968.
				int width_padding = width * 10/100;
				modal_width = width - width_padding;
				
				// The container is looked up again, and only the width of its existing layout
				// params is overwritten; the height and other params stay as they were.
				findViewById(R.id.NativeSearchMenuContainer).getLayoutParams().width = modal_width;
			}
		});
		
	}
	
	public View.OnClickListener btnSearchClick = new View.OnClickListener() {
		@Override
		public void onClick(View v){
			//We need to get all of the individual parameters and push them into the right format.
			String show_name = ((EditText)findViewById(R.id.searchTextShowName)).getText().toString();
			// The spinner's selected item is compared by its text, so the codes below depend on
			// the spinner labels matching these strings exactly, including case.
			String categoryOption = ((Spinner)findViewById(R.id.spinnerSearchCateogry)).getSelectedItem().toString();
			
			// A label that matches none of the four checks keeps "0", and "Play", for example,
			// yields "3". The code is never empty, so the category parameter is always in the
			// query.
			String category = "0";
			if(categoryOption.equals("All Categories")) category = "1";
			if(categoryOption.equals("Musical")) category = "2";
			if(categoryOption.equals("Play")) category = "3";
			if(categoryOption.equals("Special")) category = "4";
			
			String location = ((EditText)findViewById(R.id.searchTextLocation)).getText().toString();
			String zipcode = ((EditText)findViewById(R.id.searchTextZipPostal)).getText().toString();
			String theater_name = ((EditText)findViewById(R.id.searchTextTheater)).getText().toString();
			
			String queryString = createQueryString(show_name, category, location, zipcode, theater_name);
			//Fire off the intent to get the search results.
			Intent intent = new Intent(selfRef, NativeSearchResultViewActivity.class);
			// The results screen receives the string under the key "queryParams", so both sides
			// must use that same key.
			intent.putExtra("queryParams", queryString);
			startActivity(intent);
		}
	};
	
	/**
	 * Builds "?" plus the non-empty fields in a fixed order, with the typed values URL-encoded.
	 */
	private String createQueryString(String show_name, String category, String location, String zipcode, String theatre_name){
		String queryString = "?";
		String paramShowName = "";
		String paramCategory = "";
		String paramLocation = "";
		String paramZipcode = "";
		String paramTheatreName = "";
		
		// Only show_name has no leading "&". For show name "Les Mis", category "2" and the other
		// fields empty, the result is "?show_name=Les%20Mis&category=2".
		if(show_name.length() > 0) paramShowName = "show_name="+Uri.encode(show_name);
		// The category code is a fixed digit string set by the click listener, so it is appended
		// without encoding.
		if(category.length() > 0) paramCategory = "&category="+category;
		if(location.length() > 0) paramLocation = "&location="+Uri.encode(location);
		if(zipcode.length() > 0) paramZipcode = "&zipcode="+Uri.encode(zipcode);
		if(theatre_name.length() > 0) paramTheatreName = "&theatre_name="+Uri.encode(theatre_name);
		
		queryString += paramShowName + paramCategory + paramLocation + paramZipcode + paramTheatreName;
		
		return queryString;
	}
	
	//Takes a US state name and returns the corresponding abbreviation, otherwise returns an empty string.
	private String getStateAbreviation(String state){
		// Every comparison runs because there is no else chain, and at most one can match since
		// the names are distinct. Matching is exact and case-sensitive, so "new york" or "NY" give
		// the empty string, and a null state throws NullPointerException at the first equals call.
		String state_abbreviation = "";
		if(state.equals("Alabama")) state_abbreviation = "AL";
		if(state.equals("Alaska")) state_abbreviation = "AK";
		if(state.equals("Arizona")) state_abbreviation = "AZ";
		if(state.equals("Arkansas")) state_abbreviation = "AR";
		if(state.equals("California")) state_abbreviation = "CA";
		if(state.equals("Colorado")) state_abbreviation = "CO";
		if(state.equals("Connecticut")) state_abbreviation = "CT";
		if(state.equals("Delaware")) state_abbreviation = "DE";
		if(state.equals("Florida")) state_abbreviation = "FL";
		if(state.equals("Georgia")) state_abbreviation = "GA";
		if(state.equals("Hawaii")) state_abbreviation = "HI";
		if(state.equals("Idaho")) state_abbreviation = "ID";
		if(state.equals("Illinois")) state_abbreviation = "IL";
		if(state.equals("Indiana")) state_abbreviation = "IN";
		if(state.equals("Iowa")) state_abbreviation = "IA";
		if(state.equals("Kansas")) state_abbreviation = "KS";
		if(state.equals("Kentucky")) state_abbreviation = "KY";
		if(state.equals("Louisiana")) state_abbreviation = "LA";
		if(state.equals("Maine")) state_abbreviation = "ME";
		if(state.equals("Maryland")) state_abbreviation = "MD";
		if(state.equals("Massachusetts")) state_abbreviation = "MA";
		if(state.equals("Michigan")) state_abbreviation = "MI";
		if(state.equals("Minnesota")) state_abbreviation = "MN";
		if(state.equals("Mississippi")) state_abbreviation = "MS";
		if(state.equals("Missouri")) state_abbreviation = "MO";
		if(state.equals("Montana")) state_abbreviation = "MT";
		if(state.equals("Nebraska")) state_abbreviation = "NE";
		if(state.equals("Nevada")) state_abbreviation = "NV";
		if(state.equals("New Hampshire")) state_abbreviation = "NH";
		if(state.equals("New Jersey")) state_abbreviation = "NJ";
		if(state.equals("New Mexico")) state_abbreviation = "NM";
		if(state.equals("New York")) state_abbreviation = "NY";
		if(state.equals("North Carolina")) state_abbreviation = "NC";
		if(state.equals("North Dakota")) state_abbreviation = "ND";
		if(state.equals("Ohio")) state_abbreviation = "OH";
		if(state.equals("Oklahoma")) state_abbreviation = "OK";
		if(state.equals("Oregon")) state_abbreviation = "OR";
		if(state.equals("Pennsylvania")) state_abbreviation = "PA";
		if(state.equals("Rhode Island")) state_abbreviation = "RI";
		if(state.equals("South Carolina")) state_abbreviation = "SC";
		if(state.equals("South Dakota")) state_abbreviation = "SD";
		if(state.equals("Tennessee")) state_abbreviation = "TN";
		if(state.equals("Texas")) state_abbreviation = "TX";
		if(state.equals("Utah")) state_abbreviation = "UT";
		if(state.equals("Vermont")) state_abbreviation = "VT";
		if(state.equals("Virginia")) state_abbreviation = "VA";
		if(state.equals("Washington")) state_abbreviation = "WA";
		if(state.equals("West Virginia")) state_abbreviation = "WV";
		if(state.equals("Wisconsin")) state_abbreviation = "WI";
		if(state.equals("Wyoming")) state_abbreviation = "WY";
		return state_abbreviation;
	}

	//Takes a Canadian province name as a string and returns
	//the corresponding ISO two-letter abbreviation as a string
	//else returns the empty string.
	private String getProvinceAbreviation(String province){
		// Uses the same scheme as the state lookup, over ten provinces and three territories;
		// matching is exact and case-sensitive, and a null argument throws NullPointerException.
		String province_abbreviation = "";
		if(province.equals("Alberta")) province_abbreviation = "AB";
		if(province.equals("British Columbia")) province_abbreviation = "BC";
		if(province.equals("Manitoba")) province_abbreviation = "MB";
		if(province.equals("New Brunswick")) province_abbreviation = "NB";
		if(province.equals("Newfoundland and Labrador")) province_abbreviation = "NL";
		if(province.equals("Nova Scotia")) province_abbreviation = "NS";
		if(province.equals("Northwest Territories")) province_abbreviation = "NT";
		if(province.equals("Nunavut")) province_abbreviation = "NU";
		if(province.equals("Ontario")) province_abbreviation = "ON";
		if(province.equals("Prince Edward Island")) province_abbreviation = "PE";
		if(province.equals("Quebec")) province_abbreviation = "QC";
		if(province.equals("Saskatchewan")) province_abbreviation = "SK";
		if(province.equals("Yukon")) province_abbreviation = "YT";
		return province_abbreviation;
	}
}
