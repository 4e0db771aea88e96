/*
 * Runs a login form whose username and password are posted as form fields to the server on a
 * background task. When the trimmed response body is exactly "true", the application's logged-in
 * flag is set and the activity closes; any other response clears the flag. onCreate restores the
 * "save credentials" checkbox and, when it is on and both stored values exist, starts a login at
 * once. A button click saves or erases the stored credentials based on the checkbox, then goes
 * through doLogin, which needs a connection before starting CheckLoginTask; the task calls
 * checkLogin off the UI thread and handles the result on it.
 */
package com.fentalor.broadway.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.fentalor.broadway.AppCoreActivity;
import com.fentalor.broadway.MainApplication;
import com.fentalor.broadway.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class creates an activity using login.xml.
 * This is a basic login form with two fields: username
 * and password.
 *
 * doLogin checks for an active Internet connection
 * and fires off an AsyncTask to check the login info
 * against a web service at /index.php/auth/remote_login_check
 * using POST (see checkLogin() for details).
 *
 */
public class LoginActivity extends AppCoreActivity {
	
	/**
	 * Reads the fields at click time, so the values sent are whatever is on screen then.
	 */
	public View.OnClickListener mLogin = new View.OnClickListener() {
		
		public void onClick(View v) {
			EditText usernameField = (EditText)findViewById(R.id.username);
			EditText passwordField = (EditText)findViewById(R.id.password);
			CheckBox cb = (CheckBox)findViewById(R.id.checkBox1);
			// Only the username is trimmed; the password is sent exactly as typed.
			String user = usernameField.getText().toString().trim();
			String pass = passwordField.getText().toString();
			
			if (cb.isChecked()) {
				// Save creds to prefs
				saveCredPrefs(user,pass);
			} else {
				// Erase
				wipeCredPrefs();
				
			}
			
			doLogin(user,pass);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.login);
		
		EditText usernameField = (EditText)findViewById(R.id.username);
		EditText passwordField = (EditText)findViewById(R.id.password);
		CheckBox cb = (CheckBox)findViewById(R.id.checkBox1);
		
		// The checkbox state is saved under "savecreds" on every change, whether or not a login
		// follows.
		cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			 
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				saveBoolPref("savecreds",isChecked);
                           
                }
        });
		
		Button button = (Button)findViewById(R.id.button1);
		button.setOnClickListener(mLogin);
		
		// A null result means no stored value, and the checkbox then keeps its layout default.
		Boolean cbSavedChecked = getBoolPref("savecreds");
		if (cbSavedChecked != null) {
			cb.setChecked(cbSavedChecked);
		}
		
		if (cb.isChecked()) {
			String uname = getStringPref("username");
			String pword = getStringPref("password");
			if (uname != null) {
				usernameField.setText(uname);
			}
			if (pword != null) {
				passwordField.setText(pword);
			}
			// An automatic login happens only when both the username and the password are stored.
			if ((pword != null) && (uname != null)) {
				doLogin(uname,pword);
			}
		}
	} 
	
	/**
	 * Performs simple login using username and password
	 * 
	 * Kicks off a CheckLoginTask asynchronously to connect
	 * to a web remote_login_check API to return true or false.
	 * 
	 * The username and password are sent as POST form parameters.
	 * 
	 * @param username
	 * @param password
	 * 
	 * @return none
	 */
	private void doLogin(String username,String password) {
		// When offline, only an alert is shown and no task is started.
		if (isOnline()) {
		    Log.i("log_loginsvc", "Check login: "+username);
			CheckLoginTask checkTask = new CheckLoginTask(this);
			// The order matters: doInBackground reads the username at index 0 and the password at
			// index 1.
			checkTask.execute(new String[] { username, password });
		} else {
			showAlert("ALERT","An active internet connection is required.");
		}
	}

	/**
	 * Runs on the background thread and returns the response body with a "\n" after each line, or
	 * an empty string when the request or the read fails.
	 */
	public String checkLogin(String username, String password) {
		String result="";
		
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("login",username));
		nameValuePairs.add(new BasicNameValuePair("password",password));

		
		InputStream is = null;
		try {
			Log.i("log_loginsvc", "Loggin in with: "+username);
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://" + getString(R.string.app_base_url) + "index.php/auth/remote_login_check");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
		} catch(Exception e) {
			Log.e("log_loginsvc", "Error in http connection "+e.toString());
		}
		
		//Convert response to string
		try {
			// When the request failed, is is still null, this constructor throws, the error is
			// logged, and result stays empty; the body is decoded as ISO-8859-1.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line =  reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			result = sb.toString();
			
			Log.i("log_loginsvc", "Loggin result: "+result);
			
		} catch(Exception e) {
			Log.e("log_loginsvc", "Error converting result "+e.toString());
		} finally {
			// The stream is closed on every path that opened it.
			try { if (is != null) is.close(); } catch (Exception e) { Log.e("log_loginsvc", "Error closing result "+e.toString()); }
		}
		 
		return result;
	}
	
	private class CheckLoginTask extends AsyncTask <String, Void, String> {
			
			Context context;
			ProgressDialog waitSpinner;
		    
		    public CheckLoginTask(Context context) {
		    	this.context = context;
		    }
		    
		    @Override
		    protected String doInBackground(String... params) {
		    	return checkLogin(params[0],params[1]);
		    }
		    
		    @Override
		    protected void onPreExecute() {
		    	
		    	
		    	// Cancelling only dismisses the dialog; the task keeps running and onPostExecute
		    	// still handles its result.
		    	waitSpinner = new ProgressDialog(context);
		        waitSpinner.setMessage("Connecting, please wait...");
		        waitSpinner.setIndeterminate(true);
		        waitSpinner.setCancelable(true);
		        waitSpinner.setOnCancelListener(new DialogInterface.OnCancelListener() {
		            @Override
		            public void onCancel(DialogInterface dialog) {
		            	if(waitSpinner.isShowing()) {
			            	waitSpinner.dismiss();
			            }
		
		            }
		        });
		        waitSpinner.show();
		    }

		    @Override
		    protected void onPostExecute(String result) {
		    	// checkLogin never returns null, so trim is safe to call; an empty result counts
		    	// as a failed login.
		    	String trimResult = result.trim();
		    	Log.i("log_loginsvc", "onPE Login result: "+trimResult+":"+trimResult.equals("true"));
		    	MainApplication myApp = (MainApplication) getApplicationContext();
		    	if (trimResult.equals("true")) {
		    		// finish closes this activity so the previous one is shown again.
		    		myApp.setIsLoggedIn(true);
		    		// return to previous activity
		    		finish();
		    	} else {
		    		myApp.setIsLoggedIn(false);
		    	}
		    	
		    	waitSpinner.dismiss();
		    }
		    
	}  
	
	
	
}
