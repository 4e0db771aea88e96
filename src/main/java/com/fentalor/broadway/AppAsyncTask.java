package com.fentalor.broadway;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.coredroid.util.LogIt;

import java.util.concurrent.Callable;

/* This template is for use when an Async background task is needed which
   could or will block the UI thread (e.g. network calls, long processes).

   Use case is where you    
   	1.   Call the AsyncTask (e.g. Login service call via a REST call)
   	2.   Show a progress spinner
   	3.   When the background call finishes, execute a callback (passed in via a Callable<Void>) 
   	     to perform a task (e.g. save JSON response, navigate to another page
   
 */


public class AppAsyncTask extends AsyncTask<String, Void, String> {
	ProgressDialog waitSpinner;
	Context context;
	Callable<Void> myPEFunction;
	
	public AppAsyncTask (Context context, Callable<Void> func) {
		this.context = context;
		this.myPEFunction = func;
}
	   
	@Override
	protected String doInBackground (String... params) {

		// Do ASYNC stuff here

		return(null);
	} // end doInBackground
	

	@Override
	protected void onPreExecute() {
		// Setup a progress spinner if needed
		this.waitSpinner = new ProgressDialog(context);
		this.waitSpinner.setMessage("Connecting, please wait...");
		this.waitSpinner.setIndeterminate(true);
		this.waitSpinner.setCancelable(true);
		this.waitSpinner.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
				@Override
				public void onCancel(DialogInterface dialog) {
					if (waitSpinner.isShowing()) {
							waitSpinner.dismiss();
					}
				}
			});

			// Spin up the spinner!
			this.waitSpinner.show();
	    } // end onPreExecute
	
	public void dansMethod (Callable<Void> myFunc) {
		
	}
	     
	@Override
	protected void onPostExecute(String result) {
		String resp = result == null ? "" : result.trim();
		LogIt.d(this, "onPE Login result: " + resp + ":" + resp.equals("true"));

		this.waitSpinner.dismiss();
		
		// Create a callback by overriding the call method
		Callable<Void> callBack = new Callable<Void>() {
			@Override
			public Void call() {
				return null;
			}};
			
	}
} // end class definition
