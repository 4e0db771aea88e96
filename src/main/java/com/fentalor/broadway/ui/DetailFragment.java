package com.fentalor.broadway.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.fentalor.broadway.R;
import com.fentalor.broadway.inter.ActivityCommunicator;
import com.fentalor.broadway.inter.FragmentCommunicator;

/*
 * Manages the webView for the Detail (right) pane, or the search form for the left pane, using a Fragment
 */

public class DetailFragment extends Fragment implements ActivityCommunicator {

	public FragmentCommunicator fragmentCommunicator;
	public Context  context;
	private ActivityCommunicator activityCommunicator;

	protected ProgressDialog progressBar;
	
	/**
	 * Set by onCreateView. The search click handler looks up the form fields here, so it must hold
	 * the search form layout.
	 */
	View root;
	private static int ipos = 0;

	protected String webViewBaseURL = "";
    private String myURL = "";

    /**
     * OnClick method, used when the Search Button is pressed on the search view
     * - Build query string from search form items
     * - Pass it to the fragment communicator and the hosting activity
     */
    public View.OnClickListener btnSearchClick = new View.OnClickListener() {

        public void onClick(View v) {

            // Search show name
            EditText editText = (EditText)root.findViewById(R.id.searchTextShowName);
            String show_name = editText.getText().toString();
            // Search Category
            Spinner spinnerCategory = (Spinner)root.findViewById(R.id.spinnerSearchCateogry);
            String categoryOption = spinnerCategory.getSelectedItem().toString();
            // Spinner labels map to category codes. Any other label keeps "0", so the labels must
            // match the spinner entries exactly.
            String category = "0";
            if (categoryOption.equals("All Categories")) category = "1";
            if (categoryOption.equals("Musical")) category = "2";
            if (categoryOption.equals("Play")) category = "3";
            if (categoryOption.equals("Special")) category = "4";
            // Search Location
            editText = (EditText)root.findViewById(R.id.searchTextLocation);
            String location = editText.getText().toString();
            // Search Zip Code
            editText = (EditText)root.findViewById(R.id.searchTextZipPostal);
            String zipcode = editText.getText().toString();
            // Search Theatre Name
            editText = (EditText)root.findViewById(R.id.searchTextTheater);
            String theater_name = editText.getText().toString();

            String queryString = createQueryString(show_name, category, location, zipcode, theater_name);

            // This callback is optional and is skipped when unset. The host activity, attached in
            // onAttach, is always notified.
            if (fragmentCommunicator != null) {
                fragmentCommunicator.passDataToFragmentSearch(queryString);
            }
            activityCommunicator.passDataToActivity(queryString);
        }//onClick
    }; //btnSearchClick

    /**
     * Creates a instance of Detail WebView Fragment
     * - Set page index using this method
     */
    public static DetailFragment newInstance(int index, String url) {
		DetailFragment f = new DetailFragment();

		// Supply index and url as arguments.
		Bundle args = new Bundle();
		// Both values are kept in the arguments bundle, so they are still there when the fragment
		// is recreated.
		args.putInt("index", index);
        args.putString("url", url);
		f.setArguments(args);

		return f;
	}//newInstance

	/**
	 * Retuns the current Fragment page index
	 */
	public int getShownIndex() {
		// Defaults to 0 when absent, which selects the web view pane.
		return getArguments().getInt("index", 0);
	}

    /**
     * Returns the URL of the page to show
     */
    public String getUrl() {
        // Defaults to an empty string, in which case the base URL itself is loaded.
        return getArguments().getString("url", "");
    }

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Index >= 0 shows the web view pane, otherwise the search form pane.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = null;

        // A negative index gives the search form; 0 and above give the web page pane.
        if ( getShownIndex() >= 0 ) {

            root = inflater.inflate(R.layout.webview, container, false);

            webViewBaseURL = "http://"+this.getResources().getString(R.string.app_base_url);

            // Published through a static field on the tablet dashboard. Each web pane that is
            // created overwrites the previous reference.
            MainDashboardTablet.webView = (WebView) root.findViewById(R.id.webView1);
            // Target URL comes from the 'url' argument
            myURL = getUrl();

            progressBar = new ProgressDialog(getActivity());
            progressBar.setMessage("Loading...");
            progressBar.setIndeterminate(true);
            progressBar.setCancelable(true);
            // Cancelling only dismisses the dialog; the page keeps loading.
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {

                public void onCancel(DialogInterface dialog) {
                    if (progressBar.isShowing())
                    {
                        progressBar.dismiss();
                    }
                }
            });

            MainDashboardTablet.webView.getSettings().setBuiltInZoomControls(true);
            MainDashboardTablet.webView.getSettings().setLoadWithOverviewMode(true);
            MainDashboardTablet.webView.getSettings().setUseWideViewPort(true);

            MainDashboardTablet.webView.loadUrl(webViewBaseURL + myURL);

            // Set webview background color
            MainDashboardTablet.webView.setBackgroundColor(Color.parseColor("#000000"));
            // Enable JavaScript
            WebSettings wvSettings = MainDashboardTablet.webView.getSettings();
            wvSettings.setJavaScriptEnabled(true);
            // User Agent appended with unique app id
            String user_agent = wvSettings.getUserAgentString();
            // The suffix lets the server tell requests from this app apart from those of an
            // ordinary browser.
            user_agent = user_agent + ";BroadwayOrgApp;";
            wvSettings.setUserAgentString(user_agent);

            MainDashboardTablet.webView.setWebViewClient(new WebViewClient() {
                // Returning true cancels the navigation, so a blocked link does nothing. Returning
                // false lets the web view load the page in place.
                public  boolean shouldOverrideUrlLoading (WebView view , String url){

                    // Block links leaving the mobile site, and the mobile site's index page
                    if ( (url != null && !url.contains("m.theatreguide.example")) || url.equalsIgnoreCase("http://m.theatreguide.example/en-US/index.php"))
                    {
                        return true;
                    }

                    return false;
                }//end shouldOverrideUrlLoading
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Shown on every page start, including redirects, and dismissed again when the
                    // page finishes.
                    progressBar.show();
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    progressBar.dismiss();
                }
            });

            MainDashboardTablet.webView.setWebChromeClient(new WebChromeClient() {
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    // Geolocation is granted only to the base site's host. The last argument,
                    // false, means the answer is not remembered and is asked again next time.
                    callback.invoke(origin, isBaseSiteOrigin(origin), false);
                }
            });//end setWebChromeClient

        }//endif
        else // left pane: search form
        {
            root = inflater.inflate(R.layout.search_form_fragment, container, false);

            Button btnSearch = (Button)root.findViewById(R.id.searchFormButton);
            btnSearch.setOnClickListener(btnSearchClick);

        }//endelse

		return root;
	}//onCreateView

    /**
     * Returns true if the origin belongs to the host of the app's base URL
     */
    private boolean isBaseSiteOrigin(String origin) {
        // Only the hosts are compared, ignoring case, so scheme and port make no difference. A
        // null origin or a missing host gives false.
        if (origin == null) return false;
        String originHost = Uri.parse(origin).getHost();
        String baseHost = Uri.parse(webViewBaseURL).getHost();
        return originHost != null && baseHost != null && originHost.equalsIgnoreCase(baseHost);
    }

    /**
     * Build query string from search form items
     */
    private String createQueryString(String show_name, String category, String location, String zipcode, String theatre_name) {

        // Empty fields are left out. Category is always present because it is at least "0".
        // Example: show "Cats", category "2", rest empty gives "?show_name=Cats&category=2". With
        // the show name empty and location "NYC", category "1", the result is
        // "?&category=1&location=NYC".
        String queryString = "?";
        String paramShowName = "";
        String paramCategory = "";
        String paramLocation = "";
        String paramZipcode = "";
        String paramTheatreName = "";

        if (show_name.length() > 0) paramShowName = "show_name=" + Uri.encode(show_name) ;
        if (category.length() > 0) paramCategory = "&category=" + category;
        if (location.length() > 0) paramLocation = "&location=" + Uri.encode(location);
        if (zipcode.length() > 0) paramZipcode = "&zipcode=" + Uri.encode(zipcode);
        if (theatre_name.length() > 0) paramTheatreName = "&theatre_name=" + Uri.encode(theatre_name) ;

        queryString = queryString + paramShowName + paramCategory + paramLocation + paramZipcode + paramTheatreName;

        return queryString;
    }// createQueryString

    public void passDataToActivity(String someValue) {
        // Does nothing.
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host is kept both as the context and as the communicator the search button reports
		// to. The cast throws ClassCastException if the host does not implement the interface.
		context 					= getActivity();
		// The hosting activity must implement ActivityCommunicator.
		activityCommunicator 	= (ActivityCommunicator) context;
	}
}
