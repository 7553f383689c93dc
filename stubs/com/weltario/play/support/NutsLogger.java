/*
 * Stand-in for the SDK's logger (small working replacement): writes to the log under "NutsSDK".
 */
package com.weltario.play.support;

import android.util.Log;

public class NutsLogger {
	static final String TAG = "NutsSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}
}
