/*
 * Stand-in for the com.coredroid library, which no registry serves: a small working replacement
 * with only the members that the app calls.
 */
package com.coredroid.util;

import android.util.Log;

public class LogIt {

	/** Logs a debug message under the caller's class name. */
	public static void d(Object caller, String message) {
		Log.d(caller.getClass().getSimpleName(), message);
	}
}
