/*
 * Wraps the app's default SharedPreferences to store one right-to-left boolean, which reads as
 * false until it is set; setRightToLeft commits synchronously.
 */
package com.fentalor.broadway;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BrodwayPreferences { 
    private SharedPreferences         prefs; 
    private static final String       right_to_left   = "com.broadway.right.to.left"; 

    public BrodwayPreferences (Context context) { 
         prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()); 
    } 

     public boolean getRightToLeft (){ 
          return prefs.getBoolean(right_to_left, false); 
     } 

     public void setRightToLeft (boolean value){ 
          prefs.edit().putBoolean(right_to_left, value).commit(); 
     } 
}
